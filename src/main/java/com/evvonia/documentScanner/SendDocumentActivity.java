/*
 * Scanner screen that ties one PDF, whose path and name come in as intent extras, to a set of
 * asset items picked by code. Codes arrive from camera decodes through handleDecode or from the
 * manual entry box. Each is checked against the items already collected, then looked up on the
 * server's item endpoint, and each reply that parses is turned into a SearchItemCollection and
 * appended to itemList, which backs the list adapter. The save button base64-encodes the PDF and
 * posts it with the comma-joined item ids to the upload endpoint. Both requests share one
 * parameter list and return through onResultSuccess, which dispatches on the request tag.
 */
package com.evvonia.documentScanner;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.Result;
import com.google.zxing.client.android.CaptureActivity;
import com.evvonia.DashBoard.DashBoard;
import com.evvonia.R;
import com.evvonia.Scanner.collection.SearchItemCollection;
import com.evvonia.itemlookupparam.collection.CustomField;
import com.evvonia.network.BasicNameValuePair;
import com.evvonia.network.NetworkListeners;
import com.evvonia.network.NetworkManager;
import com.evvonia.utility.IWAUtil;
import com.evvonia.utility.VariableType;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the camera capture activity so decoded codes are delivered to handleDecode, and
 * implements NetworkListeners so both server replies come back to this instance.
 */
