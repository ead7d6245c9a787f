/*
 * Loads one item's fault ticket from the server and shows it, then lets the user file a Fix or an
 * Update with a status, a fix or reason code, notes and camera photos. Both the load and the
 * submit POST to the same itemFixTicket/<itemid> endpoint, and the replies come back through
 * onResultSuccess, keyed by request code. onParseData builds faultsHistory, and submitValue later
 * reads its ticket id. The shared field list holds the parameters of whichever request is being
 * built. isfixedCode picks the code adapter and the result messages. The view stays hidden until a
 * parse with at least one ticket succeeds.
 */
package com.evvonia.Fixitem;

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

import com.evvonia.CurrentFault.CurrentFaultActivity;
import com.evvonia.CurrentFault.FaultsHistory;
import com.evvonia.R;
import com.evvonia.Scanner.ScannerList.ItemList;
import com.evvonia.Scanner.collection.SearchItemCollection;
import com.evvonia.imageload.ImageLoader;
import com.evvonia.itemlookupparam.ItemlookUpParam;
import com.evvonia.itemlookupparam.adapter.ArrItemStatusesAdapter;
import com.evvonia.itemlookupparam.adapter.FixitemAdapter;
import com.evvonia.itemlookupparam.adapter.ReasonItemAdapter;
import com.evvonia.itemlookupparam.collection.ArrItemStatuses;
import com.evvonia.itemlookupparam.collection.FixitemModel;
import com.evvonia.itemlookupparam.collection.ReasonItem;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the fault ticket of an item and lets the user fix or update it.
 */
public class Fixitem extends Fragment implements NetworkListeners {
	/**
	 * Bitmaps captured with the camera during this screen's life. On submit, its size becomes
	 * photo_count and each bitmap is sent as item_image_data_N.
	 */
	private ArrayList<Bitmap> ImageGallery = new ArrayList<Bitmap>();
	private LinearLayout imageContainer,noteLL, imageHolderLL, safetyTaskLL,fixupdateLL,
			fixedcodeLL,imageLL,faultdetailLL;
	private Spinner statusSP ,fixcodeSP ,actionSp;
	private ImageView takepicIV, picIV;
	private EditText jobnotesET,updatejobET;
	private TextView titleTV1, titleTV2, faultdateTV, loggedTV, updatedateTV,
					fixcodeHTV,statusTV,severityTV,fixedcodeTV;
	FixitemActivity activity;
	Context context;
	IWAUtil util;
	NetworkManager manager;
	ImageLoader loader;
	SearchItemCollection collection;
	ItemlookUpParam itemlookUpParam;
	private ImageView placehoder;
	private RelativeLayout imgRL ;
	private FaultsHistory faultsHistory;
	/**
	 * Request code for the camera intent, checked again in onActivityResult.
	 */
	private int CAPTURE_IMAGE=111;
	/**
	 * Server paths of the ticket's photos. setDataOnView rebuilds it from faultsHistory and
	 * startDownloadImage consumes it.
	 */
	private ArrayList<String>photoUrls=new ArrayList<String>();
	private ArrayList<String>action=new ArrayList<String>();
	private ArrayAdapter reasoncodeAdapter;
	private FixitemAdapter fixitemAdapter;
	private ReasonItemAdapter reasonItemAdapter;
	/**
	 * Copies of the lookup lists that back the two adapters, which are swapped on fixcodeSP.
	 */
	private ArrayList<ReasonItem> resoncodeList=new ArrayList<ReasonItem>();
	private ArrayList<FixitemModel> fixedcodeList=new ArrayList<FixitemModel>();
	/**
	 * True while spinners are settling. Together with !isfixedCode it lets the status listener
	 * relabel the first selected row as "Open Job" once. It is cleared after that, or 500 ms after
	 * setup.
	 */
	boolean isviewLoading=true;
	/**
	 * True for Fix and false for Update. It decides the adapter in initList and the texts shown by
	 * onDataSubMitted.
	 */
	private boolean isfixedCode=true;
	private ArrayList<ArrItemStatuses> itemStatuses=new ArrayList<ArrItemStatuses>();
	public Fixitem() {
	}

