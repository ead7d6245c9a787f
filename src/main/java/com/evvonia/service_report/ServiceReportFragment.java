/*
 * Shows one service check form for an item, location or site and posts the completed check. The
 * host's "searchtype" argument picks the data source: a ServiceDueModelData under "collection" for
 * a ServiceDueActivity host, or a SearchItemCollection plus a due JSON string for a
 * ServiceReportActivity host, which ParseDueData turns into serviceOverDue. onCreateView posts a
 * question request, and the reply, delivered to onResultSuccess, fills quesList and serviceDatail
 * before addCustomView stacks the question, action, photo, signature and toggle views into one
 * container. Camera, signature, date-picker and GPS results feed shared fields. The host's submit
 * button then posts everything to service_CompleteCheck, reusing the one list of name-value pairs.
 */
package com.evvonia.service_report;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.evvonia.DashBoard.DashBoard;
import com.evvonia.R;
import com.evvonia.Scanner.Scanner;
import com.evvonia.Scanner.ScannerList.ItemList;
import com.evvonia.Scanner.collection.SearchItemCollection;
import com.evvonia.View.picker.DatePickerFragment;
import com.evvonia.imageload.ImageLoader;
import com.evvonia.itemlookupparam.ItemlookUpParam;
import com.evvonia.itemlookupparam.adapter.ActionAdapter;
import com.evvonia.itemlookupparam.collection.Actions;
import com.evvonia.network.BasicNameValuePair;
import com.evvonia.network.NetworkListeners;
import com.evvonia.network.NetworkManager;
import com.evvonia.service_due.ServiceDueActivity;
import com.evvonia.service_due.ServiceDueModelData;
import com.evvonia.utility.IWAUtil;
import com.evvonia.utility.LocationDetector;
import com.evvonia.utility.VariableType;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements NetworkListeners so both network calls report back through onResultSuccess and
 * onResultFailure, and DateChangeListener so the date picker hands the chosen date to onDateSet.
 */
public class ServiceReportFragment extends Fragment implements NetworkListeners, DatePickerFragment.DateChangeListener {
    /*Textviews*/
    private TextView titleTV1, titleTV2, dateTV;
    /**
     * picIV receives the loaded photo; placeholder is made visible instead when the photo path is
     * empty.
     */
    private ImageView picIV, placeholder;
    /**
     * Questions parsed from the question_details reply. The QuestionAdapter built in initView
     * holds this same list object, so entries that onLoadQuestion adds later are the rows
     * addCustomView renders.
     */
    ArrayList<QuestionModel> quesList = new ArrayList<>();
    /*Utilities object*/
    private IWAUtil util;
    private ImageLoader loader;
    private NetworkManager manager;
    private QuestionAdapter adapter;
    private LinearLayout cointainerLL;
    /**
     * Bitmap decoded from the signature screen's byte array. It is set in the same step that sets
     * isSignature, so getItemSignature only reads it once a signature exists.
     */
    private Bitmap signature_image;
    private RelativeLayout imageRL;
    /**
     * One picker instance is reused; each showDatePickerDialog call gives it fresh arguments and a
     * fresh listener.
     */
    private DatePickerFragment datePickerFragment;
    private EditText actionnoteET;
    /**
     * Sent as completedate. changeActionView seeds it with today as unpadded day-month-year, and
     * onDateSet overwrites it with zero-padded dd-mm-yyyy.
     */
    private String selectedDate;
    private Spinner actionSP;
    private ActionAdapter actionAdapter;
    /**
     * Assigned only by changeCheckedView, the last view addCustomView adds. Their checked states
     * become the manager, sub-manager and recipient checkbox fields as "1" or "0".
     */
    private ToggleButton meTB, submanagerTB, managetTB;
    /**
     * Created in initView when GPS is on, or on return from the location settings screen. Both
     * submit methods read its address, so one of these must have happened before a submit.
     */
    private LocationDetector detector;
    private ServiceReportActivity activity;
    /**
     * Due record for the report path, built by ParseDueData from the first element of the DueData
     * array. It supplies the service id, dates, frequency and service type for that path.
     */
    private ServiceDueReport serviceOverDue;
    private ServiceDueActivity activity2;
    /*Service due item data*/
    private ServiceDueModelData collection2;
    private Context context;
    /**
     * Set true only when a signature result comes back. It decides the signature_present value and
     * whether item_signature_data is sent.
     */
    private boolean isSignature = false;
    /*Set to "Service Due" when hosted by ServiceDueActivity*/
    private String searchtype = null;
    /*for Gps Location enable*/
    private int Gps_request = 12300;
    /**
     * Report-path item read from the "collection" parcelable. It supplies the barcode, names,
     * site, location and photo path.
     */
    SearchItemCollection collection;

    /**
     * Static, so each onCreate replaces it for every instance. Its actions fill the spinner
     * adapter in initView.
     */
    public static ItemlookUpParam itemlookUpParam;
    /**
     * Camera thumbnails in capture order. Position i is sent as item_image_data_(i+1), and the
     * list size is sent as photo_count.
     */
    private ArrayList<Bitmap> ImageGallery = new ArrayList<>();
    /**
     * Static service detail from the latest question reply. When its action, photo_check and
     * signature values equal "1", the matching views and request fields are turned on. It must be
     * set before addCustomView or either submit method runs.
     */
    public static ServiceDatail serviceDatail;

