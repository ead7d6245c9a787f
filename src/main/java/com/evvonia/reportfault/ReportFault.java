package com.evvonia.reportfault;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.evvonia.R;
import com.evvonia.Scanner.collection.SearchItemCollection;
import com.evvonia.imageload.ImageLoader;
import com.evvonia.itemlookupparam.ItemlookUpParam;
import com.evvonia.itemlookupparam.adapter.ArrItemStatusesAdapter;
import com.evvonia.itemlookupparam.adapter.PriorityAdapter;
import com.evvonia.itemlookupparam.collection.ArrItemStatuses;
import com.evvonia.itemlookupparam.collection.Priority;
import com.evvonia.network.BasicNameValuePair;
import com.evvonia.network.NetworkListeners;
import com.evvonia.network.NetworkManager;
import com.evvonia.utility.IWAUtil;
import com.evvonia.utility.VariableType;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class ReportFault extends Fragment implements  NetworkListeners {

    //Variables
    Context context;
    ReportFaultActivity activity;
    private ImageView picIV,holderIV,takepic;
    private int REQUEST_IMAGE_CAPTURE=11;
    private TextView titleTV1,titleTV2;
    private LinearLayout imageContainer;
    private Spinner statusSP,severitySP;
    private EditText orderET,jobnotesET;
    private ArrayList<Bitmap> imageGallery = new ArrayList<>();

    ArrayList<ArrItemStatuses> statuses = new ArrayList<>();
    ArrayList<Priority> priorities = new ArrayList<>();

    //Object
    NetworkManager manager;
    ImageLoader loader;
    IWAUtil util;
    SearchItemCollection collection;
    ItemlookUpParam itemlookUpParam;

    public static ReportFault Create(SearchItemCollection collection) {
        ReportFault fragment = new ReportFault();
        Bundle bundle = new Bundle();
        bundle.putParcelable("collection",collection);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Activity
        context =  activity  = (ReportFaultActivity) getActivity();
        util = new IWAUtil(context);
        manager = new NetworkManager(context);
        loader = new ImageLoader(context);

        //Bundle
        Bundle bundle = getArguments();
        this.collection  = bundle.getParcelable("collection");
        this.itemlookUpParam = new ItemlookUpParam((String) util.getFromSharedPreference(VariableType.STRING,"itemLookUp"),context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.reportfault, null, false);
        initViews(view);
        loadView();
        return view;
    }

    //Initiate all views
    private void initViews(View view) {
        titleTV1 = (TextView) view.findViewById(R.id.titleTV1);
        titleTV2 = (TextView) view.findViewById(R.id.titleTV2);
        holderIV = (ImageView) view.findViewById(R.id.placeholder);
        picIV = (ImageView) view.findViewById(R.id.picIV);
        takepic = (ImageView) view.findViewById(R.id.takepic);
        imageContainer = (LinearLayout) view.findViewById(R.id.imageContainer);
        statusSP = (Spinner) view.findViewById(R.id.statusSP);
        severitySP = (Spinner) view.findViewById(R.id.severitySP);
        orderET = (EditText) view.findViewById(R.id.orderET);
        jobnotesET = (EditText) view.findViewById(R.id.jobnotesET);

        takepic.setOnClickListener(listener);

        //Set adapter
        statuses = itemlookUpParam.getItemStatuses();
        priorities = itemlookUpParam.getPriority();
        statusSP.setAdapter(new ArrItemStatusesAdapter(context,statuses));
        severitySP.setAdapter(new PriorityAdapter(context,priorities));

        statusSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position == 0 ){
                    statusSP.setSelection(1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        statusSP.setSelection(2);
    }

    //Set Data
    private void loadView() {

        if (! collection.itemphotopath.equals("")) {
            loader.DisplayImage(NetworkManager.IMAGE + collection.itemphotopath, R.drawable.placeholder, picIV,
                    (int) context.getResources().getDimension(R.dimen.dimen_80),
                    (int) context.getResources().getDimension(R.dimen.dimen_80), -1);
        } else {
            holderIV.setVisibility(View.VISIBLE);
        }

        setTitle();
    }

    private void setTitle() {

        String dataT1 = "";
        String dataT2 = "";

        if (!collection.getManufacturer_name().equals("null"))
            dataT1 = collection.getManufacturer_name()+" ";

        if (!collection.model.equals("null"))
            dataT1 = dataT1 + collection.model+" ";


        if (!collection.itemname.equals("null"))
            dataT1 = dataT1 + collection.itemname;

        titleTV1.setText(dataT1);

        if (!collection.barcode.equals("null"))
            dataT2 = collection.barcode+" ";

        if (!collection.itemname.equals("null"))
            dataT2 = dataT2 + collection.itemname +" ";

        if (!collection.categoryname.equals("null"))
            dataT2 = dataT2 + collection.categoryname +" ";

        if (!collection.locationname.equals("null"))
            dataT2 = dataT2 + collection.locationname;

        titleTV2.setText(dataT2);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int id = v.getId();
            switch (id){

                case R.id.takepic:
                    captureImage();
                    break;

                case R.id.secondButton:
                    submitValue();
                    break;

                default: break;
            }
        }
    };

    public void captureImage(){
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            startActivityForResult(takePictureIntent,REQUEST_IMAGE_CAPTURE);
            activity.overridePendingTransition(R.anim.ideal, R.anim.slideup1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.secondButtonClickListener(listener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode ==  REQUEST_IMAGE_CAPTURE){
            if (resultCode == getActivity().RESULT_OK){
                Bitmap image = (Bitmap) data.getExtras().get("data");
                setImageGallary(image);
                imageGallery.add(image);
            }
        }
    }

    public void setImageGallary(Bitmap image){

        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                                  (Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.concheck_image, null);
        ImageView picIV = (ImageView) layout.findViewById(R.id.takepicIV);

        picIV.setImageBitmap(image);
        picIV.setScaleType(ImageView.ScaleType.CENTER_CROP);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(80, 80);
        layoutParams.setMargins(10, 10, 10, 10);
        picIV.setLayoutParams(layoutParams);
        picIV.setPadding(1, 1, 1, 1);

        imageContainer.addView(picIV);
    }

    List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();

    private void submitValue() {

        final String itemstatusname= getItemStatus();
        final String photo_count= "" + imageGallery.size();
        String photoPresent;

        if(imageGallery.size()>0)
            photoPresent="true";
        else
            photoPresent="false";

        final String job_notes = jobnotesET.getText().toString();
        final String order_no = orderET.getText().toString();
        final String severity = getSeverity();
        final String mode = "submit";

        final String username = (String) util.getFromSharedPreference(VariableType.STRING,"username");
        final String password = (String) util.getFromSharedPreference(VariableType.STRING,"password");

        final String timestamp = ""+new Date().getTime();

        list.clear();
        list.add(new BasicNameValuePair("itemstatusname",itemstatusname));
        list.add(new BasicNameValuePair("order_no",order_no));
        list.add(new BasicNameValuePair("severity",severity));

        list.add(new BasicNameValuePair("photo_count",photo_count));
        list.add(new BasicNameValuePair("photo_present",photoPresent));
        list.add(new BasicNameValuePair("mode",mode));
        list.add(new BasicNameValuePair("job_notes",job_notes));

        list.add(new BasicNameValuePair("username",username));
        list.add(new BasicNameValuePair("password",password));
        list.add(new BasicNameValuePair("timestamp",timestamp));

        list.add(new BasicNameValuePair("apptype","evvonia"));

        /*Adding images data*/
        getImageGallry();

        /* == Logging == */
        Log.d("itemstatusname",itemstatusname);
        Log.d("order_no",order_no);
        Log.d("severity",severity);

        Log.d("photo_count",photo_count);
        Log.d("photo_present",photoPresent);
        Log.d("mode",mode);
        Log.d("job_notes",job_notes);

        Log.d("username",username);
        Log.d("timestamp",timestamp);
        /* == Logging == */

        util.showProgressDialog("Loading...");
        NetworkManager request = new NetworkManager(context);
        request.getData(NetworkManager.API+"itemTicket/"+ collection.itemid, "POST", list, request.isNetworkAvailable(), this, NetworkListeners.itemticket);

    }

    private String getSeverity() {
        Priority priority = (Priority) severitySP.getSelectedItem();
        final String severity = priority.name;
        return severity;
    }

    public void getImageGallry(){

        for(int i=0;i<imageGallery.size();i++) {
            int index=i+1;
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            imageGallery.get(i).compress(Bitmap.CompressFormat.PNG, 100, bao);
            byte[] b = bao.toByteArray();
            String image = Base64.encodeToString(b, Base64.DEFAULT);

            list.add(new BasicNameValuePair("item_image_data_" + index, image));

            Log.d("item_image_data_"+index,image);
        }
    }


    private String getItemStatus() {
        int status_id = statusSP.getSelectedItemPosition();
        final String itemstatus = statuses.get(status_id).statusid;
        return itemstatus;
    }


    @Override
    public void onResultSuccess(String result, int requestNo) {
        switch (requestNo){

            case NetworkListeners.itemticket:
                util.hideProgressDialog();
                onDataSubmit(result);
                break;

        }
    }

    private void onDataSubmit(String result) {

        try{
            JSONObject object = new JSONObject(result);

            String message = "";

            if(object.has("message"))
                message = object.getString("message");

            if(!TextUtils.isEmpty(message) && !message.equalsIgnoreCase("Ticket Sent")){
                util.showAlertMessage(message);
            }else if(!TextUtils.isEmpty(message) && message.equalsIgnoreCase("Ticket Sent")){
                util.showAlertMessage("Fault Reported!", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        activity.thirdButton.performClick();
                    }
                });
            }else{
                util.showAlertMessage("Fault not Reported");
            }

        }catch (Exception e){
            e.printStackTrace();
            util.showAlertMessage("Fault not Reported");
        }

    }

    @Override
    public void onResultFailure(String failure, int requestNo) {
        util.hideProgressDialog();
        util.showAlertMessage(failure);
    }

}