	/*
	 * create Instance of this class and bind data on it.
	 */
	public static Fixitem Create(SearchItemCollection collection) {
		Fixitem concheck = new Fixitem();
		Bundle bundle = new Bundle();
		bundle.putParcelable("collection", collection);
		concheck.setArguments(bundle);
		return concheck;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The cast requires the host to be a FixitemActivity. That activity supplies the second
		// and third buttons and is finished on empty results.
		context = activity = (FixitemActivity) getActivity();
		util = new IWAUtil(context);
		manager = new NetworkManager(context);
		loader = new ImageLoader(context);
		collection = getArguments().getParcelable("collection");
		// The lookup data is rebuilt from the string saved in shared preferences under
		// "itemLookUp". It supplies the reason, fix and status lists and indexForStatusOK used
		// below.
		itemlookUpParam=new ItemlookUpParam((String) util
				.getFromSharedPreference(VariableType.STRING, "itemLookUp"),context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// initViews runs before onLoadData so the result handlers find every view bound. The root
		// stays GONE until onParseData shows it.
		View view = inflater.inflate(R.layout.fixitem, null, false);
		initViews(view);
		view.setVisibility(View.GONE);
		onLoadData();
		return view;
	}

	/*
	 * load data from server
	 */

	private void onLoadData() {
		String username_val = (String) util.getFromSharedPreference(
				VariableType.STRING, "username");
		String password_val = (String) util.getFromSharedPreference(
				VariableType.STRING, "password");
		String time_val=new Date().getTime()+"";
		// list is the same field submitValue fills, so it is cleared before reuse.
		list.clear();
		list.add(new BasicNameValuePair("username", username_val));
		list.add(new BasicNameValuePair("password", password_val));
		list.add(new BasicNameValuePair("timestamp", time_val));
		list.add(new BasicNameValuePair("apptype", "evvonia"));
		util.showProgressDialog("Loading..");
		NetworkManager manger = new NetworkManager(context);
		manger.getData(NetworkManager.API+"itemFixTicket/"+collection.itemid, "POST", list, manger.isNetworkAvailable(), this, NetworkListeners.itemticket);
	}

	/**
	 * initialize the objects.
	 * 
	 * @param view
	 */

	private void initViews(View view) {

		faultdateTV = (TextView) view.findViewById(R.id.faultdateTV);
		updatedateTV = (TextView) view.findViewById(R.id.updatedateTV);
		loggedTV = (TextView) view.findViewById(R.id.loggedTV);
		jobnotesET = (EditText) view.findViewById(R.id.jobnotesET);
		updatejobET = (EditText) view.findViewById(R.id.updatejobET);
		fixcodeHTV=(TextView) view.findViewById(R.id.fixcodeHTV);
		imageLL = (LinearLayout) view.findViewById(R.id.imageLL);
		noteLL = (LinearLayout) view.findViewById(R.id.noteLL);
		imageHolderLL = (LinearLayout) view.findViewById(R.id.imageHolderLL);
		imageContainer = (LinearLayout) view.findViewById(R.id.imageContainer);
		placehoder=(ImageView) view.findViewById(R.id.placeholder);
		picIV=(ImageView) view.findViewById(R.id.picIV);
		imgRL = (RelativeLayout)view.findViewById(R.id.imgRL);
		takepicIV=(ImageView) view.findViewById(R.id.takepic);
		titleTV1 = (TextView) view.findViewById(R.id.titleTV1);
		titleTV2 = (TextView) view.findViewById(R.id.titleTV2);
		statusSP=(Spinner) view.findViewById(R.id.statusSP);
		fixcodeSP=(Spinner) view.findViewById(R.id.fixcodeSP);
		actionSp=(Spinner) view.findViewById(R.id.actionSp);
		initSpinners();
		setTitle();
		jobnotesET.setOnTouchListener(touchListener);
	}

	private void initSpinners() {
		resoncodeList=new ArrayList<ReasonItem>(itemlookUpParam.getReasonitems());
		fixedcodeList=new ArrayList<FixitemModel>(itemlookUpParam.getFixitems());
		fixitemAdapter = new FixitemAdapter(context,fixedcodeList);
		reasonItemAdapter = new ReasonItemAdapter(context,resoncodeList);
		takepicIV.setOnClickListener(listener);
		updatejobET.setFocusable(true);
		updatejobET.setEnabled(true);
		// Position 0 is "Fix" and position 1 is "Update". getReportAction returns this string, and
		// submitValue compares it with "Fix".
		action.clear();
		action.add("Fix");
		action.add("Update");
		ArrayAdapter actionAdapter=new ArrayAdapter(context,R.layout.textviewspinner,action);
		actionSp.setAdapter(actionAdapter);
		itemStatuses.clear();
		itemStatuses=new ArrayList<ArrItemStatuses>(itemlookUpParam.getItemStatuses());
		ArrItemStatusesAdapter statusesAdapter=new ArrItemStatusesAdapter(context,itemStatuses);
		statusSP.setAdapter(statusesAdapter);
		fixcodeSP.setAdapter(fixitemAdapter);
		// isfixedCode starts true, so the code spinner first shows fix codes under "Fix Code".
		initList();

		fixcodeSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> view, View itemView, int position, long id) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		actionSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> view, View itemView, int position, long id) {
				// Update: re-arms the one-time "Open Job" relabel, swaps in reason codes, and
				// resets both spinners to their first entry.
				if (position==1) {
					isviewLoading=true;
					isfixedCode=false;
					initList();
					statusSP.setSelection(0);
					fixcodeSP.setSelection(0);
				}else {
					isfixedCode=true;
					initList();
					// Fix: restores fix codes and preselects the status the lookup marks as OK.
					// The fix code selection is left as is.
					statusSP.setSelection(itemlookUpParam.indexForStatusOK);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		statusSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> view, View itemView, int position, long id) {
				// Only the shown row view's text changes. The adapter item is untouched, so
				// getStatusid still returns that entry's statusid.
				if (isviewLoading&&!isfixedCode) {
					TextView myText=(TextView) itemView;
					myText.setText("Open Job");
					isviewLoading=false;

				}else {
					// Outside that case, entry 0 cannot stay selected. For example, picking
					// position 0 while in Fix mode moves the spinner to position 1.
					if (position==0) {
						statusSP.setSelection(1);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Clears the flag half a second after setup, so the initial Fix-mode selection callbacks
		// do not leave it set.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				 isviewLoading=false;
			}
		}, 500);


	}