    OnClickListener listner = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Nothing to submit until the questions and their toggles are shown.
            if (meTB != null) subMitDataForServiceReport();
        }
    };
    /**
     * Service Due counterpart of listner, installed on ServiceDueActivity's submit button in
     * onResume.
     */
    OnClickListener listner2 = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (meTB != null) subMitDataForServiceDue();
        }
    };
    /**
     * One parameter list shared by loadQuestions and both submit methods. Each of them clears it
     * before filling it. getImageGallry appends to whatever the list holds, so it must run after a
     * submit method has refilled it.
     */
    List<BasicNameValuePair> list = new ArrayList<>();

    /**
     * Packs the item and the due JSON as arguments. No "searchtype" is set, so a fragment made
     * here takes the report branch in onCreate and needs a ServiceReportActivity host.
     */
    public static ServiceReportFragment Create(SearchItemCollection collection, String serviceDueData) {
        ServiceReportFragment serviceReportFragment = new ServiceReportFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("collection", collection);
        bundle.putString("DueData", serviceDueData);
        serviceReportFragment.setArguments(bundle);
        return serviceReportFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            searchtype = bundle.getString("searchtype");
            // Only the exact text "Service Due" selects the due path; a null or any other
            // searchtype falls into the report path.
            if (searchtype != null && searchtype.equals("Service Due")) {
                // The cast throws ClassCastException unless the host is a ServiceDueActivity.
                // context points to the same object and is used by the helpers created below.
                context = activity2 = (ServiceDueActivity) getActivity();
                collection2 = (ServiceDueModelData) bundle.getSerializable("collection");
            } else {
                // The report path needs a ServiceReportActivity host for the same cast and for the
                // button setup in onResume.
                context = activity = (ServiceReportActivity) getActivity();
                collection = (SearchItemCollection) bundle.getParcelable("collection");
                String dueData = bundle.getString("DueData");
                // Builds serviceOverDue here because loadQuestions, called from onCreateView,
                // reads its service_id.
                ParseDueData(dueData);
            }
        }
        // The helpers are created after the branch because they need the context it sets. Without
        // arguments, context stays null.
        util = new IWAUtil(context);
        loader = new ImageLoader(context);
        manager = new NetworkManager(context);
        // Rebuilds the static lookup data from the "itemLookUp" preference string; initView takes
        // the action list from it.
        itemlookUpParam = new ItemlookUpParam((String) util.getFromSharedPreference(VariableType.STRING, "itemLookUp"), context);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.service_report, null, false);
        // The question request goes out before initView runs. onLoadQuestion uses adapter and
        // cointainerLL, which initView sets, so the reply must be handled after this method
        // returns.
        loadQuestions();
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Copies the lookup actions into a new list for the spinner adapter. The same adapter is
        // also handed to QuestionAdapter.
        ArrayList<Actions> actionsList = new ArrayList<>(itemlookUpParam.getActions());
        actionAdapter = new ActionAdapter(context, actionsList);
        cointainerLL = (LinearLayout) view.findViewById(R.id.containerLL);
        adapter = new QuestionAdapter(quesList, context, actionAdapter);
        picIV = (ImageView) view.findViewById(R.id.picIV);
        placeholder = (ImageView) view.findViewById(R.id.placeholder);
        titleTV1 = (TextView) view.findViewById(R.id.titleTV1);
        titleTV2 = (TextView) view.findViewById(R.id.titleTV2);
        imageRL = (RelativeLayout) view.findViewById(R.id.imageRL);
        datePickerFragment = new DatePickerFragment();
        // Header choice: the due path uses setTitle_Image2. The report path uses
        // setTitleImageLocation when the scanner flagged a location or site search, and
        // setTitle_Image otherwise.
        if (searchtype != null && searchtype.equals("Service Due")) {
            setTitle_Image2();
        } else {
            if (Scanner.isLocationSiteSearch) {
                setTitleImageLocation();
            } else
                setTitle_Image();

        }
        // With GPS off, no detector is made here. The alert's button opens the location settings
        // screen, and onActivityResult creates the detector on return.
        if (!util.isGpsEnble()) {
            util.showAlertMessage("Please Enable Gps", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, Gps_request);
                }
            });
        } else {
            detector = new LocationDetector(context);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the host's submit button is rewired to this fragment's listener
        // each time. The due path also sets the header title and a home button.
        if (searchtype != null && searchtype.equals("Service Due")) {
            activity2.changeHeaderTitle("Complete Check");
            activity2.setCompleteReport(listner2, R.drawable.tick, getString(R.string.submit));
            activity2.setUpThirdButtonClick(R.drawable.icon_home, getString(R.string.home));
        } else {
            activity.setSecondButton(listner);
            activity.setThirdButton();
        }
    }

    /**
     * Gathers the due item fields, the three toggle states and the GPS address, then adds the
     * question answers and the optional action, photo and signature fields before posting. If the
     * adapter yields no question JSON, its errmsg is shown and nothing is sent.
     */
    private void subMitDataForServiceDue() {
        String username = (String) util.getFromSharedPreference(VariableType.STRING, "username");
        String password = (String) util.getFromSharedPreference(VariableType.STRING, "password");
        // Current time in epoch milliseconds, sent as a decimal string.
        String timestamp = "" + (new Date()).getTime();
        String due_date = collection2.due_date;
        String frequency_id = collection2.frequency_id;
        String barcode = collection2.barcode;
        String itemid = collection2.itemid;
        String item_manu_name = collection2.item_manu_name;
        String locationname = collection2.locationname;
        String manufacturer_name = collection2.manufacturer_name;
        String sitename = collection2.sitename;
        String service_id = collection2.service_id;
        String service_name = collection2.service_name;
        String start_date = collection2.start_date;
        String service_address = detector.getAddress();
        String manservice_checkbox, submanservice_checkbox, recservice_checkbox;
        // Each toggle maps to "1" when checked and "0" otherwise. For example, with only meTB
        // checked, the manager field is "0", the sub-manager field is "0" and the recipient field
        // is "1".
        if (managetTB.isChecked()) {
            manservice_checkbox = "1";
        } else
            manservice_checkbox = "0";
        if (submanagerTB.isChecked()) {
            submanservice_checkbox = "1";
        } else
            submanservice_checkbox = "0";
        if (meTB.isChecked()) {
            recservice_checkbox = "1";
        } else {
            recservice_checkbox = "0";
        }

        // Cleared first because the shared list still holds the parameters of the question request
        // or of an earlier submit attempt.
        list.clear();
        list.add(new BasicNameValuePair("username", username));
        list.add(new BasicNameValuePair("password", password));
        list.add(new BasicNameValuePair("timestamp", timestamp));
        list.add(new BasicNameValuePair("barcode", barcode));
        list.add(new BasicNameValuePair("due_date", due_date));
        list.add(new BasicNameValuePair("frequency_id", frequency_id));
        list.add(new BasicNameValuePair("item_id", itemid));
        list.add(new BasicNameValuePair("item_manu_name", item_manu_name));
        list.add(new BasicNameValuePair("locationname", locationname));
        list.add(new BasicNameValuePair("manufacturer_name", manufacturer_name));
        list.add(new BasicNameValuePair("service_id", service_id));
        list.add(new BasicNameValuePair("service_name", service_name));
        list.add(new BasicNameValuePair("sitename", sitename));
        list.add(new BasicNameValuePair("start_date", start_date));
        list.add(new BasicNameValuePair("manservice_checkbox", manservice_checkbox));
        list.add(new BasicNameValuePair("submanservice_checkbox", submanservice_checkbox));
        list.add(new BasicNameValuePair("recservice_checkbox", recservice_checkbox));
        list.add(new BasicNameValuePair("servicetype_rel", collection2.servicetype_rel));
        list.add(new BasicNameValuePair("service_address", service_address));
        list.add(new BasicNameValuePair("apptype", "evvonia"));

        // A null result means the answers failed the adapter's own checks. The fields added so far
        // stay in list until the next attempt clears it.
        String question_data = adapter.getJsonQuestionData();
        if (question_data == null) {
            util.showAlertMessage(adapter.errmsg);
        } else {
            list.add(new BasicNameValuePair("question_data", question_data));
            // Action fields are sent only when the service detail's action value is "1". That is
            // also the only case in which changeActionView created actionSP and actionnoteET.
            if(serviceDatail.action.equals("1")) {
                String completedate = selectedDate;
                // The id of the Actions entry selected in the spinner, turned into a string.
                String recservice = "" + ((Actions) actionSP.getSelectedItem()).id;
                String actionnote = actionnoteET.getText().toString();
                list.add(new BasicNameValuePair("completedate", completedate));
                list.add(new BasicNameValuePair("recservice", recservice));
                list.add(new BasicNameValuePair("actionnote", actionnote));
                Log.d("completedate",completedate);
                Log.d("recservice",recservice);
                Log.d("actionnote",actionnote);
            }
            if(serviceDatail.photo_check.equals("1")) {
                // Both values describe ImageGallery as it is now. Two captures give "2" and
                // "true"; none gives "0" and "false", and then no image fields follow.
                String photo_count = "" + ImageGallery.size();
                String photo_present = ImageGallery.size() > 0 ? "true" : "false";
                list.add(new BasicNameValuePair("photo_count", photo_count));
                list.add(new BasicNameValuePair("photo_present", photo_present));
                Log.d("photo_count",photo_count);
                Log.d("photo_present",photo_present);
                // Appends one Base64 PNG field per capture after the two count fields.
                getImageGallry();
            }
            if(serviceDatail.signature.equals("1")) {
                String signature_present = isSignature ? "true" : "false";
                list.add(new BasicNameValuePair("signature_present", signature_present));
                // The encoded signature is added only when a signature came back, so
                // signature_present "false" is sent with no data field.
                if(isSignature) {
                    String item_signature_data=getItemSignature();
                    list.add(new BasicNameValuePair("item_signature_data",item_signature_data));
                }
                Log.d("signature_present",signature_present);
            }
            Log.d("timestamp",timestamp);
            Log.d("barcode",barcode);
            Log.d("due_date",due_date);
            Log.d("frequency_id",frequency_id);
            Log.d("itemid",itemid);
            Log.d("item_manu_name",item_manu_name);
            Log.d("locationname",locationname);
            Log.d("manufacturer_name",manufacturer_name);
            Log.d("service_id",service_id);
            Log.d("service_name",service_name);
            Log.d("sitename",sitename);
            Log.d("start_date",start_date);
            Log.d("question_data",question_data);
            Log.d("manservice_checkbox",manservice_checkbox);
            Log.d("submanservice_checkbox",submanservice_checkbox);
            Log.d("recservice_checkbox",recservice_checkbox);
            util.showProgressDialog("Loading..");
            // Both paths post to the same service_CompleteCheck endpoint with request number
            // 941007, which onResultSuccess routes to onSubmitData.
            manager.getData(NetworkManager.API + "service_CompleteCheck", "POST", list, manager.isNetworkAvailable(), this, 941007);
        }
    }

    /**
     * Builds the same request as subMitDataForServiceDue, but the item fields come from collection
     * and the service fields from serviceOverDue. item_manu_name takes the collection's item name.
     */
    private void subMitDataForServiceReport() {
        String username = (String) util.getFromSharedPreference(VariableType.STRING, "username");
        String password = (String) util.getFromSharedPreference(VariableType.STRING, "password");
        String timestamp = "" + (new Date()).getTime();
        String due_date = serviceOverDue.due_date;
        String frequency_id = serviceOverDue.frequency_id;
        String barcode = collection.barcode;
        String itemid = collection.itemid;
        String item_manu_name = collection.getItemname();
        String locationname = collection.locationname;
        String manufacturer_name = collection.manufacturer_name;
        String sitename = collection.sitename;
        String service_id = serviceOverDue.service_id;
        String service_name = serviceOverDue.service_name;
        String start_date = serviceOverDue.start_date;
        // Address of the current GPS position from the detector. It needs the detector created in
        // initView or after the settings screen.
        String service_address = detector.getAddress();
        String manservice_checkbox, submanservice_checkbox, recservice_checkbox;
        if (managetTB.isChecked()) {
            manservice_checkbox = "1";
        } else
            manservice_checkbox = "0";
        if (submanagerTB.isChecked()) {
            submanservice_checkbox = "1";
        } else
            submanservice_checkbox = "0";
        if (meTB.isChecked()) {
            recservice_checkbox = "1";
        } else {
            recservice_checkbox = "0";
        }

        list.clear();
        list.add(new BasicNameValuePair("username", username));
        list.add(new BasicNameValuePair("password", password));
        list.add(new BasicNameValuePair("timestamp", timestamp));
        list.add(new BasicNameValuePair("barcode", barcode));
        list.add(new BasicNameValuePair("due_date", due_date));
        list.add(new BasicNameValuePair("frequency_id", frequency_id));
        list.add(new BasicNameValuePair("item_id", itemid));
        list.add(new BasicNameValuePair("item_manu_name", item_manu_name));
        list.add(new BasicNameValuePair("locationname", locationname));
        list.add(new BasicNameValuePair("manufacturer_name", manufacturer_name));
        list.add(new BasicNameValuePair("service_id", service_id));
        list.add(new BasicNameValuePair("service_name", service_name));
        list.add(new BasicNameValuePair("sitename", sitename));
        list.add(new BasicNameValuePair("start_date", start_date));
        list.add(new BasicNameValuePair("manservice_checkbox", manservice_checkbox));
        list.add(new BasicNameValuePair("submanservice_checkbox", submanservice_checkbox));
        list.add(new BasicNameValuePair("recservice_checkbox", recservice_checkbox));
        list.add(new BasicNameValuePair("servicetype_rel", serviceOverDue.servicetype_rel));
        list.add(new BasicNameValuePair("service_address", service_address));
        list.add(new BasicNameValuePair("apptype", "evvonia"));

        // Same validation gate as the due path: on null, only the adapter's message is shown.
        String question_data = adapter.getJsonQuestionData();
        if (question_data == null) {
            util.showAlertMessage(adapter.errmsg);
        } else {
            list.add(new BasicNameValuePair("question_data", question_data));
            if (serviceDatail.action.equals("1")) {
                String completedate = selectedDate;
                String recservice = "" + ((Actions) actionSP.getSelectedItem()).id;
                String actionnote = actionnoteET.getText().toString();
                list.add(new BasicNameValuePair("completedate", completedate));
                list.add(new BasicNameValuePair("recservice", recservice));
                list.add(new BasicNameValuePair("actionnote", actionnote));
                Log.d("completedate", completedate);
                Log.d("recservice", recservice);
                Log.d("actionnote", actionnote);
            }
            if (serviceDatail.photo_check.equals("1")) {
                String photo_count = "" + ImageGallery.size();
                String photo_present = ImageGallery.size() > 0 ? "true" : "false";
                list.add(new BasicNameValuePair("photo_count", photo_count));
                list.add(new BasicNameValuePair("photo_present", photo_present));
                Log.d("photo_count", photo_count);
                Log.d("photo_present", photo_present);
                getImageGallry();
            }
            if (serviceDatail.signature.equals("1")) {
                String signature_present = isSignature ? "true" : "false";
                list.add(new BasicNameValuePair("signature_present", signature_present));
                if (isSignature) {
                    String item_signature_data = getItemSignature();
                    list.add(new BasicNameValuePair("item_signature_data", item_signature_data));
                }
                Log.d("signature_present", signature_present);
            }
            Log.d("timestamp", timestamp);
            Log.d("barcode", barcode);
            Log.d("due_date", due_date);
            Log.d("frequency_id", frequency_id);
            Log.d("itemid", itemid);
            Log.d("item_manu_name", item_manu_name);
            Log.d("locationname", locationname);
            Log.d("manufacturer_name", manufacturer_name);
            Log.d("service_id", service_id);
            Log.d("service_name", service_name);
            Log.d("sitename", sitename);
            Log.d("start_date", start_date);
            Log.d("question_data", question_data);
            Log.d("manservice_checkbox", manservice_checkbox);
            Log.d("submanservice_checkbox", submanservice_checkbox);
            Log.d("recservice_checkbox", recservice_checkbox);
            util.showProgressDialog("Loading..");
            manager.getData(NetworkManager.API + "service_CompleteCheck", "POST", list, manager.isNetworkAvailable(), this, 941007);
        }
    }

    /**
     * Encodes signature_image as PNG bytes and then as Base64 with the DEFAULT flags, which insert
     * line breaks into the output. PNG is lossless, so the quality value 100 does not change the
     * bytes.
     */
    private String getItemSignature() {
        String imageSign = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        signature_image.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] b = byteArrayOutputStream.toByteArray();
        imageSign = Base64.encodeToString(b, Base64.DEFAULT);
        return imageSign;
    }

    /**
     * Keys are numbered from 1 because k is i + 1, so the first capture is item_image_data_1 and
     * the third is item_image_data_3, matching photo_count. It writes into the shared list, so it
     * belongs right after a submit method has filled it.
     */
    public void getImageGallry() {
        for (int i = 0; i < ImageGallery.size(); i++) {
            int k = i + 1;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ImageGallery.get(i).compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] b = byteArrayOutputStream.toByteArray();
            String image = Base64.encodeToString(b, Base64.DEFAULT);
            list.add(new BasicNameValuePair("item_image_data_" + k, image));
        }
    }

    /**
     * Item header for the report path. The photo is loaded from the server image base plus
     * itemphotopath at the dimen_80 size; an empty path shows the placeholder instead.
     */
    private void setTitle_Image() {
        if (!collection.itemphotopath.equals("")) {
            loader.DisplayImage(NetworkManager.IMAGE + collection.itemphotopath, R.drawable.placeholder, picIV, (int) context.getResources().getDimension(R.dimen.dimen_80), (int) context.getResources().getDimension(R.dimen.dimen_80), -1);

        } else {
            placeholder.setVisibility(View.VISIBLE);
        }

        String dataT1 = "", dataT2 = "";

        // Each text part is skipped when it is the literal text "null". For example, barcode "B1",
        // name "null" and manufacturer "M" give "B1 M".
        if (!collection.barcode.equals("null")) {
            dataT1 = collection.barcode + " ";
        }
        if (!collection.getItemname().equals("null")) {
            dataT1 = dataT1 + collection.getItemname() + " ";
        }
        if (!collection.getManufacturer_name().equals("null")) {
            dataT1 = dataT1 + collection.getManufacturer_name();
        }

        titleTV1.setText(dataT1);
        // The second line joins site and location the same way, with a space only after the site.
        if (!collection.sitename.equals("null")) {
            dataT2 = collection.sitename + " ";
        }
        if (!collection.locationname.equals("null")) {
            dataT2 = dataT2 + collection.locationname;
        }
        titleTV2.setText(dataT2);
    }

    /**
     * Header for location or site searches on the report path. The image row is hidden, and one
     * wrapping title is built from the collection and serviceOverDue fields.
     */
    private void setTitleImageLocation() {
        if (!collection.itemphotopath.equals("")) {
            loader.DisplayImage(NetworkManager.IMAGE + collection.itemphotopath, R.drawable.placeholder, picIV, (int) context.getResources().getDimension(R.dimen.dimen_80), (int) context.getResources().getDimension(R.dimen.dimen_80), -1);

        } else {
            placeholder.setVisibility(View.VISIBLE);
        }

        String dataT1 = "";
        imageRL.setVisibility(View.GONE);
        // For "location" the order is location, barcode, site, service name, then the formatted
        // due date. Any other servicetype_rel leaves out the location and starts with the site.
        if (serviceOverDue.servicetype_rel.equals("location")) {
            if (!collection.locationname.equals("null")) {
                dataT1 = collection.locationname + " ";
            }
            if (!collection.barcode.equals("null")) {
                dataT1 = dataT1 + collection.barcode + " ";

            }
            if (!collection.sitename.equals("null")) {

                dataT1 = dataT1 + collection.sitename + " ";
            }
            if (!serviceOverDue.service_name.equals("null")) {
                dataT1 = dataT1 + serviceOverDue.service_name + " ";
            }

            if (!serviceOverDue.due_date.equals("null")) {
                dataT1 = dataT1 + getDuedate(serviceOverDue.due_date);
            }

            titleTV1.setText(dataT1);
            // Turning off single-line mode lets the longer combined title wrap.
            titleTV1.setSingleLine(false);
        } else {

            if (!collection.sitename.equals("null")) {
                dataT1 = collection.sitename + " ";
            }
            if (!collection.barcode.equals("null")) {
                dataT1 = dataT1 + collection.barcode + " ";
            }
            if (!serviceOverDue.service_name.equals("null")) {
                dataT1 = dataT1 + serviceOverDue.service_name + " ";
            }

            if (!serviceOverDue.due_date.equals("null")) {
                dataT1 = dataT1 + getDuedate(serviceOverDue.due_date);
            }

            titleTV1.setText(dataT1);
            titleTV1.setSingleLine(false);

        }


    }

    /**
     * Due-path header, with three layouts keyed on servicetype_rel. The picture comes from
     * userphotopath rather than an item photo.
     */
    private void setTitle_Image2() {
        if (!collection2.userphotopath.equals("")) {
            loader.DisplayImage(NetworkManager.IMAGE + collection2.userphotopath, R.drawable.placeholder, picIV, (int) context.getResources().getDimension(R.dimen.dimen_80), (int) context.getResources().getDimension(R.dimen.dimen_80), -1);

        } else {
            placeholder.setVisibility(View.VISIBLE);
        }

        String dataT1 = "", dataT2 = "";

        // "location" and "site" hide the image row and build one wrapping line, differing only in
        // whether the location leads.
        if (collection2.servicetype_rel.equals("location")) {
            imageRL.setVisibility(View.GONE);
            if (!collection2.locationname.equals("null")) {
                dataT1 = collection2.locationname + " ";
            }
            if (!collection2.barcode.equals("null")) {
                dataT1 = dataT1 + collection2.barcode + " ";

            }
            if (!collection2.sitename.equals("null")) {

                dataT1 = dataT1 + collection2.sitename + " ";
            }
            if (!collection2.service_name.equals("null")) {
                dataT1 = dataT1 + collection2.service_name + " ";
            }

            if (!collection2.due_date.equals("null")) {
                dataT1 = dataT1 + getDuedate(collection2.due_date);
            }

            titleTV1.setText(dataT1);
            titleTV1.setSingleLine(false);
        } else if (collection2.servicetype_rel.equals("site")) {
            imageRL.setVisibility(View.GONE);
            if (!collection2.sitename.equals("null")) {
                dataT1 = collection2.sitename + " ";
            }
            if (!collection2.barcode.equals("null")) {
                dataT1 = dataT1 + collection2.barcode + " ";
            }
            if (!collection2.service_name.equals("null")) {
                dataT1 = dataT1 + collection2.service_name + " ";
            }

            if (!collection2.due_date.equals("null")) {
                dataT1 = dataT1 + getDuedate(collection2.due_date);
            }

            titleTV1.setText(dataT1);
            titleTV1.setSingleLine(false);
        } else {
            if (!collection2.barcode.equals("null")) {
                dataT1 = collection2.barcode + " ";
            }
            if (!collection2.item_manu_name.equals("null")) {
                dataT1 = dataT1 + collection2.item_manu_name + " ";
            }
            if (!collection2.manufacturer_name.equals("null")) {
                dataT1 = dataT1 + collection2.manufacturer_name;
            }

            titleTV1.setText(dataT1);
            if (!collection2.sitename.equals("null")) {
                dataT2 = collection2.sitename + " ";
            }
            if (!collection2.locationname.equals("null")) {
                dataT2 = dataT2 + collection2.locationname;
            }
            titleTV2.setText(dataT2);

        }


    }

    /**
     * Reorders the dash-separated date at the start of the value. The text before the first space
     * is split on "-", and its parts are reversed and joined by "/", so "Y-M-D hh:mm" becomes
     * "D/M/Y". Null, empty, "N/A" and "null" values are returned unchanged.
     */
    private String getDuedate(String date) {
        if (date != null && !date.equals("") && !date.equals("N/A") && !date.equals("null")) {
            String[] arr = date.split(" ");
            // The first token must have at least three dash-separated parts; with fewer, reading
            // index 2 throws ArrayIndexOutOfBoundsException.
            String[] arr2 = arr[0].split("-");

            date = arr2[2] + "/" + arr2[1] + "/" + arr2[0];

        }
        return date;
    }

    /*
   * Load the questions of the selected service
   * */
    private void loadQuestions() {
        String username = (String) util.getFromSharedPreference(VariableType.STRING, "username");
        String password = (String) util.getFromSharedPreference(VariableType.STRING, "password");
        String timestamp = "" + (new Date()).getTime();
        // The service id comes from collection2 on the due path and from serviceOverDue on the
        // report path, so ParseDueData must already have run for the report path.
        String service_id;
        if (searchtype != null && searchtype.equals("Service Due")) {
            service_id = collection2.service_id;
        } else {
            service_id = serviceOverDue.service_id;
        }

        list.clear();
        list.add(new BasicNameValuePair("username", username));
        list.add(new BasicNameValuePair("password", password));
        list.add(new BasicNameValuePair("timestamp", timestamp));
        list.add(new BasicNameValuePair("service_id", service_id));
        util.showProgressDialog("Loading..");
        // Tagged with NetworkListeners.ServiceReport so that onResultSuccess passes the reply to
        // onLoadQuestion. The progress dialog stays up until a result or a failure arrives.
        manager.getData(NetworkManager.API + "service_DueQuestion", "POST", list, manager.isNetworkAvailable(), this, NetworkListeners.ServiceReport);
    }

    /**
     * Reads only element 0 of the JSON array and pulls each field through ItemList.validateJson.
     * On a JSONException, including an empty array, the trace is printed and serviceOverDue stays
     * unassigned.
     */
    private void ParseDueData(String dueData) {
        try {
            JSONArray jsonArray = new JSONArray(dueData);
            JSONObject job = jsonArray.getJSONObject(0);
            String service_id = ItemList.validateJson(job, "service_id");
            String ser_itemname = ItemList.validateJson(job, "ser_itemname");
            String ser_catname = ItemList.validateJson(job, "ser_catname");
            String account_id = ItemList.validateJson(job, "account_id");
            String manager_id = ItemList.validateJson(job, "manager_id");
            String service_type = ItemList.validateJson(job, "service_type");
            String sublastname = ItemList.validateJson(job, "sublastname");
            String manfirstname = ItemList.validateJson(job, "manfirstname");
            String category_id = ItemList.validateJson(job, "category_id");
            String frequency = ItemList.validateJson(job, "frequency");
            String service_name = ItemList.validateJson(job, "service_name");
            String subfirstname = ItemList.validateJson(job, "subfirstname");
            String manlastname = ItemList.validateJson(job, "manlastname");
            String id = ItemList.validateJson(job, "id");
            String create_date = ItemList.validateJson(job, "create_date");
            String item_id = ItemList.validateJson(job, "item_id");
            String submanager_id = ItemList.validateJson(job, "submanager_id");
            String action = ItemList.validateJson(job, "action");
            String due_date = ItemList.validateJson(job, "due_date");
            String frequency_id = ItemList.validateJson(job, "frequency_id");
            String start_date = ItemList.validateJson(job, "start_date");
            String category_of_check = ItemList.validateJson(job, "category_of_check");
            String servicetype_rel = ItemList.validateJson(job, "servicetype_rel");


            Log.e("Service Id", service_id);
            Log.e("Service Id", ser_catname);
            Log.e("Service Id", service_type);
            serviceOverDue = new ServiceDueReport(service_id, ser_itemname, ser_catname, account_id, manager_id, service_type,
                    sublastname, manfirstname, category_id, frequency, service_name, subfirstname, manlastname, id, create_date,
                    item_id, submanager_id, action, due_date, frequency_id, start_date, category_of_check, false, servicetype_rel);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the current time under "min" in fresh arguments and shows the reused picker. It then
     * clears the picker's old listener and registers this fragment with the tapped TextView, which
     * onDateSet receives back. Any exception is printed and swallowed.
     */
    private void showDatePickerDialog(TextView v) {
        try {

            Calendar.getInstance();

            long date2 = new Date().getTime();

            Bundle b = new Bundle();


            b.putLong("min", date2);

            datePickerFragment.setArguments(b);

            datePickerFragment.show(getFragmentManager(), ServiceReportFragment.class.toString());

            datePickerFragment.ClearListener();

            datePickerFragment.setOnDateChangeListener(v, this);


        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void onResultSuccess(String result, int requestNo) {
        // The request number ties each response to its call: 941007 is the completion submit and
        // ServiceReport is the question load. Any other number is ignored and leaves the progress
        // dialog showing.
        switch (requestNo) {
            case 941007:
                util.hideProgressDialog();
                onSubmitData(result);
                break;
            case NetworkListeners.ServiceReport:
                util.hideProgressDialog();
                onLoadQuestion(result);
                break;
        }
    }

    /**
     * A true booError value in the reply is what shows the success message. Pressing OK finishes
     * the host, opens DashBoard and plays the slide animation. A false value, a missing key or
     * unparsable text shows "Check not Completed".
     */
    private void onSubmitData(String result) {
        Log.d("result ", result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            boolean issuccess = jsonObject.getBoolean("booError");
            String msg = "Check Completed Successfully";
            if (issuccess) {
                util.showAlertMessage(msg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                        getActivity().startActivity(new Intent(context, DashBoard.class));
                        getActivity().overridePendingTransition(R.anim.slideright1, R.anim.slideright2);
                    }
                });
            } else {
                util.showAlertMessage("Check not Completed ");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            util.showAlertMessage("Check not Completed ");
        }
    }

    /**
     * Turns the reply into QuestionModel entries from question_details and one ServiceDatail from
     * the first service_detail element, then builds the form. A null reply, or any JSONException
     * such as a missing array, shows "No questions found" and closes the host when dismissed.
     */
    private void onLoadQuestion(String result) {
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.getJSONArray("question_details");
                for (int x = 0; x < jsonArray.length(); x++) {
                    JSONObject job = jsonArray.getJSONObject(x);
                    String id = ItemList.validateJson(job, "id");
                    String question_text = ItemList.validateJson(job, "question_text");
                    String question_type = ItemList.validateJson(job, "question_type");
                    String question_value = ItemList.validateJson(job, "question_value");
                    String order_value = ItemList.validateJson(job, "order_value");
                    String service_id = ItemList.validateJson(job, "service_id");
                    QuestionModel model = new QuestionModel(id, question_text, question_type, question_value, order_value, service_id);
                    quesList.add(model);
                }
                JSONArray jarr = jsonObject.getJSONArray("service_detail");
                // Only the first service_detail entry is read; an empty array throws and takes the
                // "No questions found" route.
                JSONObject jsonObject1 = jarr.getJSONObject(0);
                String service_id = ItemList.validateJson(jsonObject1, "service_id");
                String service_name = ItemList.validateJson(jsonObject1, "service_name");
                String service_type = ItemList.validateJson(jsonObject1, "service_type");
                String category_id = ItemList.validateJson(jsonObject1, "category_id");
                String item_id = ItemList.validateJson(jsonObject1, "item_id");
                String frequency_id = ItemList.validateJson(jsonObject1, "frequency_id");
                String start_date = ItemList.validateJson(jsonObject1, "start_date");
                String due_date = ItemList.validateJson(jsonObject1, "due_date");
                String last_service_check = ItemList.validateJson(jsonObject1, "last_service_check");
                String manager_id = ItemList.validateJson(jsonObject1, "manager_id");
                String submanager_id = ItemList.validateJson(jsonObject1, "submanager_id");
                String action = ItemList.validateJson(jsonObject1, "action");
                String signature = ItemList.validateJson(jsonObject1, "signature");
                String photo_check = ItemList.validateJson(jsonObject1, "photo_check");
                String note_field = ItemList.validateJson(jsonObject1, "note_field");
                String active = ItemList.validateJson(jsonObject1, "active");
                String account_id = ItemList.validateJson(jsonObject1, "account_id");
                String create_date = ItemList.validateJson(jsonObject1, "create_date");
                String logged_by = ItemList.validateJson(jsonObject1, "logged_by");
                String servicetype_rel = ItemList.validateJson(jsonObject1, "servicetype_rel");

                serviceDatail = new ServiceDatail(service_id, service_name, service_type, category_id, item_id, frequency_id, start_date,
                        due_date, last_service_check, manager_id, submanager_id, action, signature, photo_check, note_field, active, account_id, create_date, logged_by, servicetype_rel);

                // The views are built only after serviceDatail is set, because addCustomView reads
                // its flags.
                addCustomView();

            } catch (JSONException e1) {
                e1.printStackTrace();
                util.showAlertMessage("No questions found", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                        getActivity().overridePendingTransition(R.anim.slideright1, R.anim.slideright2);
                    }
                });
            }

        } else {
            util.showAlertMessage("No questions found", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.slideright1, R.anim.slideright2);
                }
            });
        }

    }

    /**
     * Stacks views in a fixed order: one row per question from the adapter, then the action, photo
     * and signature sections when their values are "1", and the toggle row last. Creating the
     * toggle row sets the fields that let the submit listeners proceed.
     */
    private void addCustomView() {
        View convertview, view;

        for (int i = 0; i < quesList.size(); i++) {
            convertview = null;
            // A null convertView is passed each time, so the adapter builds a new row for every
            // question.
            view = adapter.getView(i, convertview, null);
            cointainerLL.addView(view);
        }
        if(serviceDatail.action.equals("1")) {
            convertview = null;
            view = changeActionView(convertview, null);
            cointainerLL.addView(view);
        }
        if(serviceDatail.photo_check.equals("1")) {
            convertview = null;
            view = changePhotoView(convertview, null);
            cointainerLL.addView(view);
        }
        if(serviceDatail.signature.equals("1")) {
            convertview = null;
            view = addSignatureView(convertview, null);
            cointainerLL.addView(view);
        }

        convertview = null;
        view = changeCheckedView(convertview, null);
        cointainerLL.addView(view);

    }


    /**
     * Both requests fail the same way: the dialog is hidden and the failure text is shown,
     * whatever the request number.
     */
    @Override
    public void onResultFailure(String failure, int requestNo) {
        util.hideProgressDialog();
        util.showAlertMessage(failure);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CAPTURE_IMAGE is the camera request from capturePhoto. The thumbnail from the "data"
        // extra is shown first and then appended to ImageGallery, whose order sets the
        // item_image_data numbering.
        if (requestCode == QuestionAdapter.CAPTURE_IMAGE && resultCode == Activity.RESULT_OK) {
            Bundle extras = data.getExtras();
            Bitmap imageBitmap = (Bitmap) extras.get("data");
            setImageGallary(imageBitmap);
            ImageGallery.add(imageBitmap);
        }
        // The "byteArray" extra is decoded into signature_image. The views are looked up inside
        // cointainerLL because addSignatureView added them there, and the label changes to "EDIT
        // SIGNATURE".
        if (requestCode == QuestionAdapter.SIGNATUE_REQUEST && resultCode == Activity.RESULT_OK) {
            isSignature = true;
            byte[] byteArray = data.getByteArrayExtra("byteArray");
            signature_image = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            View view = cointainerLL;
            ImageView signIV = (ImageView) view.findViewById(R.id.signIV);
            TextView getsignTV = (TextView) view.findViewById(R.id.getsignTV);
            LinearLayout signViewLL = (LinearLayout) view.findViewById(R.id.signViewLL);
            signIV.setImageBitmap(signature_image);
            signViewLL.setVisibility(View.VISIBLE);
            getsignTV.setText("EDIT SIGNATURE");

        }
        // Runs for any result code, so the detector is created on return from the settings screen
        // whether or not GPS was turned on.
        if (requestCode == Gps_request) {
            detector = new LocationDetector(context);
        }
    }

    /**
     * Adds a thumbnail to the imageContainer inside the photo section of cointainerLL, so the
     * photo section must already be on screen.
     */
    private void setImageGallary(Bitmap image) {
        LinearLayout imageContainer = (LinearLayout) cointainerLL.findViewById(R.id.imageContainer);
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(R.layout.concheck_image, null);
        ImageView picIV = (ImageView) v.findViewById(R.id.takepicIV);
        picIV.setImageBitmap(image);
        picIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // LinearLayout.LayoutParams take pixels, so the 80 by 80 size and the 10 margins are not
        // scaled for screen density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(80, 80);
        params.setMargins(10, 10, 10, 10);
        picIV.setLayoutParams(params);
        picIV.setPadding(1, 1, 1, 1);
        imageContainer.addView(picIV);
    }

    @Override
    public void onDateSet(TextView button, DatePicker view, int year, int month, int day) {
        if (button != null) {
            String date;
            if (day < 10) {
                date = "0" + day;
            } else
                date = day + "";
            month = month + 1;
            String mon;
            if (month < 10) {
                mon = "0" + month;
            } else {
                mon = month + "";
            }
            String yr = year + "";
            selectedDate = date + "-" + mon + "-" + yr;
            button.setText(date + "/" + mon + "/" + yr);
        }
    }

    /**
     * Inflates the photo section. Tapping its camera image calls capturePhoto, whose result
     * arrives in onActivityResult.
     */
    private View changePhotoView(View convertview, QuestionModel model) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.photoview, null);
        ImageView picIv = (ImageView) view.findViewById(R.id.takepic);
        picIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                capturePhoto();
            }
        });
        return view;
    }

    /**
     * Inflating this row is the only place the three toggles are assigned, which is what lets the
     * meTB checks in the submit listeners pass.
     */
    private View changeCheckedView(View convertview, QuestionModel model) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.checkedtext, null);
        meTB = (ToggleButton) view.findViewById(R.id.meTB);
        submanagerTB = (ToggleButton) view.findViewById(R.id.submanagerTB);
        managetTB = (ToggleButton) view.findViewById(R.id.managerTB);
        return view;
    }

    /**
     * Tapping the row opens SignatureActivity for a result under QuestionAdapter.SIGNATUE_REQUEST;
     * onActivityResult handles the returned bytes.
     */
    private View addSignatureView(View convertview, QuestionModel model) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.addsignatureview, null);
        LinearLayout getsignLL = (LinearLayout) view.findViewById(R.id.getsignLL);
        getsignLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, SignatureActivity.class);
                startActivityForResult(i, QuestionAdapter.SIGNATUE_REQUEST);
            }
        });
        return view;
    }


    private void capturePhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Launches only if some app handles ACTION_IMAGE_CAPTURE; otherwise the tap does nothing.
        // The thumbnail comes back in the "data" extra.
        if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, QuestionAdapter.CAPTURE_IMAGE);
            // The transition is applied to whichever host activity the path set in onCreate.
            if (searchtype != null && searchtype.equals("Service Due")) {
                activity2.overridePendingTransition(R.anim.ideal, R.anim.slideup1);
            } else {
                activity.overridePendingTransition(R.anim.ideal, R.anim.slideup1);
            }
        }
    }

    /**
     * Builds the action section. The spinner uses the shared actionAdapter, and the date row
     * starts at today.
     */
    private View changeActionView(View convertview, QuestionModel model) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.actionview, null);
        dateTV = (TextView) view.findViewById(R.id.dateTV);
        actionnoteET = (EditText) view.findViewById(R.id.actionnoteET);
        actionSP = (Spinner) view.findViewById(R.id.actionSP);
        actionSP.setAdapter(actionAdapter);
        Calendar.getInstance();

        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        month = month + 1;
        // Seeded unpadded as day-month-year, unlike onDateSet, so a day of 5 stays "5" until the
        // user picks a date.
        selectedDate = day + "-" + month + "-" + year;
        dateTV.setText(day + "/" + month + "/" + year);
        // Tapping the date opens the picker with this TextView as the target that onDateSet
        // updates.
        dateTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog((TextView) v);
            }
        });
        return view;
    }

    /**
     * AsyncTask whose doInBackground issues a GET and reads the body line by line, adding a
     * newline after each line. It returns the collected text, or "" when opening the connection or
     * getting the stream throws.
     */
    class GetAddres extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... data) {
            try {
                URL url = new URL("");
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.setDoInput(true);
                connection.setUseCaches(false);
                connection.setRequestMethod("GET");
                InputStream input = connection.getInputStream();
                BufferedInputStream in = new BufferedInputStream(input);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
                StringBuilder stringBuilder = new StringBuilder();
                // A read error keeps the lines already read; the finally block closes the stream
                // either way.
                try {
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line + "\n");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return stringBuilder.toString();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String mdata) {
            super.onPostExecute(mdata);
        }
    }

    /**
     * Holder for the service_detail reply. Its fields are package-private strings exactly as
     * validateJson returned them, and action, signature and photo_check are compared with "1" to
     * switch form sections on.
     */
    public class ServiceDatail {
        String service_id, service_name, service_type, category_id, item_id, frequency_id, start_date,
                due_date, last_service_check, manager_id, submanager_id, action, signature, photo_check, note_field,
                active, account_id, create_date, logged_by, servicetype_rel;

        public ServiceDatail(String service_id, String service_name, String service_type, String category_id, String item_id, String frequency_id, String start_date,
                             String due_date, String last_service_check, String manager_id, String submanager_id, String action, String signature, String photo_check, String note_field,
                             String active, String account_id, String create_date, String logged_by, String servicetype_rel) {
            this.service_id = service_id;
            this.service_name = service_name;
            this.service_type = service_type;
            this.category_id = category_id;
            this.item_id = item_id;
            this.frequency_id = frequency_id;
            this.start_date = start_date;
            this.due_date = due_date;
            this.last_service_check = last_service_check;
            this.manager_id = manager_id;
            this.submanager_id = submanager_id;
            this.action = action;
            this.signature = signature;
            this.photo_check = photo_check;
            this.note_field = note_field;
            this.active = active;
            this.account_id = account_id;
            this.create_date = create_date;
            this.logged_by = logged_by;
            this.servicetype_rel = servicetype_rel;
        }
    }
}
