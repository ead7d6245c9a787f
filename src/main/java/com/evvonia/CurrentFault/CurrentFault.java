/*
 * Shows one fault ticket for an item and, in fix/update mode, lets the user record a fix or a
 * status update with camera photos and post it to the server. onCreate reads the item collection
 * and the FaultsHistory from the fragment arguments. onCreateView binds the views, builds the
 * spinners when the host activity's isFixUpdate flag is set, and fills the read-only fields, the
 * titles, the job-note history and the remote photo thumbnails. The header buttons are wired in
 * onResume through the shared clickListener, and the second one either reopens this fragment in
 * fix/update mode or calls subMit. Camera results collect in ImageGallery, which subMit encodes
 * into the POST, and the reply comes back through onResultSuccess or onResultFailure under request
 * code CurrentFault_2.
 */
package com.evvonia.CurrentFault;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.evvonia.DashBoard.DashBoard;
import com.evvonia.R;
import com.evvonia.Scanner.collection.SearchItemCollection;
import com.evvonia.imageload.ImageLoader;
import com.evvonia.itemlookupparam.ItemlookUpParam;
import com.evvonia.itemlookupparam.adapter.ArrItemStatusesAdapter;
import com.evvonia.itemlookupparam.collection.ArrItemStatuses;
import com.evvonia.network.BasicNameValuePair;
import com.evvonia.network.NetworkListeners;
import com.evvonia.network.NetworkManager;
import com.evvonia.service_history.ShowImage;
import com.evvonia.utility.IWAUtil;
import com.evvonia.utility.VariableType;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CurrentFault extends Fragment implements NetworkListeners {

	CurrentFaultActivity activity;
	Context context;
	private TextView faultdateTV, updatedateTV, loggedTV, severityTV, statusTV, fixedcodeTV, fixcodeHTV;
	private EditText jobnotesET, updatejobET;
	private LinearLayout imageLL, safetyTaskLL, noteLL, fixedcodeLL, imageHolderLL, imageContainer, faultdetailLL, fixupdateLL, prwLL;
	private ImageView placehoder, picIV;
	private RelativeLayout imgRL;
	private Spinner statusSP, fixcodeSP, actionSp;
	private ArrayAdapter reasoncodeAdapter;
	private TextView titleTV1, titleTV2;
	private ImageView takepicIV;
	private ImageLoader loader;
	private FaultsHistory faultsHistory;
	private ItemlookUpParam itemlookUpParam;
	SearchItemCollection collection;
	private ArrayList<String> imageurl = new ArrayList<>();
	private ArrayList<ArrItemStatuses> itemStatuses = new ArrayList<>();
	private ArrayList<String> action = new ArrayList<String>();
	private ArrayList<Object> resoncodeList = new ArrayList<Object>();
	IWAUtil util;
	boolean isviewLoading = true;
	private boolean isfixedCode = true;
	private int REQUEST_IMAGE_CAPTURE = 10001;
	private ArrayList<Bitmap> ImageGallery = new ArrayList<>();
	/**
	 * Thumbnail taps hand the tapped ImageView to showBitamp; the cast holds because this listener
	 * is attached only to the ImageViews built in startDownloadImage and setImageGallary.
	 */
	View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ImageView iv = (ImageView) v;
			showBitamp(iv);
		}
	};


	/**
	 * Dispatches the camera icon and the header buttons by view id; the third button finishes the
	 * host activity and opens the dashboard with a slide transition.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			int i = v.getId();
			switch (i) {
				case R.id.takepic:
					capturePhoto();
					break;
				case R.id.secondButton:
					performAction();
					break;
				case R.id.thirdButton:
					activity.finish();
					Intent returnIntent = new Intent(context,DashBoard.class);
					activity.startActivity(returnIntent);
					activity.overridePendingTransition(R.anim.slideright1, R.anim.slideright2);
					break;
			}
		}
	};
	/**
	 * Lets the job-notes box scroll on its own: once it holds more than four lines the parent is
	 * asked not to intercept the gesture, and returning false keeps normal EditText touch
	 * handling.
	 */
	View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			EditText tv = (EditText) v;
			if (tv.getLineCount() > 4)
				v.getParent().requestDisallowInterceptTouchEvent(true);
			return false;
		}
	};

	public CurrentFault() {
	}

	String arr[] = {"cffv", "cgj", "jhk", "bjh", "hjb", "jba"};
	List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
	NetworkManager manager;
	String searchType = "Current_Faults";
	int patReqCode = 1045;

	/**
	 * The new fragment has no arguments, but onCreate reads getArguments(), so callers must call
	 * setArguments with "collection" and "FaultData" first, as performAction does.
	 */
	public static CurrentFault Create() {
		return new CurrentFault();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a CurrentFaultActivity or this cast throws; the fields, spinners and
		// header calls all use it.
		activity = (CurrentFaultActivity) getActivity();
		context = activity;
		util = new IWAUtil(context);
		loader = new ImageLoader(context);
		manager = new NetworkManager(context);
		collection = getArguments().getParcelable("collection");
		faultsHistory = (FaultsHistory) getArguments().getSerializable("FaultData");
		// The lookup parameters are rebuilt from the "itemLookUp" string in shared preferences;
		// initSpinners later takes the item statuses from them.
		itemlookUpParam = new ItemlookUpParam((String) util.getFromSharedPreference(VariableType.STRING, "itemLookUp"), context);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.currentfault, null, false);
		// initViews has to run before loadView, because loadView writes into the views that
		// initViews binds and reads the imageurl list that setImageUrl fills.
		initViews(view);
		loadView();
		return view;
	}

	private void initViews(View view) {
		faultdateTV = (TextView) view.findViewById(R.id.faultdateTV);
		updatedateTV = (TextView) view.findViewById(R.id.updatedateTV);
		loggedTV = (TextView) view.findViewById(R.id.loggedTV);
		severityTV = (TextView) view.findViewById(R.id.severityTV);
		statusTV = (TextView) view.findViewById(R.id.statusTV);
		fixedcodeTV = (TextView) view.findViewById(R.id.fixedcodeTV);
		fixcodeHTV = (TextView) view.findViewById(R.id.fixcodeHTV);
		jobnotesET = (EditText) view.findViewById(R.id.jobnotesET);
		updatejobET = (EditText) view.findViewById(R.id.updatejobET);
		imageLL = (LinearLayout) view.findViewById(R.id.imageLL);
		noteLL = (LinearLayout) view.findViewById(R.id.noteLL);
		safetyTaskLL = (LinearLayout) view.findViewById(R.id.safetyTaskLL);
		imageHolderLL = (LinearLayout) view.findViewById(R.id.imageHolderLL);
		fixedcodeLL = (LinearLayout) view.findViewById(R.id.fixedcodeLL);
		imageContainer = (LinearLayout) view.findViewById(R.id.imageContainer);
		faultdetailLL = (LinearLayout) view.findViewById(R.id.faultdetailLL);
		fixupdateLL = (LinearLayout) view.findViewById(R.id.fixupdateLL);
		placehoder = (ImageView) view.findViewById(R.id.placeholder);
		picIV = (ImageView) view.findViewById(R.id.picIV);
		imgRL = (RelativeLayout) view.findViewById(R.id.imgRL);
		takepicIV = (ImageView) view.findViewById(R.id.takepic);
		titleTV1 = (TextView) view.findViewById(R.id.titleTV1);
		titleTV2 = (TextView) view.findViewById(R.id.titleTV2);
		statusSP = (Spinner) view.findViewById(R.id.statusSP);
		fixcodeSP = (Spinner) view.findViewById(R.id.fixcodeSP);
		actionSp = (Spinner) view.findViewById(R.id.actionSp);
		// The edit widgets are set up only in fix/update mode; otherwise the spinners get no
		// adapters and the fault detail block stays visible.
		if (activity.isFixUpdate) {
			initSpinners();
		}
		setImageUrl();
	}

	/**
	 * Switches the layout to edit mode by hiding the detail block and showing the camera area and
	 * the update box. actionSp lists "Fix" at position 0 and "Update" at position 1, and the
	 * action listener tests those positions.
	 */
	private void initSpinners() {
		faultdetailLL.setVisibility(View.GONE);
		imgRL.setVisibility(View.VISIBLE);
		takepicIV.setOnClickListener(clickListener);
		fixupdateLL.setVisibility(View.VISIBLE);
		updatejobET.setFocusable(true);
		updatejobET.setEnabled(true);
		action.clear();
		action.add("Fix");
		action.add("Update");
		ArrayAdapter ad = new ArrayAdapter<>(context, R.layout.textviewspinner, action);
		actionSp.setAdapter(ad);
		itemStatuses.clear();
		// The statuses are copied into a new list; the status adapter and setselection both read
		// this same list.
		itemStatuses = new ArrayList<>(itemlookUpParam.getItemStatuses());
		statusSP.setAdapter(new ArrItemStatusesAdapter(context, itemStatuses));
		// The code adapter wraps resoncodeList itself, so initList only refills the list and calls
		// notifyDataSetChanged; the adapter must exist before initList runs.
		reasoncodeAdapter = new ArrayAdapter(context, R.layout.textviewspinner, resoncodeList);
		fixcodeSP.setAdapter(reasoncodeAdapter);
		initList();
		fixcodeSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// Choosing Update switches the code list to reason codes, resets both spinners to their
		// first entry and re-arms isviewLoading so the status view is relabelled once. Choosing
		// Fix reloads the fix codes and selects the "ok" status.
		actionSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position == 1) {
					isviewLoading = true;
					isfixedCode = false;
					initList();
					statusSP.setSelection(0);
					fixcodeSP.setSelection(0);
				} else {
					isfixedCode = true;
					initList();
					setselection(statusSP);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});


		statusSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
				// Only while isviewLoading is set and Update is chosen, the shown text of the
				// selected status view becomes "Open Job"; the flag is then cleared so later picks
				// show their real names.
				if (isviewLoading && !isfixedCode) {
					((TextView) view).setText("Open Job");
					isviewLoading = false;
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
		// the status label is only overridden while the view is still settling
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// This timer affects only the first load; the Update branch of the action listener
				// sets the flag again on its own.
				isviewLoading = false;
			}
		}, 500);


	}

	/**
	 * Scans every status and selects any whose name is "ok" in any case; with several matches the
	 * last one wins, and with none the selection is left as it was.
	 */
	private void setselection(Spinner statusSP) {
		for (int x = 0; x < itemStatuses.size(); x++) {
			if (itemStatuses.get(x).statusname.equalsIgnoreCase("ok")) {
				statusSP.setSelection(x);
			}
		}
	}

	/**
	 * Refills the code list for the current mode and sets the matching header text. Index 0 is
	 * always a "Select ..." prompt, which getReasonCode treats as no choice; fix mode gives 7
	 * entries and update mode gives 5.
	 */
	private void initList() {
		resoncodeList.clear();
		if (isfixedCode) {
			fixcodeHTV.setText("Fix Code");
			resoncodeList.add("Select Fix Code");
			resoncodeList.add("Repaired no parts");
			resoncodeList.add("Replaced parts");
			resoncodeList.add("Reset system");
			resoncodeList.add("Serviced");
			resoncodeList.add("Found Asset");
			resoncodeList.add("Changed consumables");
		} else {
			fixcodeHTV.setText("Reason Code");
			resoncodeList.add("Select Reason Code");
			resoncodeList.add("Waiting For Parts");
			resoncodeList.add("Need More Time");
			resoncodeList.add("Specialist Equipment Rqd");
			resoncodeList.add("H&S requirements");
		}
		reasoncodeAdapter.notifyDataSetChanged();
	}

	/**
	 * Each photo_details entry is split on commas and its second field is kept as the image path,
	 * so every entry needs at least one comma; for example "12,photos/a.jpg" yields
	 * "photos/a.jpg".
	 */
	private void setImageUrl() {
		ArrayList<String> arrayList = new ArrayList<>();
		imageurl.clear();
		ArrayList<String> test = faultsHistory.photo_details;
		for (int i = 0; i < test.size(); i++) {
			String[] ids = test.get(i).split(",");
			String path = ids[1];
			imageurl.add(path);
			Log.d("path photo", path);

		}

	}

	private void loadView() {
		startDownloadImage(imageurl);
		// The item photo is loaded, sized dimen_80 square, only when itemphotopath is neither
		// empty nor "N/A"; otherwise the placeholder view is shown.
		if (!"".equals(collection.itemphotopath) && !"N/A".equals(collection.itemphotopath)) {
			loader.DisplayImage(NetworkManager.IMAGE + collection.itemphotopath, R.drawable.placeholder, picIV, (int) context.getResources().getDimension(R.dimen.dimen_80), (int) context.getResources().getDimension(R.dimen.dimen_80), -1);
		} else {
			placehoder.setVisibility(View.VISIBLE);
		}
		faultdateTV.setText(faultsHistory.dt);
		updatedateTV.setText(faultsHistory.fix_date);
		loggedTV.setText(faultsHistory.firstname + faultsHistory.lastname);
		severityTV.setText(faultsHistory.severity);
		statusTV.setText(faultsHistory.reason_code);
		fixedcodeTV.setText(faultsHistory.fix_code);
		jobnotesET.setText(setJobNote());
		jobnotesET.setOnTouchListener(touchListener);
		setTitle();
	}

	/**
	 * Builds two title lines from collection fields and skips any field whose value is the literal
	 * text "null". Line one is manufacturer, model and item name; line two is barcode, item name,
	 * category and location. For example, manufacturer "null", model "X1" and name "Pump" give "X1
	 * Pump".
	 */
	private void setTitle() {
		String dataT1 = "";
		String dataT2 = "";
		if (!collection.getManufacturer_name().equals("null")) {
			dataT1 = collection.getManufacturer_name() + " ";
		}
		if (!collection.model.equals("null")) {
			dataT1 = dataT1 + collection.model + " ";
		}
		if (!collection.itemname.equals("null")) {
			dataT1 = dataT1 + collection.itemname;
		}
		titleTV1.setText(dataT1);

		if (!collection.barcode.equals("null")) {
			dataT2 = collection.barcode + " ";
		}
		if (!collection.itemname.equals("null")) {
			dataT2 = dataT2 + collection.itemname + " ";
		}
		if (!collection.categoryname.equals("null")) {
			dataT2 = dataT2 + collection.categoryname + " ";
		}
		if (!collection.locationname.equals("null")) {
			dataT2 = dataT2 + collection.locationname;
		}
		titleTV2.setText(dataT2);

	}

	/**
	 * Joins every note, in list order, into one text block. An empty fix_code marks an update
	 * entry, shown with its reason code; any other note is shown as a fix with its fix code, and
	 * each entry ends with a blank line.
	 */
	private String setJobNote() {
		ArrayList<CurrentFaultActivity.NotesData> notesDatas = new ArrayList<>();
		notesDatas = faultsHistory.notesDatalist;
		String data = "";
		for (int x = 0; x < notesDatas.size(); x++) {
			CurrentFaultActivity.NotesData nd = notesDatas.get(x);
			if (nd.fix_code.equals("")) {
				data = data + nd.date_ +
						"\nReason Code" + " : " + nd.reason_code +
						"\nIncident Update By" + " : " + nd.firstname + nd.lastname +
						"\nNotes : " + nd.jobnote + "\n\n";
			} else {
				data = data + nd.date_ +
						"\nFixed Code" + " : " + nd.fix_code +
						"\nFixed By" + " : " + nd.firstname + nd.lastname +
						"\nNotes : " + nd.jobnote + "\n\n";
			}
		}
		return data;
	}

	/**
	 * Clears the container and then adds one 80 by 80 pixel thumbnail per path, loading
	 * NetworkManager.IMAGE plus that path with blue_rect shown until the image arrives.
	 */
	private void startDownloadImage(ArrayList<String> photo_details) {
		imageContainer.removeAllViews();
		for (int i = 0; i < photo_details.size(); i++) {
			LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = li.inflate(R.layout.concheck_image, null);
			ImageView pic = (ImageView) v.findViewById(R.id.takepicIV);
			pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(80, 80);
			params.setMargins(10, 10, 10, 10);
			pic.setLayoutParams(params);
			pic.setPadding(1, 1, 1, 1);
			// Each thumbnail's view id is its index in the path list.
			pic.setId(i);
			pic.setOnClickListener(onClick);
			imageContainer.addView(pic);
			loader.DisplayImage(NetworkManager.IMAGE + photo_details.get(i), R.drawable.blue_rect, pic);
		}
	}

	/**
	 * Encodes the shown bitmap as PNG and opens ShowImage with the bytes under "image". Any
	 * exception, such as a drawable that is not a BitmapDrawable, ends in the "No Photo Found..!"
	 * alert.
	 */
	public void showBitamp(ImageView iv) {
		try {
			BitmapDrawable drawable = (BitmapDrawable) iv.getDrawable();
			Bitmap newBitmap;
			newBitmap = drawable.getBitmap();
			BitmapFactory.Options options = new BitmapFactory.Options();
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			newBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			byte[] byteArray = stream.toByteArray();
			Intent intent = new Intent(context, ShowImage.class);
			intent.putExtra("image", byteArray);
			startActivity(intent);
		} catch (Exception e) {
			util.showAlertMessage("No Photo Found..!");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The header buttons are set again on every resume, so they always match this fragment's
		// mode: a save tick in fix/update mode, otherwise an edit button that leads into that
		// mode.
		activity.setOnClickListener(clickListener, R.drawable.icon_home, R.string.home);
		if (activity.isFixUpdate) {
			activity.setSecondButtonClick2(clickListener, R.drawable.tick, R.string.save);
			activity.changeHeaderTitle(context.getString(R.string.fixupdate_fault));
		} else {
			activity.changeHeaderTitle(context.getString(R.string.faultDetails));
			activity.setSecondButtonClick2(clickListener, R.drawable.edit, R.string.fixupdate_fault);
		}

	}

	/**
	 * In view mode the activity flag is set first, because the new instance reads it in initViews
	 * and onResume; the fragment is then replaced by a copy with the same arguments. In fix/update
	 * mode the press submits.
	 */
	private void performAction() {
		if (!activity.isFixUpdate) {
			activity.isFixUpdate = true;
			CurrentFault cf = new CurrentFault();
			Bundle bundle = new Bundle();
			bundle.putParcelable("collection", collection);
			bundle.putSerializable("FaultData", faultsHistory);
			cf.setArguments(bundle);
			activity.changePage(cf);

		} else {
			subMit();
		}
	}

	@Override
	public void onResultSuccess(String result, int requestNo) {
		// Hides the progress dialog that subMit opened; CurrentFault_2 is the only request code
		// handled.
		util.hideProgressDialog();
		Log.d("response", result + "xxx");
		switch (requestNo) {
			case NetworkListeners.CurrentFault_2:
				onDataSubMitted(result);
				break;

		}

	}

	/**
	 * Reads "message" from the JSON reply. "Ticket Sent", in any case, counts as success and shows
	 * the success text, and pressing OK clicks the activity's third button to return to the
	 * dashboard. Any other non-empty message is shown as it is. An empty message or unparsable
	 * JSON shows the failure text, and isfixedCode picks the Fix or Update wording throughout.
	 */
	private void onDataSubMitted(String result) {
		try {
			String defMessage;
			if (isfixedCode) {
				defMessage = "Fix Fault Success";
			} else {
				defMessage = "Update Fault Success";
			}
			String message = new JSONObject(result).getString("message");
			if (!TextUtils.isEmpty(message) && !message.equalsIgnoreCase("Ticket Sent")) {
				util.showAlertMessage(message);
			} else if (!TextUtils.isEmpty(message) && message.equalsIgnoreCase("Ticket Sent")) {
				util.showAlertMessage(defMessage, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.thirdButton.performClick();
					}
				});
			} else {
				if (isfixedCode) {
					util.showAlertMessage("Fix Fault Failed");
				} else {
					util.showAlertMessage("Update Fault Failed");
				}
			}

		} catch (JSONException e) {
			Log.e("exception->", e.toString() + "..");
			if (isfixedCode) {
				util.showAlertMessage("Fix Fault Failed");
			} else {
				util.showAlertMessage("Update Fault Failed");
			}
		}
	}

	@Override
	public void onResultFailure(String result, int requestNo) {
		util.hideProgressDialog();
		// The text passed in by the network layer is shown to the user unchanged.
		util.showAlertMessage(result);
	}

	private void capturePhoto() {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera starts only if some activity handles ACTION_IMAGE_CAPTURE; otherwise the tap
		// does nothing. The fragment's startActivityForResult sends the result to onActivityResult
		// here.
		if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
			startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
			activity.overridePendingTransition(R.anim.ideal, R.anim.slideup1);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// With no output file requested, the camera returns a thumbnail bitmap in the "data"
		// extra; it is shown and also added to ImageGallery, whose size becomes photo_count.
		if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
			Bundle extras = data.getExtras();
			Bitmap imageBitmap = (Bitmap) extras.get("data");
			setImageGallary(imageBitmap);
			ImageGallery.add(imageBitmap);
		}
	}

	/**
	 * Builds the same 80 by 80 thumbnail as startDownloadImage but sets the bitmap directly,
	 * adding it after any downloaded photos; tapping it opens the same viewer.
	 */
	public void setImageGallary(Bitmap image) {
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = li.inflate(R.layout.concheck_image, null);
		ImageView picd = (ImageView) v.findViewById(R.id.takepicIV);
		picd.setImageBitmap(image);
		picd.setScaleType(ImageView.ScaleType.CENTER_CROP);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(80, 80);
		params.setMargins(10, 10, 10, 10);
		picd.setLayoutParams(params);
		picd.setPadding(1, 1, 1, 1);
		picd.setOnClickListener(onClick);
		imageContainer.addView(picd);
	}

	private void subMit() {
		String mode = "submit";
		String username = (String) util.getFromSharedPreference(VariableType.STRING, "username");
		String password = (String) util.getFromSharedPreference(VariableType.STRING, "password");
		// The timestamp is the current time in milliseconds since the epoch, sent as text.
		String timestamp = "" + new Date().getTime();
		String fix_ticket_id = faultsHistory.getTicket_id();
		String jobnote = updatejobET.getText().toString();
		String photo_count = "" + ImageGallery.size();
		String photo_present;
		// photo_present is "false" only when no photo was captured, matching a photo_count of 0.
		if (ImageGallery.size() == 0) {
			photo_present = "false";
		} else {
			photo_present = "true";
		}
		String report_action = getReportAction();
		String code = getReasonCode();
		// An empty code means the "Select ..." prompt at index 0 is still chosen, so nothing is
		// sent.
		if (code.equals("")) {
			util.showAlertMessage("Please Select Fix Code Or Reason Code");
		} else {
			// The shared list is cleared before each send, and the encoded images go in first,
			// ahead of the other fields.
			list.clear();
			getImageGallry();

			list.add(new BasicNameValuePair("mode", mode));
			list.add(new BasicNameValuePair("password", password));
			list.add(new BasicNameValuePair("timestamp", timestamp));
			list.add(new BasicNameValuePair("username", username));
			list.add(new BasicNameValuePair("fix_ticket_id", fix_ticket_id));
			list.add(new BasicNameValuePair("job_notes", jobnote));
			list.add(new BasicNameValuePair("photo_count", photo_count));
			list.add(new BasicNameValuePair("photo_present", photo_present));
			list.add(new BasicNameValuePair("report_action", report_action));
			list.add(new BasicNameValuePair("apptype", "evvonia"));
			// The chosen code is sent as fix_code when the action is "Fix" and as reason_code
			// otherwise.
			if (!report_action.equals("Fix")) {
				list.add(new BasicNameValuePair("reason_code", code));
				Log.d("reason_code", code);
			} else {
				list.add(new BasicNameValuePair("fix_code", code));
				Log.d("fix_code", code);
			}

			Log.d("mode", mode);
			Log.d("timestamp", timestamp);
			Log.d("username", username);
			Log.d("fix_ticket_id", fix_ticket_id);
			Log.d("job_notes", jobnote);

			Log.d("photo_count", photo_count);
			Log.d("photo_present", photo_present);
			Log.d("report_action", report_action);
			util.showProgressDialog("loading..");
			NetworkManager request = new NetworkManager(context);
			// Posts to API plus "itemFixTicket/" plus the item id, passes in whether the network
			// is available, and routes the reply back here under CurrentFault_2.
			request.getData(NetworkManager.API + "itemFixTicket/" + faultsHistory._itemid, "POST", list, request.isNetworkAvailable(), CurrentFault.this, NetworkListeners.CurrentFault_2);
		}
	}

	private String getReportAction() {
		// Returns the chosen action's text, "Fix" or "Update", which subMit compares against
		// "Fix".
		String report = (String) actionSp.getSelectedItem();
		return report;
	}

	private String getReasonCode() {
		String reasoncode = "";
		// Position 0 is the "Select ..." prompt, so it maps to an empty string, which subMit
		// rejects.
		reasoncode = fixcodeSP.getSelectedItemPosition() == 0 ? "" : (String) fixcodeSP.getSelectedItem();

		return reasoncode;
	}

	public void getImageGallry() { // add each captured photo to the request as base64 PNG
		for (int i = 0; i < ImageGallery.size(); i++) {
			// Keys are numbered from 1, so the first captured photo is sent as item_image_data_1.
			int k = i + 1;
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			ImageGallery.get(i).compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
			byte[] byteArray = byteArrayOutputStream.toByteArray();
			String encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);
			list.add(new BasicNameValuePair("item_image_data_" + k, encoded));
			Log.d("item_image_data_" + k, encoded);

		}
	}


}