	/**
	 * Setting a new adapter replaces the spinner's rows, so the header text is switched at the
	 * same time to match.
	 */
	private void initList() {
			if (isfixedCode) {
			fixcodeHTV.setText("Fix Code");
			fixcodeSP.setAdapter(fixitemAdapter);
		}else {
			fixcodeHTV.setText("Reason Code");
			fixcodeSP.setAdapter(reasonItemAdapter);
		}

	}

	/**
	 * display jobnotes,reasoncode,fix code and incident update details
	 */
	private String setJobNote(){
		ArrayList<CurrentFaultActivity.NotesData> notesDatas=new ArrayList<>();
		notesDatas=faultsHistory.notesDatalist;
		String data="";
		for(int x=0;x<notesDatas.size();x++){
			CurrentFaultActivity.NotesData notes=notesDatas.get(x);
			// faultsHistory must already be set, which holds because this is only reached from
			// setDataOnView after parsing.
			if (notes.fix_code.equals("")) {
				data=data+notes.date_+"\nReason Code : "+notes.reason_code+"\nIncident Update By : "+notes.firstname+notes.lastname+"\nNotes : "+notes.jobnote+"\n\n";
			} else {
				data=data+notes.date_+"\nFixed Code : "+notes.fix_code+"\nFixed By : "+notes.firstname+notes.lastname+"\nNotes : "+notes.jobnote+"\n\n";
			}

		}

		return data;
	}

	/**
	 * Any field whose value is the literal text "null" is skipped. For example, manufacturer
	 * "null", model "X" and item name "Y" give "X Y" on the first line.
	 */
	private void setTitle() {
		String titile1 = "";
		String titile2 = "";

		if (!collection.getManufacturer_name().equals("null"))
			titile1 = collection.getManufacturer_name() + " ";
		if (!collection.model.equals("null"))
			titile1 += collection.model + " ";
		if (!collection.itemname.equals("null"))
			titile1 += collection.itemname;
		titleTV1.setText(titile1);

		if (!collection.barcode.equals("null"))
			titile2 = collection.barcode + " ";
		if (!collection.itemname.equals("null"))
			titile2 += collection.itemname + " ";
		if (!collection.categoryname.equals("null"))
			titile2 += collection.categoryname + " ";
		if (!collection.locationname.equals("null"))
			titile2 += collection.locationname;
		titleTV2.setText(titile2);
	}

