/*
 * Shows a completed check for one item and lets the user send the result to chosen recipients.
 * Create packs the item and the history record into arguments, onCreate reads them back and sets
 * up helpers and location, and onCreateView runs initView, which posts the question request and
 * parses the stored photo links. The question reply reaches onResultSuccess, and
 * OnHistoryQuestions then fills questionList, sets the title and builds the rows in containerLL,
 * with the recipient toggles always added last. The header button then posts the toggle flags to
 * service_historyChecks, and onSendMail shows the reply. Both requests reuse the list field, and
 * the title and photo rows read due_date and imageUrl, which earlier steps fill.
 */
package com.evvonia.service_history;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.evvonia.imageload.ImageLoader;
import com.evvonia.itemlookupparam.ItemlookUpParam;
import com.evvonia.itemlookupparam.adapter.ActionAdapter;
import com.evvonia.itemlookupparam.collection.Actions;
import com.evvonia.network.BasicNameValuePair;
import com.evvonia.network.NetworkListeners;
import com.evvonia.network.NetworkManager;
import com.evvonia.service_report.QuestionModel;
import com.evvonia.utility.IWAUtil;
import com.evvonia.utility.LocationDetector;
import com.evvonia.utility.VariableType;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompleteServiceHistory extends Fragment implements NetworkListeners {

    private Context context;
    private ImageLoader loader;
    private NetworkManager manager;
    private IWAUtil util;
    private ServiceHistoryActivity activity;
    /**
     * Question rows parsed from the reply; entries are only appended, never cleared, so a second
     * reply would add its rows after the first.
     */
    ArrayList<HistoryQuestionAdapter.DataObject> questionList = new ArrayList<>();
    private HistoryQuestionAdapter adapter;
    private LinearLayout cointainerLL;
    private RelativeLayout imageRL;
    private ImageView picIV,placeholder;
    /**
     * Photo paths from service_photoarr; parseImageLinks fills it and startDownloadImage reads it
     * when the photo row is built.
     */
    ArrayList<String> imageUrl = new ArrayList<>();
    private TextView titleTV1, titleTV2;
    private SearchItemCollection collection;
    private LocationDetector detector;
    private ToggleButton meTB,managerTB,submanagerTB;
    /**
     * Static, so it is shared by every instance; each onCreate replaces it with one built from the
     * stored "itemLookUp" string.
     */
    public static ItemlookUpParam itemlookUpParam;
    private ArrayList<Actions> actionsList;
    private com.evvonia.itemlookupparam.adapter.ActionAdapter actionAdapter;

    private String manager_id,submanager_id;
    /**
     * Request code that links the location-settings screen started in onCreate to the check in
     * onActivityResult.
     */
    private int Gps_request = 1230;
    /**
     * Stays empty until the question reply sets it; both title builders skip the due date while it
     * is empty.
     */
    private String due_date = "";
    ServiceHistoryDetailModel serviceHistoryDetailModel;

    /**
     * Creates the fragment with the item as a Parcelable under "collection" and the history record
     * as a Serializable under "historyCollection"; onCreate reads these same keys, so the two must
     * stay in step.
     */
    public static CompleteServiceHistory Create(SearchItemCollection collection,ServiceHistoryDetailModel serviceHistoryDetailModel) {
        CompleteServiceHistory fragment = new CompleteServiceHistory();
        Bundle bundle = new Bundle();
        bundle.putParcelable("collection", collection);
        bundle.putSerializable("historyCollection", serviceHistoryDetailModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context and activity are the same object, and the cast means the host activity must be a
        // ServiceHistoryActivity or a ClassCastException is thrown here.
        context = activity = (ServiceHistoryActivity) getActivity();
        util = new IWAUtil(context);
        loader = new ImageLoader(context);
        manager = new NetworkManager(context);

        serviceHistoryDetailModel = (ServiceHistoryDetailModel) getArguments().getSerializable("historyCollection");

        collection = (SearchItemCollection) getArguments().getParcelable("collection");
        itemlookUpParam = new ItemlookUpParam((String) util.getFromSharedPreference(VariableType.STRING,"itemLookUp"),context);


        detector = new LocationDetector(context);
        // With GPS off, the alert's button opens the system location settings for a result;
        // onActivityResult then rebuilds the detector when the user returns.
        if (!util.isGpsEnble()) {
            util.showAlertMessage("Please Enable Gps", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, Gps_request);
                }
            });

        } else {
            detector = new LocationDetector(context);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, so the layout's own root layout parameters are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.service_report, null);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the header title and the second-button handler are set again
        // each time the fragment returns to the foreground.
        activity.changeHeaderTitle("Check Form");
        activity.setSecondButton(listener);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The toggles come with the questions reply; there is nothing to send before it.
            if (meTB != null) sendMail();
        }
    };
    /**
     * One shared parameter list for both requests; each builder clears it before adding its own
     * pairs.
     */
    List<BasicNameValuePair> list = new ArrayList<>();

    private void sendMail() {
        String historyid = serviceHistoryDetailModel.historyid;
        String service_name = serviceHistoryDetailModel.service_name;
        String barcode = collection.barcode;
        String manufacturer_name = collection.manufacturer_name;
        String sitename = collection.sitename;
        String locationname = collection.locationname;
        String recservice_checkbox ;
        String manservice_checkbox;
        String submanservice_checkbox;
        // Each toggle becomes the flag "1" or "0". The toggles are assigned only in
        // changeCheckedView, so the send button waits for the question reply to be rendered.
        if(meTB.isChecked()){
            recservice_checkbox = "1";
        }else{
            recservice_checkbox = "0";
        }
        if(managerTB.isChecked()){
            manservice_checkbox = "1";
        }else{
            manservice_checkbox = "0";
        }
        if(submanagerTB.isChecked()){
            submanservice_checkbox = "1";
        }else{
            submanservice_checkbox = "0";
        }
        String service_id = serviceHistoryDetailModel.service_id;

        String username = (String) util.getFromSharedPreference(VariableType.STRING,"username");
        String password = (String) util.getFromSharedPreference(VariableType.STRING,"password");
        // Milliseconds since the epoch, sent as a decimal string.
        String timestamp = new Date().getTime() + "";

        list.clear();
        list.add(new BasicNameValuePair("username", username));
        list.add(new BasicNameValuePair("password", password));
        list.add(new BasicNameValuePair("timestamp", timestamp));
        list.add(new BasicNameValuePair("apptype", "evvonia"));
        list.add(new BasicNameValuePair("history_id", historyid));
        list.add(new BasicNameValuePair("service_name", service_name));
        list.add(new BasicNameValuePair("barcode", barcode));
        list.add(new BasicNameValuePair("manufacturer_name", manufacturer_name));
        list.add(new BasicNameValuePair("sitename", sitename));
        list.add(new BasicNameValuePair("locationname", locationname));
        list.add(new BasicNameValuePair("recservice_checkbox", recservice_checkbox));
        list.add(new BasicNameValuePair("manservice_checkbox", manservice_checkbox));
        list.add(new BasicNameValuePair("submanservice_checkbox", submanservice_checkbox));
        list.add(new BasicNameValuePair("service_id", service_id));
        list.add(new BasicNameValuePair("servicetype_rel", serviceHistoryDetailModel.servicetype_rel));
        list.add(new BasicNameValuePair("service_address", serviceHistoryDetailModel.service_address));

        // When all three flags are "0", only an alert is shown: no progress dialog and no request.
        // Any single "1" is enough to send.
        if(recservice_checkbox.equals("0") && manservice_checkbox.equals("0") && submanservice_checkbox.equals("0")){
            util.showAlertMessage("Please select at least one sending option for check");
        }else {

            util.showProgressDialog("sending mail..");

            // Request number SendMail sends the reply to onSendMail.
            manager.getData(NetworkManager.API + "service_historyChecks", "POST", list, manager.isNetworkAvailable(), this, NetworkListeners.SendMail);
        }
    }


    /**
     * Sends the history id under the key "historyid", even though the local variable holding it is
     * named service_id.
     */
    private void loadQuestions() {
        String username = (String) util.getFromSharedPreference(VariableType.STRING,"username");
        String password = (String) util.getFromSharedPreference(VariableType.STRING,"password");
        String timestamp = new Date().getTime() + "";

        String serdetail_history = serviceHistoryDetailModel.serdetail_history;
        String service_id = serviceHistoryDetailModel.historyid;

        list.clear();
        list.add(new BasicNameValuePair("username", username));
        list.add(new BasicNameValuePair("password", password));
        list.add(new BasicNameValuePair("timestamp", timestamp));
        list.add(new BasicNameValuePair("historyid", service_id));
        list.add(new BasicNameValuePair("serdetail_history", serdetail_history));

        util.showProgressDialog("Loading..");

        // An empty stored address is replaced with the detector's current address before the reply
        // arrives, so addCustomView later shows the address row. service_address must be non-null
        // here, because equals is called on it.
        if(serviceHistoryDetailModel.service_address.equals("")){
            serviceHistoryDetailModel.service_address = detector.getAddress();
        }

        manager.getData(NetworkManager.API + "service_HistoryQuestion", "POST", list, manager.isNetworkAvailable(), this, NetworkListeners.ServiceHistory);

    }


    private void initView(View view) {
        // A copy of the lookup actions is used both by the spinner's adapter and by
        // changeActionView's search, so spinner positions match indexes in actionsList.
        actionsList = new ArrayList<>(itemlookUpParam.getActions());
        actionAdapter = new ActionAdapter(context, actionsList);
        cointainerLL = (LinearLayout) view.findViewById(R.id.containerLL);
        adapter = new HistoryQuestionAdapter(questionList,context);

        picIV = (ImageView) view.findViewById(R.id.picIV);
        placeholder = (ImageView) view.findViewById(R.id.placeholder);
        imageRL = (RelativeLayout) view.findViewById(R.id.imageRL);

        titleTV1 = (TextView) view.findViewById(R.id.titleTV1);
        titleTV2 = (TextView) view.findViewById(R.id.titleTV2);
        loadQuestions();

        // imageUrl is read only when the photo row is built from the question reply, so it must be
        // filled before that reply is handled.
        parseImageLinks();
    }

    /**
     * Used outside location/site search. The text "null" counts as absent. For example, barcode
     * "A12", item name "null" and manufacturer "Acme" give "A12 Acme"; site and location go on the
     * second line.
     */
    private void setTitle_Image() {
        // An empty photo path shows the placeholder instead of loading an image.
        if (!collection.itemphotopath.equals(""))
            loader.DisplayImage(NetworkManager.IMAGE + collection.itemphotopath, R.drawable.placeholder, picIV,
                    (int)context.getResources().getDimension(R.dimen.dimen_80), (int)context.getResources().getDimension(R.dimen.dimen_80),-1);
        else
            placeholder.setVisibility(View.VISIBLE);
        String dataT1 = "";
        String dataT2 = "";
        if (!collection.barcode.equals("null"))
            dataT1 = collection.barcode + " ";
        if (!collection.getItemname().equals("null"))
            dataT1 = dataT1 + collection.getItemname() + " ";
        if (!collection.getManufacturer_name().equals("null"))
            dataT1 = dataT1 + collection.getManufacturer_name();

        titleTV1.setText(dataT1);


        if (!collection.sitename.equals("null"))
            dataT2 = collection.sitename + " ";
        if (!collection.locationname.equals("null"))
            dataT2 = dataT2 + collection.locationname;
        titleTV2.setText(dataT2);
    }


    /**
     * Used for location/site search. The image area is hidden and the title becomes one wrapping
     * line. For "location" records the order is location, barcode, site, service name, due date;
     * for any other type it is site, barcode, service name, due date, without the location name.
     */
    private void setTitleImageLocation() {
        if (!collection.itemphotopath.equals(""))
            loader.DisplayImage(NetworkManager.IMAGE + collection.itemphotopath, R.drawable.placeholder, picIV,
                    (int) context.getResources().getDimension(R.dimen.dimen_80), (int)context.getResources().getDimension(R.dimen.dimen_80),-1);
        else
            placeholder.setVisibility(View.VISIBLE);

        imageRL.setVisibility(View.GONE);
        String dataT1 = "";
        titleTV1.setSingleLine(false);
        if (serviceHistoryDetailModel.servicetype_rel.equals("location")) {
            if (!collection.locationname.equals("null"))
                dataT1 = collection.locationname + " ";
            if (!collection.barcode.equals("null"))
                dataT1 = dataT1 + collection.barcode + " ";
            if (!collection.sitename.equals("null"))
                dataT1 = dataT1 + collection.sitename + " ";
            if (!serviceHistoryDetailModel.service_name.equals(""))
                dataT1 = dataT1 + serviceHistoryDetailModel.service_name + " ";
            if (!due_date.equals(""))
                dataT1 = dataT1 + getDuedate(due_date);

            titleTV1.setText(dataT1);
        }else{

            if (!collection.sitename.equals("null"))
                dataT1 = collection.sitename + " ";
            if (!collection.barcode.equals("null"))
                dataT1 = dataT1 + collection.barcode + " ";
            if (!serviceHistoryDetailModel.service_name.equals(""))
                dataT1 = dataT1 + serviceHistoryDetailModel.service_name + " ";
            if (!due_date.equals(""))
                dataT1 = dataT1 + getDuedate(due_date);

            titleTV1.setText(dataT1);
            titleTV1.setSingleLine(false);
        }
    }


    /**
     * Returns null, "", "N/A" and "null" unchanged. Otherwise it takes the text before the first
     * space, splits it on dashes and joins the first three parts in reverse with slashes, so
     * "a-b-c rest" becomes "c/b/a". Input with fewer than two dashes before the space throws
     * ArrayIndexOutOfBoundsException at the indexing.
     */
    private String getDuedate(String due_date) {
        if(due_date!=null && !due_date.equals("") && !due_date.equals("N/A") && !due_date.equals("null")) {
            String[] arr = due_date.split(" ");
            String[] arr2 = arr[0].split("-");
            due_date = arr2[2] + "/" + arr2[1] + "/" + arr2[0];
        }
        return due_date;
    }

    @Override
    public void onResultSuccess(String result, int requestNo) {
        Log.d("result",result);
        // Dispatches on the request number given when the request was sent; any other number is
        // ignored and leaves the progress dialog showing.
        switch (requestNo) {
            case NetworkListeners.ServiceHistory:
                util.hideProgressDialog();
                OnHistoryQuestions(result);
                break;
            case NetworkListeners.SendMail:
                util.hideProgressDialog();
                onSendMail(result);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detector is rebuilt whatever the result code is, so it runs whether or not the user
        // actually turned GPS on.
        if (requestCode == Gps_request) {
            detector = new LocationDetector(context);
        }
    }

    private void onSendMail(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            // A false "booError" is treated as success: the message is shown and its button closes
            // this activity, opens DashBoard and plays the slide animation. A true value only
            // shows the message.
            boolean isMailSent = jsonObject.getBoolean("booError");
            String msg= jsonObject.getString("msg");

            if(!isMailSent){
                util.showAlertMessage(msg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                        getActivity().startActivity(new Intent(context,DashBoard.class));
                        getActivity().overridePendingTransition(R.anim.slideright1,R.anim.slideright2);

                    }
                });
            }else{

                util.showAlertMessage(msg);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            util.showAlertMessage("mail not sent");
        }
    }

    @Override
    public void onResultFailure(String failure, int requestNo) {
        util.hideProgressDialog();
        util.showAlertMessage(failure);
    }

    /**
     * Needs both "question_details" and "service_detail" arrays, and reads only the first
     * service_detail entry. Any JSONException, such as an empty service_detail array, stops the
     * method before the title and rows are built, so the toggles are never created and the send
     * button does nothing.
     */
    private void OnHistoryQuestions(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.getJSONArray("question_details");

            JSONArray service_detailArray = jsonObject.getJSONArray("service_detail");
            JSONObject job1 = service_detailArray.getJSONObject(0);
            manager_id = ItemList.validateJson(job1,"manager_id");
            submanager_id = ItemList.validateJson(job1,"submanager_id");
            due_date = ItemList.validateJson(job1,"due_date");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject job = jsonArray.getJSONObject(i);
                String ques_text = ItemList.validateJson(job, "ques_text");
                String ques_type = ItemList.validateJson(job, "ques_type");
                String dueansfield = ItemList.validateJson(job, "dueansfield");
                String order_value = ItemList.validateJson(job, "order_value");
                String dueansfieldtext = ItemList.validateJson(job, "dueansfieldtext");
                String dueansfieldunit = ItemList.validateJson(job, "dueansfieldunit");

                HistoryQuestionAdapter.DataObject obj= new HistoryQuestionAdapter.DataObject(ques_text,
                        ques_type, dueansfield, order_value, dueansfieldtext, dueansfieldunit);
                questionList.add(obj);
            }

            // The static Scanner.isLocationSiteSearch flag chooses between the location-style
            // title and the item-style title.
            if(Scanner.isLocationSiteSearch){
                setTitleImageLocation();
            }else{
                setTitle_Image();
            }

            addCustomView();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds rows in a fixed order: one row per question, the address row if the address is
     * non-empty, the action row if action is "1", the photo row if photo_check is "1", and last
     * the recipient toggles, which are always added.
     */
    private void addCustomView() {
        View view = null;
        for (int i = 0; i < questionList.size(); i++) {
            // Every question gets a fresh row instead of a recycled one
            view = null;
            view = adapter.getView(i, view, null);
            if (view != null)
                cointainerLL.addView(view);
        }

        if(!serviceHistoryDetailModel.service_address.equals("")) {

            View addressView = addAddressView();

            cointainerLL.addView(addressView);
        }

        if(serviceHistoryDetailModel.action.equals("1")){
            // changeActionView inflates its own layout, so the last question row passed in here is
            // not reused.
            View action = changeActionView(view,null);
            cointainerLL.addView(action);
        }


        if (serviceHistoryDetailModel.photo_check.equals("1")){
            view=null;
            view = changePhotoView(view, null);
            cointainerLL.addView(view);
        }

        view=null;
        view = changeCheckedView(view, null);
        cointainerLL.addView(view);
    }

    /**
     * Builds a photo row with the camera area hidden and fills its container with one thumbnail
     * per link in imageUrl.
     */
    private View changePhotoView(View view, QuestionModel model) {
        view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.photoview, null);
        ImageView takepic = (ImageView) view.findViewById(R.id.takepic);
        RelativeLayout imgRL = (RelativeLayout) view.findViewById(R.id.imgRL);
        imgRL.setVisibility(View.GONE);
        LinearLayout imageContainer = (LinearLayout) view.findViewById(R.id.imageContainer);

        startDownloadImage(imageContainer);

        return view;

    }

    /**
     * service_photoarr must be a JSON array of path strings. If parsing fails, the error is only
     * printed and imageUrl keeps whatever links were added before it failed, so the photo row may
     * show no thumbnails or only some.
     */
    private void parseImageLinks() {
        String service_photoarr = serviceHistoryDetailModel.service_photoarr;
        try {
            JSONArray jsonArray = new JSONArray(service_photoarr);

            for (int i = 0; i < jsonArray.length(); i++) {

                String link = jsonArray.getString(i);
                imageUrl.add(link);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }



        /**
         * Each thumbnail is 80 by 80 pixels with 10-pixel margins, and its view id is its index in
         * imageUrl. Each image loads from NetworkManager.IMAGE plus the path, with blue_rect shown
         * until then.
         */
        private void startDownloadImage(LinearLayout imageContainer) {
            ImageView img = null;

            for (int i = 0; i < imageUrl.size(); i++) {

                img = (ImageView) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.concheck_image, null).findViewById(R.id.takepicIV);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(80,80);
                params.setMargins(10, 10, 10, 10);
                img.setLayoutParams(params);
                img.setPadding(1, 1, 1, 1);
                img.setId(i);
                img.setOnClickListener(onClick);
                imageContainer.addView(img);
                loader.DisplayImage(NetworkManager.IMAGE + imageUrl.get(i),R.drawable.blue_rect,img);
            }
        }



        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView imageview = (ImageView) v;
                showBitamp(imageview);
            }
        };

        /**
         * Sends whatever drawable the thumbnail shows at that moment, compressed to PNG (the
         * quality value has no effect on PNG), to ShowImage as the "image" byte-array extra. A
         * null or non-bitmap drawable throws, and the catch shows "No Photo Found..!".
         */
        public void showBitamp(ImageView takepic) {

            try {
                Bitmap myBitmap = ((BitmapDrawable) takepic.getDrawable()).getBitmap();

                BitmapFactory.Options opts = new BitmapFactory.Options();

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                myBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] byteArray = stream.toByteArray();

                Intent intent = new Intent(context, ShowImage.class);
                intent.putExtra("image", byteArray);
                startActivity(intent);
            } catch (Exception e) {
                util.showAlertMessage("No Photo Found..!");
            }
        }

    /**
     * Assigns the three toggle fields read by the send listener and sendMail; until this runs they
     * are null.
     */
    private View changeCheckedView(View view, QuestionModel model) {
        view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.checkedtext, null);

        meTB= (ToggleButton) view.findViewById(R.id.meTB);
        submanagerTB= (ToggleButton) view.findViewById(R.id.submanagerTB);
        managerTB= (ToggleButton) view.findViewById(R.id.managerTB);

        return view;
    }

    private View addAddressView() {
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.history_address, null);

        TextView showAddressTV= (TextView) view.findViewById(R.id.showAddressTV);
        showAddressTV.setText(serviceHistoryDetailModel.service_address);

        return view;
    }

    /**
     * A read-only view of the recorded action. The spinner selects the first action whose id
     * equals recservice and stays at its default position if none match. A null actionnote shows
     * as the text "null" because of the string concatenation. Both inputs are then disabled.
     */
    private View changeActionView(View view, QuestionModel model) {
        view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.actionview, null);

        TextView dateTV = (TextView) view.findViewById(R.id.dateTV);
        final EditText actionnoteET = (EditText) view.findViewById(R.id.actionnoteET);
        Spinner actionSP = (Spinner) view.findViewById(R.id.actionSP);
        actionSP.setAdapter(actionAdapter);
        for(int j =0;j<actionsList.size();j++){
            if(serviceHistoryDetailModel.recservice.equals(actionsList.get(j).id)){
                actionSP.setSelection(j);
                break;
            }
        }


        actionnoteET.setText(""+serviceHistoryDetailModel.actionnote);
        dateTV.setText(ServiceHistoryAdapter.getcompleteDate(serviceHistoryDetailModel.complete_date));

        actionSP.setEnabled(false);
        actionSP.setFocusable(false);
        actionnoteET.setEnabled(false);
        actionnoteET.setFocusable(false);

        return view;
    }



}