public class SendDocumentActivity extends CaptureActivity implements
		NetworkListeners {

	/**
	 * Alias for the activity itself, used wherever a Context is needed, including inside anonymous
	 * listeners.
	 */
	private Context context = this;
	private SendDocumentAdapter adapter;

	private TextView headerTitle, titleTV;
	RelativeLayout firstButton, secondButton, thirdButton;
	ImageView imageView1, imageView2, imageView3;
	TextView textView1, textView2, textView3;
	private NetworkManager networkManager;
	private IWAUtil util;
	private FrameLayout yellowBackground;
	private EditText manualET;
	HashMap<String, ArrayList<SearchItemCollection>> map;
	/**
	 * Items the server confirmed, in lookup order; the adapter holds this same list instance, so
	 * appending and calling notifyDataSetChanged shows new rows, and its size decides whether an
	 * upload is allowed.
	 */
	private ArrayList<SearchItemCollection> itemList;
	private ListView itemLV;
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.send_document);
		getSupportActionBar().hide();
		util = new IWAUtil(context);
		networkManager = new NetworkManager(context);
		yellowBackground = (FrameLayout) findViewById(R.id.yellowBackground);
		// Width and height are zero until the view has been laid out, so the read is posted to run
		// after layout; the measured size is stored in layoutResoltuion, which this class uses but
		// does not declare.
		yellowBackground.post(new Runnable() {

			@Override
			public void run() {
				Point point = new Point();
				point.x = yellowBackground.getWidth();
				point.y = yellowBackground.getHeight();
				layoutResoltuion = point;
			}
		});
		initHeaderAndFooter();
		initComponent();
	}

	private void initComponent() {
		itemList = new ArrayList<SearchItemCollection>();
		itemLV = (ListView) findViewById(R.id.itemLV);
		// The adapter is built on itemList itself rather than a copy, which is what lets later
		// additions appear without rebinding.
		adapter = new SendDocumentAdapter(itemList, context,false);
		itemLV.setAdapter(adapter);
		manualET = (EditText) findViewById(R.id.manualqrET);
		RelativeLayout addRl = (RelativeLayout) findViewById(R.id.addRL);
		addRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Manual entry follows the same duplicate check and lookup path as a camera
				// decode.
				String barcode = manualET.getText().toString();
				InputMethodManager inputManager = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden before validation so it is dismissed whether the entry is
				// accepted, rejected as a duplicate or empty.
				inputManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				if (!TextUtils.isEmpty(barcode)) {
					if (!is_alreadyAdded(barcode))
					{
						performItemSearch(barcode);
					}
					else
						Toast.makeText(context, "item already added...!", Toast.LENGTH_LONG).show();
					// The box is cleared after both a lookup and a duplicate, but left alone when
					// it was empty and the alert is shown instead.
					manualET.setText("");
				} else {
					util.showAlertMessage("Please Enter QR Code");
				}
			}
		});
	}

	private void initHeaderAndFooter() {
		((ImageView) findViewById(R.id.takephoto)).setVisibility(View.GONE);
		headerTitle = (TextView) findViewById(R.id.titleStrip);
		firstButton = (RelativeLayout) findViewById(R.id.firstButton);
		secondButton = (RelativeLayout) findViewById(R.id.secondButton);
		thirdButton = (RelativeLayout) findViewById(R.id.thirdButton);

		imageView1 = (ImageView) findViewById(R.id.imageView1);
		textView1 = (TextView) findViewById(R.id.borderText1);
		imageView2 = (ImageView) findViewById(R.id.imageView2);
		textView2 = (TextView) findViewById(R.id.borderText2);
		imageView3 = (ImageView) findViewById(R.id.imageView3);
		textView3 = (TextView) findViewById(R.id.borderText3);
		titleTV = (TextView) findViewById(R.id.item);

		headerTitle.setText(context.getString(R.string.scan_your_qr_code));

		imageView1.setBackgroundResource(R.drawable.icon_back);
		textView1.setText(context.getString(R.string.back));
		imageView2.setImageResource(R.drawable.rescan);
		textView2.setText("Scan Again");
		imageView3.setBackgroundResource(R.drawable.tick);
		textView3.setText("Save Docs");
		// All three footer buttons share one listener, which tells them apart by view id.
		firstButton.setOnClickListener(onClickListener);
		secondButton.setOnClickListener(onClickListener);
		thirdButton.setOnClickListener(onClickListener);
		titleTV.setText("Docs Added to below Assets");

	}

	private void goBack() {
		finish();
		// The transition override is applied right after finish so the closing uses the
		// slide-right animation.
		overridePendingTransition(R.anim.slideright1, R.anim.slideright2);
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.firstButton:
				goBack();
				break;
			case R.id.secondButton:
				// A zero delay resumes camera scanning at once so another code can be read.
				restartPreviewAfterDelay(0L);
				break;
			case R.id.thirdButton:
				uploadDocument();
				break;
			}
		}
	};
	/**
	 * Request parameters shared by the item lookup and the upload; each request clears it first so
	 * no parameter from the previous call is sent again.
	 */
	List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();

	@Override
	public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
		// The superclass handling runs first, then the decoded text goes through the duplicate
		// check before any server lookup.
		super.handleDecode(rawResult, barcode, scaleFactor);
		String scan_barcode = rawResult.getText();
		if (scan_barcode != null) {
			if (!is_alreadyAdded(scan_barcode)) {
				performItemSearch(scan_barcode);
			} else
				Toast.makeText(context, "item already added...!", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Looks up one code on the "item" endpoint. The reply comes back through onResultSuccess
	 * tagged itemLookup1, which routes it to OnItemSearchPerform.
	 */
	private void performItemSearch(String result) {
		// Credentials are read from shared preferences on each call, and the timestamp is the
		// current time in milliseconds as a decimal string.
		String username = (String) util.getFromSharedPreference(
				VariableType.STRING, "username");
		String password = (String) util.getFromSharedPreference(
				VariableType.STRING, "password");
		String timestamp = "" + new Date().getTime();

		list.clear();

		list.add(new BasicNameValuePair("username", username));
		list.add(new BasicNameValuePair("password", password));
		list.add(new BasicNameValuePair("timestamp", timestamp));
		list.add(new BasicNameValuePair("item_barcode", result));

		util.showProgressDialog("Loading...");

		// The reply is delivered to this activity with the itemLookup1 tag, and onResultSuccess or
		// onResultFailure hides the progress dialog opened just above.
		networkManager.getData(NetworkManager.API + "item", "POST",
				list, networkManager.isNetworkAvailable(), this,
				NetworkListeners.itemLookup1);
	}

	/**
	 * Sends the PDF and all collected item ids in a single upload request, or only shows a toast
	 * when no item has been added yet.
	 */
	private void uploadDocument() {
		if(itemList.size()!=0){
			list.clear();
			String username = (String) util.getFromSharedPreference(
					VariableType.STRING, "username");
			String password = (String) util.getFromSharedPreference(
					VariableType.STRING, "password");
			String timestamp = "" + new Date().getTime();
			// getPdfFile returns null when the file cannot be read, and that value is what is
			// added to the parameters.
			String pdffile = getPdfFile();
			String pdfname = getIntent().getStringExtra("PDFNAME");
			String item_id = getItemsId();
			// A name starting with "Invoice", for example "Invoice_3", is sent as an empty string.
			if(pdfname.startsWith("Invoice"))
				pdfname = "";
			list.add(new BasicNameValuePair("username", username));
			list.add(new BasicNameValuePair("password", password));
			list.add(new BasicNameValuePair("timestamp", timestamp));
			// Exactly one document is sent, so the count is fixed at "1" and the name and data
			// keys carry the suffix _1.
			list.add(new BasicNameValuePair("document_count", "1"));
			list.add(new BasicNameValuePair("pdf_name_1", pdfname));
			list.add(new BasicNameValuePair("item_pdf_data_1", pdffile));
			list.add(new BasicNameValuePair("item_id", item_id));
			list.add(new BasicNameValuePair("apptype", "evvonia"));
			util.showProgressDialog("Uploading Document..");
			networkManager.getData(NetworkManager.API
					+ "document_upload", "POST", list,
					networkManager.isNetworkAvailable(), this,
					NetworkListeners.uploadDocument);
		}else{
			Toast.makeText(context, "please select at least one item..!", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Joins item ids with commas in list order; ids "12", "40", "7" give "12,40,7", and an empty
	 * list gives "".
	 */
	private String getItemsId() {
		String ids = "";
		for(int i=0;i<itemList.size();i++){
			if(i!=0)
				ids = ids + ",";
			ids = ids + itemList.get(i).itemid;
		}
		return ids;
	}

	@Override
	public void onResultSuccess(String result, int requestNo) {
		// The progress dialog is hidden for every tag before dispatching; a tag matching neither
		// case does nothing more.
		util.hideProgressDialog();
		switch (requestNo) {
		case NetworkListeners.itemLookup1:
			OnItemSearchPerform(result);
			break;
		case NetworkListeners.uploadDocument:
			onUploadedDocument(result);
			break;
		}

	}

	/**
	 * Parses the upload reply; success leads to the dashboard after the alert is acknowledged,
	 * failure only shows an alert.
	 */
	private void onUploadedDocument(String result) {
		Log.d("result Document ", result);
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			// booError must be present; if it is missing or not a boolean a JSONException is
			// thrown and handled as a failed upload.
			boolean isError = jsonObject.getBoolean("booError");
			String msg;
			// The server message is optional; when absent or empty, a default success or failure
			// text is used instead.
			if (jsonObject.has("msg"))
				msg = jsonObject.getString("msg");
			else
				msg = "";
			if (!isError) {
				if (msg.equals(""))
					msg = "File Uploaded Successfully!";
				util.showAlertMessage(msg,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialogInterface, int which) {
								Intent intent = new Intent(context,
										DashBoard.class);
								// Starting the dashboard in a new, cleared task removes this
								// screen and the ones before it from the back stack.
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(intent);
								overridePendingTransition(R.anim.slideright1,
										R.anim.slideright2);

							}
						});
			} else {
				if (msg.equals(""))
					msg = "File Uploading Failed!";
				util.showAlertMessage(msg);
			}

		} catch (JSONException e) {
			// A reply that is not valid JSON is reported with the generic failure text.
			e.printStackTrace();
			String text = "File Uploading Failed!";
			util.showAlertMessage(text);
		}

	}

	/**
	 * Turns one item lookup reply into a SearchItemCollection and appends it to itemList; a reply
	 * without arrItem, or any parse error, shows "Item not found." and restarts scanning when
	 * dismissed.
	 */
	private void OnItemSearchPerform(String result) {
		JSONObject obj;

try {
	obj = new JSONObject(result);
	JSONObject arrItem;
	// A reply without arrItem is handled the same way as an unknown item.
	if (obj.has("arrItem"))
		arrItem = obj.getJSONObject("arrItem");
	else
		arrItem = null;
	if (arrItem == null) {
		util.showAlertMessage("Item not found.",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										restartPreviewAfterDelay(0L);
									}
								});
	} else {
		// Every field below defaults to "N/A" when its key is missing from arrItem, so the item is
		// still built from a partial reply.
		String itemid, itemphotoid, itemphotopath, itemphototitle, manufacturer, model, serial_number, barcode, owner_now, owner_since, siteid, location_now, location_since, value, notes, warranty_date, purchase_date, replace_date, added_date, pattest_date, pattest_status, quantity, pdf_name, current_value, itemstatusid, itemstatusname, categoryid, categoryname, userid, userfirstname, userlastname, usernickname, locationid, locationname, sitename, supplier, suppliers_title,purchase_value,age_of_assets,itemconditionname,itemname,lastfault,lastseftychk,lastseftyResult, timeINcondition;

		if (arrItem.has("itemid"))
			itemid = arrItem.getString("itemid");
		else
			itemid = "N/A";
		if (arrItem.has("itemphotoid"))
			itemphotoid = arrItem.getString("itemphotoid");
		else
			itemphotoid = "N/A";
		if (arrItem.has("itemphotopath"))
			itemphotopath = arrItem
					.getString("itemphotopath");
		else
			itemphotopath = "N/A";
		if (arrItem.has("itemphototitle"))
			itemphototitle = arrItem
					.getString("itemphototitle");
		else
			itemphototitle = "N/A";
		if (arrItem.has("manufacturer"))
			manufacturer = arrItem
					.getString("manufacturer");
		else
			manufacturer = "N/A";
		// manufacturer_name is not a constructor argument and is applied through its setter after
		// the object is built.
		String manufacturer_name;
		if (arrItem.has("manufacturer_name"))
			manufacturer_name = arrItem
					.getString("manufacturer_name");
		else
			manufacturer_name = "N/A";
		if (arrItem.has("model"))
			model = arrItem.getString("model");
		else
			model = "N/A";
		if (arrItem.has("serial_number"))
			serial_number = arrItem
					.getString("serial_number");
		else
			serial_number = "N/A";
		if (arrItem.has("barcode"))
			barcode = arrItem.getString("barcode");
		else
			barcode = "N/A";
		if (arrItem.has("owner_now"))
			owner_now = arrItem.getString("owner_now");
		else
			owner_now = "N/A";
		if (arrItem.has("owner_since"))
			owner_since = arrItem
					.getString("owner_since");
		else
			owner_since = "N/A";
		if (arrItem.has("siteid"))
			siteid = arrItem.getString("siteid");
		else
			siteid = "N/A";
		if (arrItem.has("location_now"))
			location_now = arrItem
					.getString("location_now");
		else
			location_now = "N/A";
		if (arrItem.has("location_since"))
			location_since = arrItem
					.getString("location_since");
		else
			location_since = "N/A";
		if (arrItem.has("value"))
			value = arrItem.getString("value");
		else
			value = "N/A";
		if (arrItem.has("notes"))
			notes = arrItem.getString("notes");
		else
			notes = "N/A";
		if (arrItem.has("warranty_date"))
			warranty_date = arrItem
					.getString("warranty_date");
		else
			warranty_date = "N/A";
		if (arrItem.has("purchase_date"))
			purchase_date = arrItem
					.getString("purchase_date");
		else
			purchase_date = "N/A";
		if (arrItem.has("replace_date"))
			replace_date = arrItem
					.getString("replace_date");
		else
			replace_date = "N/A";
		if (arrItem.has("added_date"))
			added_date = arrItem
					.getString("added_date");
		else
			added_date = "N/A";
		if (arrItem.has("pattest_date"))
			pattest_date = arrItem
					.getString("pattest_date");
		else
			pattest_date = "N/A";
		if (arrItem.has("pattest_status"))
			pattest_status = arrItem
					.getString("pattest_status");
		else
			pattest_status = "N/A";
		if (arrItem.has("quantity"))
			quantity = arrItem
					.getString("quantity");
		else
			quantity = "N/A";
		if (arrItem.has("pdf_name"))
			pdf_name = arrItem
					.getString("pdf_name");
		else
			pdf_name = "N/A";
		if (arrItem.has("current_value"))
			current_value = arrItem
					.getString("current_value");
		else
			current_value = "N/A";
		if (arrItem.has("itemstatusid"))
			itemstatusid = arrItem
					.getString("itemstatusid");
		else
			itemstatusid = "N/A";
		if (arrItem.has("itemstatusname"))
			itemstatusname = arrItem
					.getString("itemstatusname");
		else
			itemstatusname = "N/A";
		if (arrItem.has("categoryid"))
			categoryid = arrItem
					.getString("categoryid");
		else
			categoryid = "N/A";
		if (arrItem.has("categoryname"))
			categoryname = arrItem
					.getString("categoryname");
		else
			categoryname = "N/A";
		if (arrItem.has("userid"))
			userid = arrItem
					.getString("userid");
		else
			userid = "N/A";
		if (arrItem.has("userfirstname"))
			userfirstname = arrItem
					.getString("userfirstname");
		else
			userfirstname = "N/A";
		if (arrItem.has("userlastname"))
			userlastname = arrItem
					.getString("userlastname");
		else
			userlastname = "N/A";
		if (arrItem.has("usernickname"))
			usernickname = arrItem
					.getString("usernickname");
		else
			usernickname = "N/A";
		if (arrItem.has("locationid"))
			locationid = arrItem
					.getString("locationid");
		else
			locationid = "N/A";
		if (arrItem.has("locationname"))
			locationname = arrItem
					.getString("locationname");
		else
			locationname = "N/A";
		if (arrItem.has("sitename"))
			sitename = arrItem
					.getString("sitename");
		else
			sitename = "N/A";
		if (arrItem.has("supplier"))
			supplier = arrItem
					.getString("supplier");
		else
			supplier = "N/A";
		if (arrItem.has("suppliers_title"))
			suppliers_title = arrItem
					.getString("suppliers_title");
		else
			suppliers_title = "N/A";
		// purchase_value is read from the same "value" key as value, so both always hold the same
		// text.
		if (arrItem.has("value"))
			purchase_value = arrItem
					.getString("value");
		else
			purchase_value = "N/A";
		if (arrItem.has("age_of_assets"))
			age_of_assets = arrItem
					.getString("age_of_assets");
		else
			age_of_assets = "N/A";
		if (arrItem.has("itemconditionname"))
			itemconditionname = arrItem
					.getString("itemconditionname");
		else
			itemconditionname = "N/A";
		// itemname is read from the item_manu key, not from an itemname key.
		if (arrItem.has("item_manu"))
			itemname = arrItem
					.getString("item_manu");
		else
			itemname = "N/A";
		if (arrItem.has("lastfault"))
			lastfault = arrItem
					.getString("lastfault");
		else
			lastfault = "N/A";
		// The last safety check date and result are taken from the lastcompliancecheck and
		// complianceresult keys.
		if (arrItem.has("lastcompliancecheck"))
			lastseftychk = arrItem
					.getString("lastcompliancecheck");
		else
			lastseftychk = "N/A";
		if (arrItem.has("complianceresult"))
			lastseftyResult = arrItem
					.getString("complianceresult");
		else
			lastseftyResult = "N/A";
		if (arrItem.has("timeincondition"))
			timeINcondition = arrItem
					.getString("timeincondition");
		else
			timeINcondition = "N/A";

		Log.e("scanner" + itemname, "...item search");

		JSONArray customArr = null;
		List<CustomField> customList = new ArrayList<CustomField>();
		// Any error while reading custom_field is swallowed and leaves customArr null, so the item
		// is kept with an empty custom field list.
		try {
			if (arrItem.has("custom_field"))
				customArr = arrItem.getJSONArray("custom_field");
			else
				customArr = null;
		} catch (Exception e) {
		}
		if (customArr != null) {
			for (int j = 0; j < customArr.length(); j++) {

				// An element that is not an object throws here and jumps to the outer catch, so
				// the whole item is dropped and "Item not found." is shown.
				JSONObject customObj = customArr.getJSONObject(j);
				String id, account_id, field_name, content;
				if (customObj.has("id"))
					id = customObj.getString("id");
				else
					id = "N/A";
				if (customObj.has("account_id"))
					account_id = customObj.getString("account_id");
				else
					account_id = "N/A";
				if (customObj.has("field_name"))
					field_name = customObj.getString("field_name");
				else
					field_name = "N/A";
				if (customObj.has("content"))
					content = customObj.getString("content");
				else
					content = "N/A";

				customList.add(new CustomField(id, account_id, field_name,
						content));

			}
		}

		// The constructor is positional, so the argument order must match the SearchItemCollection
		// parameter order exactly; several neighbouring arguments are swapped against the read
		// order above.
		SearchItemCollection collection = new SearchItemCollection(
				itemid, manufacturer, model, serial_number, barcode,
				owner_now, owner_since, siteid, location_now,
				location_since, value, notes, warranty_date,
				purchase_date, replace_date, added_date, pattest_date,
				pattest_status, quantity, current_value, pdf_name,
				categoryid, categoryname, userid, userfirstname,
				userlastname, usernickname, itemphotoid, itemphototitle,
				itemphotopath, locationid, locationname, supplier,
				suppliers_title, sitename, itemstatusid, itemstatusname,
				customList,itemname,lastfault,lastseftychk,lastseftyResult,timeINcondition,itemconditionname,age_of_assets,purchase_value);
		collection.setManufacturer_name(manufacturer_name);
		// Appending before notifying makes the new row appear and lets the next duplicate check
		// see this barcode.
		itemList.add(collection);
		adapter.notifyDataSetChanged();
	}

} catch (Exception e) {
	// Any exception in parsing, including a JSONException from a malformed reply, leads to the
	// same "Item not found." dialog and scan restart.
	e.printStackTrace();
	util.showAlertMessage("Item not found.",
			new DialogInterface.OnClickListener() {

				@Override
				public void onClick(
						DialogInterface dialog,
						int which) {
					restartPreviewAfterDelay(0L);
				}
			});
}


	}

	/**
	 * Returns true when any collected item has the given barcode; an empty list returns false.
	 */
	private boolean is_alreadyAdded(String barcode) {
		boolean is_repeat = false;
		for (int i = 0; i < itemList.size(); i++) {
			SearchItemCollection collection = itemList.get(i);
			String barcode_chk = collection.barcode;
			// The comparison ignores case, so "abc12" matches a stored "ABC12"; the loop stops at
			// the first match.
			if (barcode_chk.equalsIgnoreCase(barcode)) {
				is_repeat = true;
				break;
			} else {
				is_repeat = false;
			}
		}
		return is_repeat;
	}

	@Override
	public void onResultFailure(String failure, int requestNo) {
		util.hideProgressDialog();
		util.showAlertMessage(failure);
	}
	
	/**
	 * Reads the file named by the PDFPATH extra and returns its contents as base64 text, or null
	 * if any exception is thrown while reading.
	 */
	public String getPdfFile()
	{
		String pdfPath = getIntent().getStringExtra("PDFPATH"); 
		String pdfData = null;
		try {
			// Base64.DEFAULT wraps the output with line breaks, and that wrapped text is what the
			// upload sends.
			pdfData = Base64.encodeToString(loadFileAsBytesArray(pdfPath), Base64.DEFAULT);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pdfData;
	}
	/**
	 * Reads the whole file into a byte array sized from the file length and closes the stream
	 * before returning; exceptions from opening or reading go to the caller.
	 */
	public static byte[] loadFileAsBytesArray(String fileName) throws Exception {

	    File file = new File(fileName);
	    // The length is cast to int, so the buffer size is the file length narrowed to int.
	    int length = (int) file.length();
	    BufferedInputStream reader = new BufferedInputStream(new FileInputStream(file));
	    byte[] bytes = new byte[length];
	    reader.read(bytes, 0, length);
	    reader.close();
	    return bytes;
	}
}