	/*
	 * show the item photo from the network, or the placeholder when there is none
	 */
	private void loadView() {

		// An empty path or "N/A" shows the placeholder view. Otherwise the photo loads into picIV
		// at dimen_80 square, with the placeholder drawable shown meanwhile.
		if (!"".equals(collection.itemphotopath) && !"N/A".equals(collection.itemphotopath)) {
			loader.DisplayImage(
					NetworkManager.IMAGE + collection.itemphotopath,
					R.drawable.placeholder, picIV, (int) context.getResources()
							.getDimension(R.dimen.dimen_80), (int) context
							.getResources().getDimension(R.dimen.dimen_80),-1);
		} else {
			placehoder.setVisibility(View.VISIBLE);
		}

	}




	@Override
	public void onResume() {
		super.onResume();
		// The submit handler is attached to the activity's second button on every resume, so
		// tapping it reaches submitValue.
		activity.secondButtonClickListener(listener);
	}

	/**
	 * Shared by the camera icon and the activity's second button, told apart by view id.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
                case R.id.takepic:

                   capturePhoto();
                    break;
				case R.id.secondButton:

					submitValue();
					break;

                default:
                    break;
            }

		}
	};

	private void capturePhoto() {
		// The intent is started only when some app can handle it. Otherwise the tap does nothing.
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
			startActivityForResult(takePictureIntent, CAPTURE_IMAGE);
			activity.overridePendingTransition(R.anim.ideal, R.anim.slideup1);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without EXTRA_OUTPUT, the camera returns only a thumbnail bitmap in the "data" extra.
		// That thumbnail is both shown in the strip and kept for upload.
		if (requestCode == CAPTURE_IMAGE && resultCode == FixitemActivity.RESULT_OK) {
			Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");
			setImageGallary(imageBitmap);
			ImageGallery.add(imageBitmap);
		}

	}

	public void setImageGallary(Bitmap image) {

		// Each thumbnail is 80 by 80 pixels with 10-pixel margins, and a tap opens it full size
		// through showBitamp.
		View imageCon = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.concheck_image, null);
		ImageView picIV = (ImageView) imageCon.findViewById(R.id.takepicIV);
		picIV.setImageBitmap(image);
		picIV.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(80, 80);
		params.setMargins(10,10,10,10);
		picIV.setLayoutParams(params);
		picIV.setPadding(1, 1, 1, 1);
		picIV.setOnClickListener(onClick);
		imageContainer.addView(picIV);

	}

    /**
     * Used for both captured and downloaded thumbnails. It hands the tapped image to showBitamp.
     */
    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ImageView image=((ImageView) v);
            showBitamp(image);
        }
    };

    @Override
	public void onResultSuccess(String result, int requestNo) {
		util.hideProgressDialog();
		switch (requestNo) {
			case NetworkListeners.itemticket:
				Log.d("resultData",result);
				onParseData(result);
				break;
			case NetworkListeners.FIXFAULT:
				util.hideProgressDialog();
				onDataSubMitted(result);
				break;
			default:
				break;
		}
	}

	/**
	 * Expects an object with an itemFaultsTicket array. Each element becomes a FaultsHistory that
	 * fills the views and adds its thumbnails. With several elements, faultsHistory ends as the
	 * last one, and that is what submitValue sends. An empty array or any JSON error shows "No
	 * Result Found !", and pressing OK closes the activity.
	 */
	private void onParseData(String result) {
		try {
			JSONObject object = new JSONObject(result);
			JSONArray jarr=object.getJSONArray("itemFaultsTicket");
			if (jarr.length() > 0) {
				for (int i = 0; i < jarr.length(); i++) {
					JSONObject job = jarr.getJSONObject(i);
					String dt = ItemList.validateJson(job, "dt");
					String firstname = ItemList.validateJson(job, "firstname");
					String fix_code = ItemList.validateJson(job, "fix_code");
					String fix_date = ItemList.validateJson(job, "fix_date");
					String jobnote = ItemList.validateJson(job, "jobnote");
					String lastname = ItemList.validateJson(job, "lastname");
					String order_no = ItemList.validateJson(job, "order_no");
					String photoid = ItemList.validateJson(job, "photoid");
					JSONArray picArr;
					ItemList.validateJson(job, "photoids");
					String reason_code = ItemList.validateJson(job, "reason_code");
					String severity = ItemList.validateJson(job, "severity");
					String status = ItemList.validateJson(job, "status");
					String ticket_action = ItemList.validateJson(job, "ticket_action");
					String ticket_id = ItemList.validateJson(job, "ticket_id");
					String user_id = ItemList.validateJson(job, "user_id");
					String username = ItemList.validateJson(job, "username");
					ArrayList<String> photo_details = new ArrayList<String>();
					ArrayList<CurrentFaultActivity.NotesData> notesDatalist = new ArrayList<CurrentFaultActivity.NotesData>();
					String photoPath = "";
					String photoname = "";
					String _id="";
					String _date="";
					String _itemid="";

					// notesData is read only when it is an array. Any other type leaves the note
					// list empty.
					if (job.has("notesData")) {
						if (job.get("notesData") instanceof JSONArray) {
							JSONArray noteArr = job.getJSONArray("notesData");
							for (int x = 0; x < noteArr.length(); x++) {
								JSONObject noteObj = noteArr.getJSONObject(x);
								String jobnote1 = ItemList.validateJson(noteObj, "jobnote");
								String date = ItemList.validateJson(noteObj, "date");
								String firstname1 = ItemList.validateJson(noteObj, "firstname");
								String lastname1 = ItemList.validateJson(noteObj, "lastname");
								String severity1 = ItemList.validateJson(noteObj, "severity");
								String reason_code1 = ItemList.validateJson(noteObj, "reason_code");
								String fix_code1 = ItemList.validateJson(noteObj, "fix_code");
								String action = ItemList.validateJson(noteObj, "action");
								CurrentFaultActivity.NotesData notesData = new CurrentFaultActivity.NotesData(jobnote1, date, firstname1, lastname1, severity1, reason_code1, fix_code1, action);
								notesDatalist.add(notesData);
							}
						}

					}
					// photo_details may be an array or a single object. Each photo is stored as
					// "name,path", which setDataOnView splits back apart. In the array branch,
					// both parts are read from "path".
					if (job.has("photo_details")) {
						if (job.get("photo_details") instanceof JSONArray) {
							picArr = job.getJSONArray("photo_details");
							for (int k = 0; k < picArr.length(); k++) {
								JSONObject pivJ = picArr.getJSONObject(k);
								photoPath = ItemList.validateJson(pivJ, "path");
								photoname = ItemList.validateJson(pivJ, "path");
								photo_details.add(photoname + "," + photoPath);
							}
						} else if (job.get("photo_details") instanceof JSONObject) {
							JSONObject pivJ = job.getJSONObject("photo_details");
							photoPath = ItemList.validateJson(pivJ, "path");
							photoname = ItemList.validateJson(pivJ, "file_name");
							photo_details.add(photoname + "," + photoPath);
						}
					}
					// _id, _date and _itemid are passed as empty strings.
					faultsHistory = new FaultsHistory(_id, photoid, severity, jobnote, order_no, fix_code, reason_code,
							ticket_action, user_id, _date, fix_date, status, _itemid, username, firstname, lastname, dt, photo_details, notesDatalist);
					// The ticket id is kept because submitValue sends it as fix_ticket_id.
					faultsHistory.setTicket_id(ticket_id);
					setDataOnView();
					startDownloadImage();
				}
				// The hidden root is revealed only here, after every ticket has been applied.
				getView().setVisibility(View.VISIBLE);
			}else {
				util.showAlertMessage("No Result Found !",new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
						activity.overridePendingTransition(R.anim.slideright1,R.anim.slideright2);
					}
				});
			}

		} catch (JSONException e) {
			e.printStackTrace();
			util.showAlertMessage("No Result Found !",new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					activity.finish();
					activity.overridePendingTransition(R.anim.slideright1,R.anim.slideright2);
				}
			});
		}

		}

	/**
	 * Adds one 80 by 80 thumbnail per path in photoUrls and sets its id to its index. Each shows
	 * blue_rect until the loader finishes.
	 */
	private void startDownloadImage() {
		for (int i=0;i<photoUrls.size();i++){
			View imgLL=((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.concheck_image, null);
			ImageView pic=(ImageView) imgLL.findViewById(R.id.takepicIV);
			pic.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(80, 80);
			params.setMargins(10,10,10,10);
			pic.setLayoutParams(params);
			pic.setPadding(1, 1, 1, 1);
			pic.setId(i);
			pic.setOnClickListener(onClick);
			imageContainer.addView(pic);
			loader.DisplayImage(NetworkManager.IMAGE+photoUrls.get(i) , R.drawable.blue_rect, pic);
		}
	}

	@Override
	public void onResultFailure(String failure, int requestNo) {
		util.hideProgressDialog();
		util.showAlertMessage(failure);

	}

	/**
	 * Fills the dates, the name of the user who logged the fault, the notes and the item photo. It
	 * then rebuilds photoUrls by keeping the part after the comma of each "name,path" entry; for
	 * example, "a.jpg,img/a.jpg" gives "img/a.jpg". Each entry must contain a comma, because index
	 * 1 is read.
	 */
	private void setDataOnView() {
		faultdateTV.setText(faultsHistory.dt);
		updatedateTV.setText(faultsHistory.fix_date);
		loggedTV.setText(faultsHistory.firstname + " "+ faultsHistory.lastname);
		jobnotesET.setText(setJobNote());
		loadView();
		ArrayList<String> imageurls=faultsHistory.photo_details;
		if (photoUrls!=null) {
			photoUrls.clear();
			for (int i=0;i<imageurls.size();i++){
				String splited[]=imageurls.get(i).split(",");
				String path=splited[1];
				String name=splited[0];
				photoUrls.add(path);
			}
		}

		}

	/**
	 * Re-encodes the displayed bitmap as PNG and passes the bytes to ShowImage under "image". If
	 * anything fails, such as a drawable that is not a BitmapDrawable, it shows "No Photo
	 * Found..!" instead.
	 */
	public void showBitamp(ImageView imageView) {
		try {
			Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
			BitmapFactory.Options options = new BitmapFactory.Options();
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			byte[] byteArray = stream.toByteArray();
			Intent intent = new Intent(getActivity(), ShowImage.class);
			intent.putExtra("image", byteArray);
			startActivity(intent);
		} catch (Exception e) {
			util.showAlertMessage("No Photo Found..!");
		}
	}

	View.OnTouchListener touchListener=new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			EditText et=(EditText)view;
			// let long notes scroll inside the field instead of the parent
			if (et.getLineCount() >4) {
				view.getParent().requestDisallowInterceptTouchEvent(true);
			}

			// Returning false keeps the EditText's own touch handling. Only the parent's
			// interception is turned off, and only past 4 lines.
			return false;
		}
	};

	/**
	 * Collects the ticket id, the typed notes, mode "submit", the credentials, photo count and
	 * presence, the action, a timestamp and the chosen status id as itemstatusname. It then adds
	 * either reason_code or fix_code, depending on whether the action is "Fix". The request goes
	 * out only when a code other than entry 0 is chosen, and its reply returns as FIXFAULT.
	 */
	private void submitValue(){
		String ticket_id = faultsHistory.getTicket_id()+"";
		String job_notes=updatejobET.getText().toString()+"";
		String mode="submit";
		String password=(String) util.getFromSharedPreference(VariableType.STRING, "password");
		// For example, two captured photos give photo_count "2" and photo_present "true".
		String photo_count=ImageGallery.size()+"";
		String photo_present = "";
		if (ImageGallery.size() == 0) {
			photo_present = "false";
		} else {
			photo_present = "true";
		}
		String report_action=getReportAction();
		String timestamp=new Date().getTime()+"";
		String username=(String) util.getFromSharedPreference(VariableType.STRING, "username");
		String status=getStatusid();
		String fixReasonCode=getFixReasonCode(report_action);

		// Clearing drops the load parameters still held in the shared list.
		list.clear();
		list.add(new BasicNameValuePair("fix_ticket_id", ticket_id));
		list.add(new BasicNameValuePair("job_notes", job_notes));
		list.add(new BasicNameValuePair("mode", mode));
		list.add(new BasicNameValuePair("password", password));
		list.add(new BasicNameValuePair("photo_count", photo_count));
		list.add(new BasicNameValuePair("photo_present", photo_present));
		list.add(new BasicNameValuePair("report_action", report_action));
		list.add(new BasicNameValuePair("timestamp", timestamp));
		list.add(new BasicNameValuePair("username", username));
		list.add(new BasicNameValuePair("apptype", "evvonia"));
		list.add(new BasicNameValuePair("itemstatusname", status));
		if (!report_action.equals("Fix")) {
			list.add(new BasicNameValuePair("reason_code", fixReasonCode));
			Log.d("reason_code",fixReasonCode);
		} else {
			list.add(new BasicNameValuePair("fix_code",fixReasonCode));
			Log.d("fix_code",fixReasonCode);
		}

		// Images are appended before the code check. If the check fails they stay in list until
		// the next submit clears it.
		getImageGallry();
		if (fixReasonCode.equals("")) {
			util.showAlertMessage("please select Reason Code or Fix code");
		} else {
			Log.d("fix_ticket_id",ticket_id);
			Log.d("job_notes",job_notes);
			Log.d("mode",mode);
			Log.d("photo_count",photo_count);
			Log.d("photo_present",photo_present);
			Log.d("report_action",report_action);
			Log.d("timestamp",timestamp);
			Log.d("username",username);
			util.showProgressDialog("Loading...");
			NetworkManager httprequester = new NetworkManager(context);
			httprequester.getData(NetworkManager.API+"itemFixTicket/"+collection.itemid, "POST",list, httprequester.isNetworkAvailable(), this, NetworkListeners.FIXFAULT);
		}
	}


	/**
	 * Shared parameter list that onLoadData and submitValue each clear and refill before sending.
	 */
	List<BasicNameValuePair> list= new ArrayList<BasicNameValuePair>();

	private String getStatusid() {
		// The status adapter holds ArrItemStatuses, and the id sent is that object's statusid.
		ArrItemStatuses itemStatus= (ArrItemStatuses)statusSP.getSelectedItem();
		String status_id=itemStatus.statusid;
		return status_id;
	}

	private String getFixReasonCode(String action) {
		String fixstatus="";
		// Entry 0 counts as no choice and yields "", which makes submitValue show the selection
		// alert. Otherwise the item is cast by the action string: "Fix" means FixitemModel and
		// anything else means ReasonItem. This cast relies on initList having installed the
		// matching adapter for the same action.
		if (fixcodeSP.getSelectedItemPosition()==0){
			fixstatus="";
		} else {
			if (action.equals("Fix")) {
				FixitemModel fixitem =(FixitemModel) fixcodeSP.getSelectedItem();
				fixstatus=fixitem.name;
			} else {
				ReasonItem fixitem=(ReasonItem)fixcodeSP.getSelectedItem();
				fixstatus=fixitem.name;
			}

		}
		return fixstatus;
	}

	public void getImageGallry()
	{
		for (int i =0;i<ImageGallery.size();i++) {
			int k = i+1;
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			ImageGallery.get(i).compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
			String b64 = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
			list.add(new BasicNameValuePair("item_image_data_"+k,b64));
			Log.d("item_image_data_"+k, b64);
		}
	}

	private String getReportAction() {
		// Returns "Fix" or "Update", the two entries set up in initSpinners.
		String action= (String)actionSp.getSelectedItem();
		return action;
	}

	/**
	 * A "message" equal to "Ticket Sent", ignoring case, counts as success: it shows the mode's
	 * success text and clicks the activity's third button on OK. Any other non-empty message is
	 * shown as it is. An empty message, or a JSON error such as a missing "message" key, shows the
	 * Fix or Update failure text chosen by isfixedCode.
	 */
	private void onDataSubMitted(String result) {
		try {
			String defMessage="";
		if (isfixedCode) {
			defMessage="Fix Fault Success";
		}else {
			defMessage="Update Fault Success";
		}
			JSONObject obj = new JSONObject(result);
			String message=obj.getString("message");
			if(!TextUtils.isEmpty(message) && !message.equalsIgnoreCase("Ticket Sent")){
				util.showAlertMessage(message);
			}else if(!TextUtils.isEmpty(message) && message.equalsIgnoreCase("Ticket Sent")){
				util.showAlertMessage(defMessage, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.thirdButton.performClick();
					}
				});
			}else{
				if (isfixedCode) {
					util.showAlertMessage("Fix Fault Failed");
				}else {
					util.showAlertMessage("Update Fault Failed");
				}
			}
		} catch (JSONException e) {
			Log.e("exception->",e.toString()+"..");
			if (isfixedCode) {
				util.showAlertMessage("Fix Fault Failed");
			}else {
				util.showAlertMessage("Update Fault Failed");
			}
		}

	}


}
