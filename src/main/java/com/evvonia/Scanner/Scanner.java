/*
 * Scans barcodes and QR codes on top of ZXing's capture activity and turns each decoded code into
 * a server request, chosen by the search type passed in the launching intent. The screen then
 * opens with the parsed result. When the intent carries SCANEKEY, the decoded text is returned to
 * the caller and the screen closes. Otherwise handleDecode stores the code, and scannerNavigation
 * either looks the item up directly or first asks the server whether the code belongs to an item,
 * a location or a site, then requests checks due or check history. Each request builder refills
 * the shared list field with stored credentials and a timestamp and sends it through
 * NetworkManager with a request code. onResultSuccess uses that code to pick a parser, while
 * failures show an alert and restart the preview so scanning can continue.
 */
package com.evvonia.Scanner;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.Result;
import com.google.zxing.client.android.CaptureActivity;
import com.evvonia.Fixitem.FixitemActivity;
import com.evvonia.ItemType;
import com.evvonia.R;
import com.evvonia.Scanner.ScannerList.ItemList;
import com.evvonia.Scanner.collection.SearchItemCollection;
import com.evvonia.itemlookupparam.collection.CustomField;
import com.evvonia.network.BasicNameValuePair;
import com.evvonia.network.NetworkListeners;
import com.evvonia.network.NetworkManager;
import com.evvonia.reportfault.ReportFaultActivity;
import com.evvonia.service_history.ServiceHistoryActivity;
import com.evvonia.service_history.ServiceHistoryDetailModel;
import com.evvonia.service_report.ServiceDueReport;
import com.evvonia.service_report.ServiceReportActivity;
import com.evvonia.utility.IWAUtil;
import com.evvonia.utility.VariableType;
import com.evvonia.viewdocument.ViewDocActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing NetworkListeners lets this activity pass itself to networkManager.getData. Replies
 * then arrive in onResultSuccess or onResultFailure, together with the request code that was given
 * when the request was sent, and that code is the only link between a reply and the method that
 * sent it.
 */
public class Scanner extends CaptureActivity implements NetworkListeners {
    public static final int REQUEST_QRCODE = 192;
    public static final int REQUEST_SERIALNO = 193;
    /**
     * Intent extra key for the search type. Its value is normalised in onCreate and compared
     * against ItemType names throughout the class.
     */
    public static final String SEARCHTYPE = "searchtype";
    /**
     * Public and static, so the value outlives this activity instance. Location and site paths set
     * it to true. Plain item and service paths set it to false. The text-search buttons also set
     * it before opening SearchContainer.
     */
    public static boolean isLocationSiteSearch = false;
    /**
     * Used in two ways. When present on the incoming intent, it switches the screen into
     * return-result mode. It is also the key under which handleDecode returns the decoded text to
     * the caller.
     */
    public static final String SCANEKEY = "scanKeyCode";
    /**
     * Static relation string, either "service", "location" or "site". It is written by each
     * history and log-check request builder and sent as the servicetype_rel parameter. The parsers
     * later stamp the value onto the SearchItemCollection they build, so it must still hold the
     * value of the request whose reply is being parsed.
     */
    public static String servicetype_rel = "service";
    /**
     * True only when the launching intent has the SCANEKEY extra. It then changes handleDecode
     * from navigating to returning a result, and changes the exit animation in goBack.
     */
    boolean isFinish = false;
    private String headertxt;
    /**
     * Request code passed to requestPermissions. onRequestPermissionsResult closes the screen for
     * any other code.
     */
    static int My_PERMISSION_CAMERA = 1105;
    /**
     * Footer buttons and their icon and label views, bound in initHeaderAndFooter. The second
     * button is only shown for the two check search types.
     */
    RelativeLayout firstButton, secondButton, thirdButton;
    FrameLayout yellowBackground;
    ImageView imageView1, imageView2, imageView3;
    TextView textView1, textView2, textView3;
    TextView headerTitle;
    /**
     * Helper created in onCreate. It reads the stored username, password and ids from shared
     * preferences, shows progress and alert dialogs, and normalises the search type.
     */
    IWAUtil util;
    /**
     * Sends every request in this class. It is created in onCreate before any button or decode can
     * trigger a request.
     */
    NetworkManager networkManager;
    /**
     * Normalised search type. It decides both which request scannerNavigation sends after a decode
     * and which screen the reply opens.
     */
    String searchType;
    /**
     * Field initialiser, which runs during construction. It simply aliases the activity, so
     * dialogs, intents and resource strings all use the activity as their context.
     */
    Context context =this;
    /**
     * Last decoded code, saved by handleDecode before navigation. checkForLocation and
     * serviceFirstLogCheck read it when building their requests, and the choice dialog in
     * onBarCodeCheck also reads it. These run after the network round trip, when the original
     * decode argument is no longer in scope.
     */
    private String barcode;
    /**
     * One entry per element of the history reply, kept in step with itemCollections.
     * onServiceHistory clears it first, so a rescan never appends to earlier results.
     */
    private ArrayList<ServiceHistoryDetailModel> historyDetailModelsList = new ArrayList<>();

    /**
     * Sets up the screen in a fixed order. Helpers are created first, then the camera permission
     * is requested, then the intent extras are read. The header and footer are built last because
     * initHeaderAndFooter reads searchType.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        getSupportActionBar().hide();
        setContentView(R.layout.scanner);
        util=new IWAUtil(context);
        networkManager=new NetworkManager(context);
        // On API 23 and above, this may show the system permission dialog. If the user refuses,
        // onRequestPermissionsResult finishes the activity.
        marshmallowPremissionCheck();

        final Intent intent=getIntent();


        // May be null when the caller sends no header text. initHeaderAndFooter then falls back to
        // the default title string.
        headertxt=intent.getStringExtra("headerTxt");
        // Only the presence of the extra matters here; its value is ignored. The caller expects
        // the scanned text back under the same key.
        if (intent.hasExtra(SCANEKEY)){isFinish=true;}
        // Callers must supply SEARCHTYPE unless they only want the header. initHeaderAndFooter
        // calls equals on searchType without a null check. Two display-style values are mapped to
        // enum names here, compared without regard to case, so that later comparisons with
        // ItemType.name() match.
        if (intent.hasExtra(SEARCHTYPE)) {
            searchType = IWAUtil.getStringwithoutspace(getIntent().getStringExtra(SEARCHTYPE));
            if (searchType.equalsIgnoreCase("Fix/Update_Fault")){
                searchType = ItemType.Fix_Update_Fault.name();
            }
            if (searchType.equalsIgnoreCase("Electrical_Test")){
                searchType = ItemType.Pat_Test.name();
            }

        }
        yellowBackground=(FrameLayout)findViewById(R.id.yellowBackground);
        // Posted rather than run inline, so the width and height are read after the view has been
        // measured and laid out. In onCreate itself both would still be 0. The size is stored in
        // layoutResoltuion, a field of the capture base class.
        yellowBackground.post(new Runnable() {
            @Override
            public void run() {
                Point size=new Point();
                size.x=yellowBackground.getWidth();
                size.y=yellowBackground.getHeight();
                layoutResoltuion =size;

            }
        });
        // Must come after the SEARCHTYPE handling above, because the footer layout depends on
        // searchType.
        initHeaderAndFooter();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Binds the header and the three footer buttons. The first button is always back and the third
     * is always search. The middle button is shown only for Complete_Check and Check_History,
     * where it opens the location search and the third button's label becomes the asset-check
     * search.
     */
    private void initHeaderAndFooter() {
        ImageView takephoto=(ImageView)findViewById(R.id.takephoto);
        // The photo control in the shared layout has no role on the scanner screen, so it is
        // hidden.
        takephoto.setVisibility(View.GONE);
        headerTitle=(TextView) findViewById(R.id.titleStrip);
        firstButton=(RelativeLayout) findViewById(R.id.firstButton);
        secondButton=(RelativeLayout) findViewById(R.id.secondButton);
        thirdButton=(RelativeLayout) findViewById(R.id.thirdButton);
        imageView1=(ImageView) findViewById(R.id.imageView1);
        textView1=(TextView) findViewById(R.id.borderText1);
        imageView2=(ImageView) findViewById(R.id.imageView2);
        textView2=(TextView) findViewById(R.id.borderText2);
        imageView3=(ImageView) findViewById(R.id.imageView3);
        textView3=(TextView) findViewById(R.id.borderText3);

        // A caller-supplied header wins; otherwise the standard scan prompt is shown.
        if (headertxt!=null){
            headerTitle.setText(headertxt);
        }else {
            headerTitle.setText(context.getString(R.string.scan_your_qr_code));
        }
        // The first and third buttons get the shared listener for every search type. The second
        // button is only wired inside the check branch below, so in other modes it has no click
        // handler as well as a hidden icon and label.
        firstButton.setOnClickListener(onClickListener);
        thirdButton.setOnClickListener(onClickListener);
        imageView1.setBackgroundResource(R.drawable.icon_back);
        // Plain equals is used, so this only matches the exact enum names. The SEARCHTYPE
        // normalisation in onCreate guarantees exact names for only the two remapped values.
        if (searchType.equals(ItemType.Complete_Check.name()) || searchType.equals(ItemType.Check_History.name())) {
            imageView2.setImageResource(R.drawable.icon_search);
            textView2.setText(context.getString(R.string.search_buildingchecks));
            secondButton.setOnClickListener(onClickListener);
            textView3.setText(context.getString(R.string.search_assetchecks));
        } else {

            imageView2.setVisibility(View.GONE);
            textView2.setVisibility(View.GONE);
            textView3.setText(context.getString(R.string.search));
        }

        textView1.setText(context.getString(R.string.back));
        imageView3.setBackgroundResource(R.drawable.icon_search);
    }

    /**
     * One listener serves all the footer buttons and dispatches on view id. An unknown id falls
     * through the switch and does nothing.
     */
    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch(v.getId()){
                case R.id.firstButton:
                    goBack();
                    break;
                case R.id.thirdButton:
                    goForSearch();
                    break;
                case R.id.secondButton:
                    goForLocationSearch();
                    break;
            }
        }
    };

    /**
     * Opens the text search screen in location mode. The static flags are set before starting
     * SearchContainer, and the boolean extra tells that screen which mode to use. The current
     * searchType is passed along under typeofsearch.
     */
    private void goForLocationSearch() {
        isLocationSiteSearch = true;
        servicetype_rel = "location";
        Intent i =new Intent(context,SearchContainer.class);
        i.putExtra("typeofsearch",searchType);
        i.putExtra(SearchContainer.KEY_IsLocationsearch, true);
        startActivity(i);
        overridePendingTransition(R.anim.slideleft1, R.anim.slideleft2);
    }

    /**
     * Same as the location search, except that the static flags are reset to the service relation
     * and SearchContainer gets false for the location extra.
     */
    private void goForSearch() {
        isLocationSiteSearch = false;
        servicetype_rel = "service";
        Intent i =new Intent(context,SearchContainer.class);
        i.putExtra("typeofsearch",searchType);
        i.putExtra(SearchContainer.KEY_IsLocationsearch, false);
        startActivity(i);
        overridePendingTransition(R.anim.slideleft1, R.anim.slideleft2);
    }
    /**
     * Parameter list shared by every request builder below. Each builder clears it before adding
     * its own pairs, so parameters from the previous request do not carry over. It is an instance
     * field, so only one request's parameters are held at a time.
     */
    List<BasicNameValuePair> list = new ArrayList<>();
    /**
     * Chooses the first request for a decoded code from the search type. The four item-based types
     * look the item up directly. The two check types first ask the server what kind of thing the
     * code identifies. Any other search type falls through with no request.
     */
    private void scannerNavigation(String result) {
        Log.d("scanner", "1" + ItemType.Fix_Update_Fault.name());
        if(searchType.equals(ItemType.View_Documents.name()) || searchType.equals(ItemType.Current_Faults.name())
                || searchType.equals(ItemType.Report_Fault.name()) ||
                searchType.equals(ItemType.Fix_Update_Fault.name())) {
            performItemSearch(result);
        }  else if(searchType.equals(ItemType.Complete_Check.name()) || searchType.equals(ItemType.Check_History.name())) {
            checkBarCodeIsLocation(result);

        }
    }

    /**
     * First step for the check search types. It posts the code to checkBarcode, and the reply
     * comes back tagged BarcodeCheck, which onBarCodeCheck turns into a location, site or asset
     * request.
     */
    private void checkBarCodeIsLocation(String result) {
        util.showProgressDialog("loading..");
        list.clear();
        String username = (String) util.getFromSharedPreference(VariableType.STRING, "username");
        String password = (String) util.getFromSharedPreference(VariableType.STRING, "password");
        // Milliseconds since the epoch as a decimal string, for example "1700000000000". It is
        // built the same way in every request builder.
        String timestamp = "" + new Date().getTime();
        list.add(new BasicNameValuePair("username", username));
        list.add(new BasicNameValuePair("password", password));
        list.add(new BasicNameValuePair("timestamp", timestamp));
        // The code goes into the URL path rather than a parameter, so Uri.encode percent-encodes
        // it first. For example, "A/1 B" becomes "A%2F1%20B", which keeps the slash from adding a
        // path segment.
        networkManager.getData(NetworkManager.API+"checkBarcode/"+Uri.encode(result), "POST", list, networkManager.isNetworkAvailable(), this, NetworkListeners.BarcodeCheck);

    }

    /**
     * Requests check history for the scanned code as an asset. servicetype_rel is set to "service"
     * and also sent as a parameter. The reply is tagged ServiceHistory and parsed by
     * onServiceHistory.
     */
    private void serviceHistorySearch(String result) {
        isLocationSiteSearch = false;
        String barcode_id = result;
        String mode = "search";
        String password = (String) util
                .getFromSharedPreference(VariableType.STRING, "password");
        String timestamp = "" + new Date().getTime();
        String username = (String) util
                .getFromSharedPreference(VariableType.STRING, "username");
        servicetype_rel = "service";
        list.clear();
        list.add(new BasicNameValuePair("barcode_id", barcode_id));
        list.add(new BasicNameValuePair("mode", mode));
        list.add(new BasicNameValuePair("password", password));
        list.add(new BasicNameValuePair("timestamp", timestamp));
        list.add(new BasicNameValuePair("username", username));
        list.add(new BasicNameValuePair("username", username));
        list.add(new BasicNameValuePair("servicetype_rel", servicetype_rel));
        util.showProgressDialog("Loading..");
        networkManager.getData(NetworkManager.API+"service_History", "POST", list, networkManager.isNetworkAvailable(), this, NetworkListeners.ServiceHistory);

    }

    /**
     * Requests check history for a code that belongs to a location (isLocation true) or a site
     * (false). The static relation is set first, because onServiceHistory later copies it onto
     * every item it builds. The code comes in as an argument; callers in onBarCodeCheck pass the
     * saved barcode field.
     */
    private void serviceHistorySearchLocation(String result, boolean isLocation) {
        isLocationSiteSearch = true;
        String barcode_id = result;
        String mode = "search";
        String password = (String) util
                .getFromSharedPreference(VariableType.STRING, "password");
        String timestamp = "" + new Date().getTime();
        String username = (String) util
                .getFromSharedPreference(VariableType.STRING, "username");
        // Only two relations are possible here. Any false value means site, so callers must pass
        // true for a location.
        if (isLocation) {
            servicetype_rel = "location";
        } else {
            servicetype_rel = "site";
        }
        list.clear();
        list.add(new BasicNameValuePair("barcode_id", barcode_id));
        list.add(new BasicNameValuePair("mode", mode));
        list.add(new BasicNameValuePair("password", password));
        list.add(new BasicNameValuePair("timestamp", timestamp));
        list.add(new BasicNameValuePair("username", username));
        list.add(new BasicNameValuePair("servicetype_rel", servicetype_rel));
        util.showProgressDialog("Loading..");
        networkManager.getData(NetworkManager.API+"service_HistoryLocation", "POST", list, networkManager.isNetworkAvailable(), this, NetworkListeners.ServiceHistory);

    }

    /**
     * Asks which checks are due or overdue for a location (true) or a site (false). The code is
     * read from the barcode field, so handleDecode must have stored it first. The reply is tagged
     * ServiceReport, which is the same code serviceFirstLogCheck uses, so OnServiceReportLogCheck
     * handles both.
     */
    private void checkForLocation(boolean isForLocation) {
        isLocationSiteSearch = true;
        String username = (String) util
                .getFromSharedPreference(VariableType.STRING, "username");
        String password = (String) util
                .getFromSharedPreference(VariableType.STRING, "password");
        if (isForLocation) {
            servicetype_rel = "location";
        } else {
            servicetype_rel = "site";
        }

        String timestamp = "" + new Date().getTime();
        String mode = "search";
        list.clear();
        list.add(new BasicNameValuePair("username", username));
        list.add(new BasicNameValuePair("password", password));
        list.add(new BasicNameValuePair("timestamp", timestamp));
        list.add(new BasicNameValuePair("mode", mode));
        list.add(new BasicNameValuePair("barcode_id", this.barcode));
        list.add(new BasicNameValuePair("servicetype_rel", servicetype_rel));
        util.showProgressDialog("Loading..");
        networkManager.getData(NetworkManager.API+"service_LogCheckLocation", "POST", list, networkManager.isNetworkAvailable(), this, NetworkListeners.ServiceReport);
    }

    /**
     * Asks which checks are due or overdue for the scanned code treated as an asset. It posts to
     * service_LogCheck with relation "service" and the barcode field. The reply is parsed by
     * OnServiceReportLogCheck.
     */
    private void serviceFirstLogCheck() {
        isLocationSiteSearch = false;
        String username = (String) util
                .getFromSharedPreference(VariableType.STRING, "username");
        String password = (String) util
                .getFromSharedPreference(VariableType.STRING, "password");
        servicetype_rel = "service";
        String timestamp = "" + new Date().getTime();
        String mode = "search";
        list.clear();
        list.add(new BasicNameValuePair("username", username));
        list.add(new BasicNameValuePair("password", password));
        list.add(new BasicNameValuePair("timestamp", timestamp));
        list.add(new BasicNameValuePair("mode", mode));
        list.add(new BasicNameValuePair("barcode_id", this.barcode));
        list.add(new BasicNameValuePair("servicetype_rel", servicetype_rel));
        util.showProgressDialog("Loading..");
        networkManager.getData(NetworkManager.API+"service_LogCheck", "POST", list, networkManager.isNetworkAvailable(), this, NetworkListeners.ServiceReport);
    }

    /**
     * Posts the code as item_barcode with search set to "true" to the location endpoint. The reply
     * is tagged locationSearch.
     */
    private void auditLocationSearch(String result) {
        String username = (String) util
                .getFromSharedPreference(VariableType.STRING, "username");
        String password = (String) util
                .getFromSharedPreference(VariableType.STRING, "password");
        String timestamp = "" + new Date().getTime();
        list.clear();
        list.add(new BasicNameValuePair("username", username));
        list.add(new BasicNameValuePair("password", password));
        list.add(new BasicNameValuePair("timestamp", timestamp));
        list.add(new BasicNameValuePair("item_barcode", result));
        list.add(new BasicNameValuePair("search", "true"));
        util.showProgressDialog("Loading...");
        networkManager.getData(NetworkManager.API+"location", "POST", list, networkManager.isNetworkAvailable(), this, NetworkListeners.locationSearch);
    }

    /**
     * Step one of the ownership change: an item lookup with search set to "true", tagged
     * changeOwnership1. onChangeToMeFirst parses such a reply and then sends the actual ownership
     * request through ChangeToMeSecond.
     */
    private void changeToMeFirst(String result) {
        String username = (String) util
                .getFromSharedPreference(VariableType.STRING, "username");
        String password = (String) util
                .getFromSharedPreference(VariableType.STRING, "password");
        String timestamp = "" + new Date().getTime();
        String search = "true";
        list.clear();
        list.add(new BasicNameValuePair("username", username));
        list.add(new BasicNameValuePair("password", password));
        list.add(new BasicNameValuePair("timestamp", timestamp));
        list.add(new BasicNameValuePair("search", search));
        list.add(new BasicNameValuePair("item_barcode", result));
        util.showProgressDialog("Loading...");
        networkManager.getData(NetworkManager.API+"item", "POST", list, networkManager.isNetworkAvailable(), this, NetworkListeners.changeOwnership1);
    }

    /**
     * Same item lookup as changeToMeFirst, but tagged itemLookup1. Its reply therefore goes
     * through OnItemSearchPerform and changePage like an ordinary item search.
     */
    private void electricalTest(String result) {
        String username = (String) util
                .getFromSharedPreference(VariableType.STRING, "username");
        String password = (String) util
                .getFromSharedPreference(VariableType.STRING, "password");
        String timestamp = "" + new Date().getTime();
        String search = "true";
        list.clear();
        list.add(new BasicNameValuePair("username", username));
        list.add(new BasicNameValuePair("password", password));
        list.add(new BasicNameValuePair("timestamp", timestamp));
        list.add(new BasicNameValuePair("search", search));
        list.add(new BasicNameValuePair("item_barcode", result));
        util.showProgressDialog("Loading...");
        networkManager.getData(NetworkManager.API+"item", "POST", list, networkManager.isNetworkAvailable(), this, NetworkListeners.itemLookup1);
    }
    /**
     * Shared exit path for the back button and system back. The caller-result mode uses the
     * slide-down animation and sets RESULT_CANCELED; the normal mode slides right.
     */
    private void goBack() {
        super.onBackPressed();
        finish();
        if(isFinish){
            setResult(RESULT_CANCELED);
            overridePendingTransition(R.anim.ideal,R.anim.slideup2);
        }else{
            overridePendingTransition(R.anim.slideright1,R.anim.slideright2);
        }
    }
    /**
     * Overridden so that system back follows the same path as the footer back button, including
     * the result code and animation choice.
     */
    public void onBackPressed() {
        goBack();
    }

    /**
     * ZXing's callback after a successful decode. The superclass is called first so the base
     * activity does its own handling of the result. The decoded text is then either returned to
     * the caller or used to start a lookup.
     */
    @Override
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        super.handleDecode(rawResult, barcode, scaleFactor);

        // Return-result mode: the text is put under SCANEKEY with RESULT_OK, and the activity
        // finishes without any network call.
        if(isFinish){
            Log.d("handleDecode","xxxxx");
            Intent intent=new Intent();
            intent.putExtra(SCANEKEY,rawResult.getText());
            setResult(RESULT_OK,intent);
            finish();
            overridePendingTransition(R.anim.ideal,R.anim.slideup2);

        }else{
            // Stored before navigating, because the later steps that follow a barcode check run
            // after the network reply and read this field rather than an argument.
            this.barcode =rawResult.getText();
            scannerNavigation(rawResult.getText());
        }
    }

    /**
     * Plain item lookup by barcode. It sends no search flag, and the reply is tagged itemLookup1
     * so OnItemSearchPerform parses it.
     */
    private void performItemSearch(String result) {
        String username = (String) util
                .getFromSharedPreference(VariableType.STRING, "username");
        String password = (String) util
                .getFromSharedPreference(VariableType.STRING, "password");
        String timestamp = "" + new Date().getTime();
        list.clear();
        list.add(new BasicNameValuePair("username", username));
        list.add(new BasicNameValuePair("password", password));
        list.add(new BasicNameValuePair("timestamp", timestamp));
        list.add(new BasicNameValuePair("item_barcode", result));
        util.showProgressDialog("Loading...");
        networkManager.getData(NetworkManager.API+"item", "POST", list, networkManager.isNetworkAvailable(), this, NetworkListeners.itemLookup1);
    }

    /**
     * Routes each reply by the request code it was sent with. Every handled case hides the
     * progress dialog before parsing, because each parser may show an alert or start another
     * activity.
     */
    @Override
    public void onResultSuccess(String result, int requestNo) {
        switch(requestNo) {
            case NetworkListeners.itemLookup1:
                util.hideProgressDialog();
                OnItemSearchPerform(result);
                break;
            case NetworkListeners.ServiceReport:
                util.hideProgressDialog();
                OnServiceReportLogCheck(result);
                break;
            case NetworkListeners.BarcodeCheck:
                util.hideProgressDialog();
                onBarCodeCheck(result);
                break;
            case NetworkListeners.ServiceHistory:
                util.hideProgressDialog();
                onServiceHistory(result);
                break;
        }
    }
    /**
     * Items built from the latest history reply. They are passed as one extra to
     * ServiceHistoryActivity alongside historyDetailModelsList, and the two lists share the same
     * index for each reply element.
     */
    ArrayList<SearchItemCollection> itemCollections = new ArrayList<>();
    /**
     * Holds the choice dialog from onBarCodeCheck so that the dialog's own click listener can
     * dismiss it. The listener only runs after a tap, by which time this field has been assigned.
     */
    AlertDialog alertDialog=null;
    /**
     * Decides what the scanned code is from the checkBarcode reply and sends the follow-up
     * request. For Complete_Check, it requests checks due. For any other search type reaching here
     * (only Check_History, via scannerNavigation), it requests check history.
     */
    private void onBarCodeCheck(String result) {
        try {
            // booError defaults to true, so a reply without the key counts as an error. The three
            // kind flags default to false, so a missing key means that kind was not found.
            boolean booError = true;
            boolean hasLocation = false;
            boolean hasAsset = false;
            boolean hasSite = false;
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("booError")) {
                booError = jsonObject.getBoolean("booError");
            }
            if (!booError) {
                if (jsonObject.has("location")) {
                    hasLocation = jsonObject.getBoolean("location");
                }
                if (jsonObject.has("item")) {
                    hasAsset = jsonObject.getBoolean("item");

                }
                if (jsonObject.has("site")) {
                    hasSite = jsonObject.getBoolean("site");

                }
                // Used only when the code matches more than one kind. The tapped row picks the
                // same request that the single-kind branches below would send. Dismissing first
                // keeps the dialog from staying over the loading dialog.
                View.OnClickListener onClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        switch (v.getId()) {
                            case R.id.locationTV:
                                if (searchType.equals(ItemType.Complete_Check.name())) {
                                    checkForLocation(true);
                                } else {
                                    serviceHistorySearchLocation(barcode,true);
                                }
                                break;
                            case R.id.siteTV:
                                if (searchType.equals(ItemType.Complete_Check.name())) {
                                    checkForLocation(false);
                                } else {
                                    serviceHistorySearchLocation(barcode,false);
                                }
                                break;
                            case R.id.assetTV:
                                if (searchType.equals(ItemType.Complete_Check.name())) {
                                    serviceFirstLogCheck();
                                } else {
                                    serviceHistorySearch(barcode);
                                }
                                break;
                        }
                    }
                };
                // True when at least two of the three flags are set. For example, item true,
                // location true, site false matches the second pair and shows the dialog. With
                // only location true, none of the pairs match and the next branch runs.
                if (hasLocation && hasSite || hasAsset && hasLocation || hasAsset && hasSite) {
                    alertDialog = util.showLocationCheckDialog("Scan code available on more than one place Choose one of them", onClick, hasAsset, hasLocation, hasSite);
                } else if (hasLocation) {
                    if (searchType.equals(ItemType.Complete_Check.name())) {
                        checkForLocation(true);
                    } else {
                        serviceHistorySearchLocation(barcode,true);
                    }
                } else if (hasSite){
                    if (searchType.equals(ItemType.Complete_Check.name())) {
                        checkForLocation(false);
                    } else {
                        serviceHistorySearchLocation(barcode,false);
                    }
                }else {
                    if (searchType.equals(ItemType.Complete_Check.name())) {
                        serviceFirstLogCheck();
                    } else {
                        serviceHistorySearch(barcode);
                    }
                }
            } else {
                // A server-reported error gets the same alert as a parse failure. The preview
                // restarts at once so another code can be scanned.
                util.showAlertMessage("No Result Found!");
                restartPreviewAfterDelay(0L);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            util.showAlertMessage("No Result Found!");
            restartPreviewAfterDelay(0L);
        }
        // Runs after either branch or the catch, so every reply is logged.
        Log.e("barcodecheck ", result + "<<");
    }

    /**
     * Parses the history reply into two parallel lists, one item and one history record per
     * element of item_data. If there is at least one record, ServiceHistoryActivity opens;
     * otherwise an alert restarts scanning. A missing item_data array, or any non-array value for
     * the photo or signature arrays, raises JSONException and gets the same alert as an empty
     * reply.
     */
    private void onServiceHistory(String result) {
        Log.d("result service historty", result);

        try {
            // Both shared lists are cleared before parsing, so a rescan shows only the new reply.
            itemCollections.clear();
            historyDetailModelsList.clear();
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.getJSONArray("item_data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject arrItem = jsonArray.getJSONObject(i);
                // Item defaults for the history reply. Fields the server does not send here stay
                // "N/A" or "", and serial_number stays "" because no key fills it.
                String itemid1 = "N/A";
                String itemphotoid = "N/A";
                String itemphotopath = "N/A";
                String itemphototitle = "N/A";
                String manufacturer = "N/A";
                String model = "N/A";
                String serial_number = "";
                String barcode = "N/A";
                String owner_now = "N/A";
                String owner_since = "N/A";
                String siteid = "N/A";
                String location_now = "N/A";
                String location_since = "N/A";
                String value = "";
                String notes = "";
                String warranty_date = "";
                String purchase_date = "";
                String replace_date = "";
                String added_date = "";
                String pattest_date = "";
                String pattest_status = "";
                String quantity = "";
                // Empty string when there is no pdf_name array; otherwise the comma-joined names
                // from validatePdf.
                String pdf_name = validatePdf(arrItem);
                String current_value ="";
                String itemstatusid = "";
                String itemstatusname = "";
                String categoryid = "N/A";
                String categoryname = "N/A";
                String userid = "N/A";
                String userfirstname = "N/A";
                String userlastname = "N/A";
                String usernickname ="";
                String locationid = "N/A";
                String locationname = "N/A";
                String sitename = "N/A";
                String supplier = "N/A";
                String suppliers_title = "N/A";
                String purchase_value = "";
                String age_of_assets = "";
                String itemconditionname = "N/A";
                String itemname = "N/A";
                String lastfault = "";
                String lastseftychk = "";
                String lastseftyResult ="";
                String timeINcondition = "";
                String manufacturer_name = "N/A";


                // This reply uses different key names from the item lookup: photopath instead of
                // itemphotopath, and logfirstname and loglastname for the user names.
                if(arrItem.has("itemid"))   {itemid1 = arrItem.getString("itemid");}
                if(arrItem.has("itemphotoid"))   {itemphotoid = arrItem.getString("itemphotoid");}
                if(arrItem.has("photopath"))   {itemphotopath = arrItem.getString("photopath");}
                if(arrItem.has("itemphototitle"))   {itemphototitle = arrItem.getString("itemphototitle");}
                if(arrItem.has("manufacturer"))   {manufacturer = arrItem.getString("manufacturer");}
                if(arrItem.has("model"))    {model = arrItem.getString("model");}
                if(arrItem.has("barcode"))    {barcode = arrItem.getString("barcode");}
                if(arrItem.has("owner_now"))    {owner_now = arrItem.getString("owner_now");}
                if(arrItem.has("owner_since"))    {owner_since = arrItem.getString("owner_since");}
                if(arrItem.has("siteid"))    {siteid = arrItem.getString("siteid");}
                if(arrItem.has("location_now"))    {location_now = arrItem.getString("location_now");}
                if(arrItem.has("location_since"))    {location_since = arrItem.getString("location_since");}
                if(arrItem.has("categoryid"))    {categoryid = arrItem.getString("categoryid");}
                if(arrItem.has("categoryname"))    {categoryname = arrItem.getString("categoryname");}
                if(arrItem.has("userid"))    {userid = arrItem.getString("userid");}
                if(arrItem.has("logfirstname"))    {userfirstname = arrItem.getString("logfirstname");}
                if(arrItem.has("loglastname"))    {userlastname = arrItem.getString("loglastname");}
                if(arrItem.has("locationid"))    {locationid = arrItem.getString("locationid");}
                if(arrItem.has("locationname"))    {locationname = arrItem.getString("locationname");}
                if(arrItem.has("sitename"))    {sitename = arrItem.getString("sitename");}
                if(arrItem.has("supplier"))    {supplier = arrItem.getString("supplier");}
                if(arrItem.has("supplier_name"))    {suppliers_title = arrItem.getString("supplier_name");}
                if(arrItem.has("condition_name"))    {itemconditionname = arrItem.getString("condition_name");}
                if(arrItem.has("item_manu_name"))    {itemname = arrItem.getString("item_manu_name");}
                if(arrItem.has("manufacturer_name"))    {manufacturer_name = arrItem.getString("manufacturer_name");}


                // No custom fields come with history rows, so an empty list is passed.
                ArrayList<CustomField> fields = new ArrayList<>();
                SearchItemCollection searchItemCollection = new SearchItemCollection(itemid1, manufacturer, model, serial_number, barcode, owner_now,
                        owner_since, siteid, location_now, location_since, value,
                        notes, warranty_date, purchase_date, replace_date, added_date, pattest_date, pattest_status, quantity,
                        current_value, pdf_name, categoryid, categoryname, userid,
                        userfirstname, userlastname, usernickname, itemphotoid, itemphototitle, itemphotopath, locationid, locationname, supplier, suppliers_title, sitename,
                        itemstatusid, itemstatusname, fields, itemname, lastfault, lastseftychk, lastseftyResult, timeINcondition, itemconditionname, age_of_assets, purchase_value);

                searchItemCollection.setManufacturer_name(manufacturer_name);
                // This still refers to the static field, because the local servicetype_rel
                // declared further down is not yet in scope. The item therefore gets the relation
                // of the request that was sent, while the history model below gets the value from
                // the reply.
                searchItemCollection.setServiceType_rel(servicetype_rel);
                itemCollections.add(searchItemCollection);
                /* Service History*/

                String action = ItemList.validateJson(arrItem,"action");
                String actionnote = ItemList.validateJson(arrItem,"actionnote");
                String category_id = ItemList.validateJson(arrItem,"category_id");
                String complete_date = ItemList.validateJson(arrItem,"complete_date");
                String end_date = ItemList.validateJson(arrItem,"end_date");
                String frequency = ItemList.validateJson(arrItem,"frequency");
                String frequency_id = ItemList.validateJson(arrItem,"frequency_id");
                String historyid = ItemList.validateJson(arrItem,"historyid");
                String item_id = ItemList.validateJson(arrItem,"item_id");
                String itemid = ItemList.validateJson(arrItem,"itemid");
                String logfirstname = ItemList.validateJson(arrItem,"logfirstname");
                String loglastname = ItemList.validateJson(arrItem,"loglastname");
                String manfirstname = ItemList.validateJson(arrItem,"manfirstname");
                String manlastname = ItemList.validateJson(arrItem,"manlastname");
                String manservice_check = ItemList.validateJson(arrItem,"manservice_check");
                String note_field = ItemList.validateJson(arrItem,"note_field");
                String photo_check = ItemList.validateJson(arrItem,"photo_check");
                String recservice = ItemList.validateJson(arrItem,"recservice");
                String recservice_check = ItemList.validateJson(arrItem,"recservice_check");
                String sercompletedate = ItemList.validateJson(arrItem,"sercompletedate");
                String serdetail_history = ItemList.validateJson(arrItem,"serdetail_history");
                String service_id = ItemList.validateJson(arrItem,"service_id");
                String service_name = ItemList.validateJson(arrItem,"service_name");
                // The photo and signature arrays are kept as their JSON text and passed to the
                // model as strings. An absent key gives "".
                String service_photoarr = "";
                if (arrItem.has("service_photoarr")){
                    service_photoarr = arrItem.getJSONArray("service_photoarr").toString();
                }
                String s ="";
                if (arrItem.has("service_signaturearr")){
                    s = arrItem.getJSONArray("service_signaturearr").toString();
                }
                String service_type = ItemList.validateJson(arrItem,"service_type");
                String servicephotoid = ItemList.validateJson(arrItem,"servicephotoid");
                String servicesignatureid = ItemList.validateJson(arrItem,"servicesignatureid");
                String signature = ItemList.validateJson(arrItem,"signature");
                String start_date = ItemList.validateJson(arrItem,"start_date");
                String subfirstname = ItemList.validateJson(arrItem,"subfirstname");
                String sublastname = ItemList.validateJson(arrItem,"sublastname");
                String submanservice_checkbox = ItemList.validateJson(arrItem,"submanservice_checkbox");
                // Local variable that shadows the static field within this loop body. It holds the
                // relation the server reports for this record.
                String servicetype_rel = ItemList.validateJson(arrItem,"servicetype_rel");
                String service_address = ItemList.validateJson(arrItem,"service_address");
                ServiceHistoryDetailModel historyDetailModel = new ServiceHistoryDetailModel(action,actionnote,category_id,
                        complete_date,end_date,frequency,frequency_id,historyid,item_id,itemid,logfirstname,loglastname,manfirstname,
                        manlastname,manservice_check,note_field,photo_check,recservice,recservice_check,sercompletedate,serdetail_history,
                        service_id,service_name,service_photoarr,s,service_type,servicephotoid,servicesignatureid,signature,
                        start_date,subfirstname,sublastname,submanservice_checkbox,servicetype_rel,service_address);
                historyDetailModelsList.add(historyDetailModel);
            }
            // An empty item_data array creates no records, so the user gets an alert. Scanning
            // resumes only when the alert is dismissed.
            if(historyDetailModelsList.size() == 0){
                util.showAlertMessage("No Checks Due ! All checks have been completed", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        restartPreviewAfterDelay(0l);
                    }
                });
            } else {
                // The list fields are passed directly as extras. "scanner search" tells the
                // receiving screen where the data came from.
                Intent intent = new Intent(this,ServiceHistoryActivity.class);
                intent.putExtra("collection",itemCollections);
                intent.putExtra("historyCollection", historyDetailModelsList);
                intent.putExtra("searchType","scanner search");
                startActivity(intent);
                overridePendingTransition(R.anim.slideleft1, R.anim.slideleft2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            util.showAlertMessage("No Checks Due ! All checks have been completed", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    restartPreviewAfterDelay(0l);
                }
            });
        }

    }

    /**
     * Parses a checks-due reply for one asset, location or site and routes by how many checks it
     * lists. With none, an alert is shown. With exactly one, ServiceReportActivity opens for it.
     * With more than one, SearchContainer opens with both the overdue and the due arrays.
     */
    private void OnServiceReportLogCheck(String result){
        ArrayList<ServiceDueReport> overDuesList = new ArrayList<>();
        ArrayList<ServiceDueReport> dueList = new ArrayList<>();
        // Default alert text. It is replaced by the server's message when the reply has one, and
        // it is also used for null replies and parse failures.
        String errorMSg = "No Checks Due ! All checks have been completed";
        if (result != null){
            try{
                JSONObject jsonObject = new JSONObject(result);
                // Read before the nested objects, so a reply that has a message but lacks
                // log_check still shows the server's message in the catch.
                if (jsonObject.has("message")){
                    errorMSg = jsonObject.getString("message");
                }
                // log_check, item_detail, service_overdue and service_due are all required. If any
                // is missing, getJSONObject or getJSONArray throws and the catch shows the alert.
                JSONObject jsonObject1 = jsonObject.getJSONObject("log_check");
                JSONObject arrItem = jsonObject1.getJSONObject("item_detail");
                String itemid = "N/A";
                String itemphotoid = "N/A";
                String itemphotopath = "N/A";
                String itemphototitle = "N/A";
                String manufacturer = "N/A";
                String model = "N/A";
                String serial_number = "N/A";
                String barcode = "N/A";
                String owner_now = "N/A";
                String owner_since = "N/A";
                String siteid = "N/A";
                String location_now = "N/A";
                String location_since = "N/A";
                String value = "N/A";
                String notes = "N/A";
                String warranty_date = "N/A";
                String purchase_date = "N/A";
                String replace_date = "N/A";
                String added_date = "N/A";
                String pattest_date = "N/A";
                String pattest_status = "N/A";
                String quantity = "N/A";
                // pdf_name is read as an array of objects, so validatePdf can return a
                // comma-joined list.
                String pdf_name = validatePdf(arrItem);
                String current_value = "N/A";
                String itemstatusid = "N/A";
                String itemstatusname = "N/A";
                String categoryid = "N/A";
                String categoryname = "N/A";
                String userid = "N/A";
                String userfirstname = "N/A";
                String userlastname = "N/A";
                String usernickname = "N/A";
                String locationid = "N/A";
                String locationname = "N/A";
                String sitename = "N/A";
                String supplier = "N/A";
                String suppliers_title = "N/A";
                String purchase_value = "N/A";
                String age_of_assets = "N/A";
                String itemconditionname = "N/A";
                String itemname = "N/A";
                String lastfault = "N/A";
                String lastseftychk = "N/A";
                String lastseftyResult = "N/A";
                String timeINcondition = "N/A";
                String manufacturer_name = "N/A";
                if (arrItem.has("itemid"))   {itemid = arrItem.getString("itemid");}
                if (arrItem.has("itemphotoid"))   {itemphotoid = arrItem.getString("itemphotoid");}
                if (arrItem.has("photopath"))   {itemphotopath = arrItem.getString("photopath");}
                if (arrItem.has("itemphototitle"))   {itemphototitle = arrItem.getString("itemphototitle");}
                if (arrItem.has("manufacturer"))   {manufacturer = arrItem.getString("manufacturer");}
                if (arrItem.has("model"))    {model = arrItem.getString("model");}
                if (arrItem.has("serial_number"))    {serial_number = arrItem.getString("serial_number");}
                if (arrItem.has("barcode"))    {barcode = arrItem.getString("barcode");}
                if (arrItem.has("owner_now"))    {owner_now = arrItem.getString("owner_now");}
                if (arrItem.has("owner_since"))    {owner_since = arrItem.getString("owner_since");}
                if (arrItem.has("siteid"))    {siteid = arrItem.getString("siteid");}
                if (arrItem.has("location_now"))    {location_now = arrItem.getString("location_now");}
                if (arrItem.has("location_since"))    {location_since = arrItem.getString("location_since");}
                if (arrItem.has("value"))    {value = arrItem.getString("value");}
                if (arrItem.has("notes"))    {notes = arrItem.getString("notes");}
                if (arrItem.has("warranty_date"))    {warranty_date = arrItem.getString("warranty_date");}
                if (arrItem.has("purchase_date"))    {purchase_date = arrItem.getString("purchase_date");}
                if (arrItem.has("replace_date"))    {replace_date = arrItem.getString("replace_date");}
                if (arrItem.has("added_date"))    {added_date = arrItem.getString("added_date");}
                if (arrItem.has("pattest_date"))    {pattest_date = arrItem.getString("pattest_date");}
                if (arrItem.has("pattest_status"))    {pattest_status = arrItem.getString("pattest_status");}
                if (arrItem.has("quantity"))    {quantity = arrItem.getString("quantity");}
                if (arrItem.has("current_value"))    {current_value = arrItem.getString("current_value");}
                if (arrItem.has("itemstatusid"))    {itemstatusid = arrItem.getString("itemstatusid");}
                if (arrItem.has("itemstatusname"))    {itemstatusname = arrItem.getString("itemstatusname");}
                if (arrItem.has("categoryid"))    {categoryid = arrItem.getString("categoryid");}
                if (arrItem.has("categoryname"))    {categoryname = arrItem.getString("categoryname");}
                if (arrItem.has("userid"))    {userid = arrItem.getString("userid");}
                if (arrItem.has("userfirstname"))    {userfirstname = arrItem.getString("userfirstname");}
                if (arrItem.has("userlastname"))    {userlastname = arrItem.getString("userlastname");}
                if (arrItem.has("usernickname"))    {usernickname = arrItem.getString("usernickname");}
                if (arrItem.has("locationid"))    {locationid = arrItem.getString("locationid");}
                if (arrItem.has("locationname"))    {locationname = arrItem.getString("locationname");}
                if (arrItem.has("sitename"))    {sitename = arrItem.getString("sitename");}
                if (arrItem.has("supplier"))    {supplier = arrItem.getString("supplier");}
                if (arrItem.has("supplier_name"))    {suppliers_title = arrItem.getString("supplier_name");}
                // The same "value" key fills both value and purchase_value.
                if (arrItem.has("value"))    {purchase_value = arrItem.getString("value");}
                if (arrItem.has("age_of_assets"))    {age_of_assets = arrItem.getString("age_of_assets");}
                if (arrItem.has("condition_name"))    {itemconditionname = arrItem.getString("condition_name");}
                if (arrItem.has("item_manu_name"))    {itemname = arrItem.getString("item_manu_name");}
                if (arrItem.has("lastfault"))    {lastfault = arrItem.getString("lastfault");}
                if (arrItem.has("lastcompliancecheck"))    {lastseftychk = arrItem.getString("lastcompliancecheck");}
                if (arrItem.has("complianceresult"))    {lastseftyResult = arrItem.getString("complianceresult");}
                if (arrItem.has("timeincondition"))    {timeINcondition = arrItem.getString("timeincondition");}
                if (arrItem.has("manufacturer_name"))    {manufacturer_name = arrItem.getString("manufacturer_name");}

                List<CustomField> fields = new ArrayList<>();
                SearchItemCollection searchItemCollection = new SearchItemCollection(itemid, manufacturer, model, serial_number, barcode, owner_now,
                        owner_since, siteid, location_now, location_since, value,
                        notes, warranty_date, purchase_date, replace_date, added_date, pattest_date, pattest_status, quantity,
                        current_value, pdf_name, categoryid, categoryname, userid,
                        userfirstname, userlastname, usernickname, itemphotoid, itemphototitle, itemphotopath, locationid, locationname, supplier, suppliers_title, sitename,
                        itemstatusid, itemstatusname, fields, itemname, lastfault, lastseftychk, lastseftyResult, timeINcondition, itemconditionname, age_of_assets, purchase_value);

                searchItemCollection.setManufacturer_name(manufacturer_name);
                searchItemCollection.setServiceType_rel(servicetype_rel);
                // Each overdue entry becomes a ServiceDueReport with the overdue flag set to true.
                // The due loop below builds the same objects with false.
                JSONArray serviceoverdueArr = jsonObject1.getJSONArray("service_overdue");
                for (int i = 0; i < serviceoverdueArr.length(); i ++){
                    JSONObject job = serviceoverdueArr.getJSONObject(i);

                     String service_id = ItemList.validateJson(job,"service_id");
                     String ser_itemname = ItemList.validateJson(job,"ser_itemname");
                     String ser_catname = ItemList.validateJson(job,"ser_catname");
                     String account_id = ItemList.validateJson(job,"account_id");
                     String manager_id = ItemList.validateJson(job,"manager_id");
                     String service_type = ItemList.validateJson(job,"service_type");
                     String sublastname = ItemList.validateJson(job,"sublastname");
                     String manfirstname = ItemList.validateJson(job,"manfirstname");
                     String category_id = ItemList.validateJson(job,"category_id");
                     String frequency = ItemList.validateJson(job,"frequency");
                     String service_name = ItemList.validateJson(job,"service_name");
                     String subfirstname = ItemList.validateJson(job,"subfirstname");
                     String manlastname = ItemList.validateJson(job,"manlastname");
                     String id = ItemList.validateJson(job,"id");
                     String create_date = ItemList.validateJson(job,"create_date");
                     String item_id = ItemList.validateJson(job,"item_id");
                     String submanager_id = ItemList.validateJson(job,"submanager_id");
                     String action = ItemList.validateJson(job,"action");
                     String due_date = ItemList.validateJson(job,"due_date");
                     String frequency_id = ItemList.validateJson(job,"frequency_id");
                    String start_date = ItemList.validateJson(job, "start_date");
                    String category_of_check = ItemList.validateJson(job, "category_of_check");
                    String servicetype_rel = ItemList.validateJson(job, "servicetype_rel");
                    Log.e("Service Id", service_id);
                    Log.e("Service Id", ser_catname);
                    Log.e("Service Id", service_type);
                    // The boolean argument marks the entry as overdue. servicetype_rel here is the
                    // per-entry local read just above.
                    ServiceDueReport serviceOverDue = new ServiceDueReport(service_id,ser_itemname,ser_catname,account_id,manager_id,service_type,
                             sublastname,manfirstname,category_id,frequency,service_name,subfirstname,manlastname,id,create_date,item_id,
                             submanager_id,action,due_date,frequency_id,start_date, category_of_check, true, servicetype_rel);
                     overDuesList.add(serviceOverDue);
                }
                JSONArray serviceDueArr = jsonObject1.getJSONArray("service_due");
                for (int i = 0; i < serviceDueArr.length();i ++){
                    JSONObject job = serviceDueArr.getJSONObject(i);

                    String service_id = ItemList.validateJson(job,"service_id");
                    String ser_itemname = ItemList.validateJson(job,"ser_itemname");
                    String ser_catname = ItemList.validateJson(job,"ser_catname");
                    String account_id = ItemList.validateJson(job,"account_id");
                    String manager_id = ItemList.validateJson(job,"manager_id");
                    String service_type = ItemList.validateJson(job,"service_type");
                    String sublastname = ItemList.validateJson(job,"sublastname");
                    String manfirstname = ItemList.validateJson(job,"manfirstname");
                    String category_id = ItemList.validateJson(job,"category_id");
                    String frequency = ItemList.validateJson(job,"frequency");
                    String service_name = ItemList.validateJson(job,"service_name");
                    String subfirstname = ItemList.validateJson(job,"subfirstname");
                    String manlastname = ItemList.validateJson(job,"manlastname");
                    String id = ItemList.validateJson(job,"id");
                    String create_date = ItemList.validateJson(job,"create_date");
                    String item_id = ItemList.validateJson(job,"item_id");
                    String submanager_id = ItemList.validateJson(job,"submanager_id");
                    String action = ItemList.validateJson(job,"action");
                    String due_date = ItemList.validateJson(job,"due_date");
                    String frequency_id = ItemList.validateJson(job,"frequency_id");
                    String start_date = ItemList.validateJson(job, "start_date");
                    String category_of_check = ItemList.validateJson(job, "category_of_check");
                    String servicetype_rel = ItemList.validateJson(job, "servicetype_rel");
                    Log.e("Service Id", service_id);
                    Log.e("Service Id", ser_catname);
                    Log.e("Service Id", service_type);
                    ServiceDueReport serviceOverDue = new ServiceDueReport(service_id,ser_itemname,ser_catname,account_id,manager_id,service_type,
                            sublastname,manfirstname,category_id,frequency,service_name,subfirstname,manlastname,id,create_date,item_id,
                            submanager_id,action,due_date,frequency_id,start_date, category_of_check, false, servicetype_rel);
                    dueList.add(serviceOverDue);
                }
                // Routing counts both arrays together. For example, 2 overdue plus 1 due gives 3,
                // so SearchContainer opens; 0 plus 0 gives the alert.
                if (serviceDueArr.length() + serviceoverdueArr.length() == 0){
                    util.showAlertMessage(errorMSg, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            restartPreviewAfterDelay(0l);
                        }
                    });
                }
                else if (serviceDueArr.length() + serviceoverdueArr.length() == 1){
                    // If the due array has the single entry, the overdue array must be empty, and
                    // the other way round in the else branch.
                    if (serviceDueArr.length() == 1 ){
                        Intent intent = new Intent(this, ServiceReportActivity.class);
                        intent.putExtra("collection",searchItemCollection);
                        intent.putExtra("Duesitem",serviceDueArr.toString());
                        startActivity(intent);
                        overridePendingTransition(R.anim.slideleft1, R.anim.slideleft2);
                    } else {
                        Intent intent = new Intent(this, ServiceReportActivity.class);
                        intent.putExtra("collection",searchItemCollection);
                        intent.putExtra("Duesitem",serviceoverdueArr.toString());
                        startActivity(intent);
                        overridePendingTransition(R.anim.slideleft1, R.anim.slideleft2);
                    }
                } else if (serviceDueArr.length() + serviceoverdueArr.length() > 1){
                    Intent intent = new Intent(this, SearchContainer.class);
                    intent.putExtra("collection",searchItemCollection);
                    intent.putExtra("OverDue",serviceoverdueArr.toString());
                    intent.putExtra("DueData",serviceDueArr.toString());
                    intent.putExtra("typeofsearch",searchType);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slideleft1, R.anim.slideleft2);
                }
            }
            catch (JSONException e) {
                Log.e("json exception",e.toString());
                util.showAlertMessage(errorMSg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        restartPreviewAfterDelay(0l);
                    }
                });
            }
        } else {
            util.showAlertMessage(errorMSg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    restartPreviewAfterDelay(0l);
                }
            });
        }
    }

    /**
     * Handles the ownership-change reply. Success requires the success value to equal "YES"
     * exactly, case included. Any other value shows a failure alert and restarts scanning.
     */
    private void onChangeToMeSecond(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String success = ItemList.validateJson(jsonObject, "success");
            boolean issuccess = success.equals("YES");
            if (issuccess) {
                new AlertDialog.Builder(context)
                        .setTitle("Success !")
                        .setMessage("Ownership has been changed, Change another item to me?")
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                restartPreviewAfterDelay(0l);
                            }
                        })
                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                                overridePendingTransition(R.anim.slideright1, R.anim.slideright2);
                            }
                        })
                        .create().show();
            } else {
                util.showAlertMessage("unable to change ownership");
                restartPreviewAfterDelay(0l);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * First ownership step: it parses the item lookup and then submits the change for that item. A
     * missing arrItem, or any exception during parsing, shows "Item not found" and restarts the
     * preview on dismiss.
     */
    private void onChangeToMeFirst(String result) {
        try {
            JSONObject object = new JSONObject(result);
            JSONObject arrItem =null;
            // arrItem stays null when the key is absent, which selects the not-found branch.
            if(object.has("arrItem")){arrItem= object.getJSONObject("arrItem");}
            if (arrItem == null) {
                util.showAlertMessage("Item not found", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        restartPreviewAfterDelay(0l);
                    }
                });
                util.hideProgressDialog();
            } else {
                // Same defaults and key names as OnItemSearchPerform, except that custom fields
                // are not read.
                String itemid = "N/A";
                String itemphotoid = "N/A";
                String itemphotopath = "N/A";
                String itemphototitle = "N/A";
                String manufacturer = "N/A";
                String model = "N/A";
                String serial_number = "N/A";
                String barcode = "N/A";
                String owner_now = "N/A";
                String owner_since = "N/A";
                String siteid = "N/A";
                String location_now = "N/A";
                String location_since = "N/A";
                String value = "N/A";
                String notes = "N/A";
                String warranty_date = "N/A";
                String purchase_date = "N/A";
                String replace_date = "N/A";
                String added_date = "N/A";
                String pattest_date = "N/A";
                String pattest_status = "N/A";
                String quantity = "N/A";
                String pdf_name = validatePdf(arrItem);
                String current_value ="N/A";
                String itemstatusid = "N/A";
                String itemstatusname = "N/A";
                String categoryid = "N/A";
                String categoryname = "N/A";
                String userid = "N/A";
                String userfirstname = "N/A";
                String userlastname = "N/A";
                String usernickname = "N/A";
                String locationid = "N/A";
                String locationname = "N/A";
                String sitename = "N/A";
                String supplier = "N/A";
                String suppliers_title = "N/A";
                String purchase_value = "N/A";
                String age_of_assets = "N/A";
                String itemconditionname = "N/A";
                String itemname = "N/A";
                String lastfault = "N/A";
                String lastseftychk = "N/A";
                String lastseftyResult = "N/A";
                String timeINcondition = "N/A";
                String manufacturer_name = "N/A";
                if(arrItem.has("itemid"))   {itemid = arrItem.getString("itemid");}
                if(arrItem.has("itemphotoid"))   {itemphotoid = arrItem.getString("itemphotoid");}
                if(arrItem.has("itemphotopath"))   {itemphotopath = arrItem.getString("itemphotopath");}
                if(arrItem.has("itemphototitle"))   {itemphototitle = arrItem.getString("itemphototitle");}
                if(arrItem.has("manufacturer"))   {manufacturer = arrItem.getString("manufacturer");}
                if(arrItem.has("model"))    {model = arrItem.getString("model");}
                if(arrItem.has("serial_number"))    {serial_number = arrItem.getString("serial_number");}
                if(arrItem.has("barcode"))    {barcode = arrItem.getString("barcode");}
                if(arrItem.has("owner_now"))    {owner_now = arrItem.getString("owner_now");}
                if(arrItem.has("owner_since"))    {owner_since = arrItem.getString("owner_since");}
                if(arrItem.has("siteid"))    {siteid = arrItem.getString("siteid");}
                if(arrItem.has("location_now"))    {location_now = arrItem.getString("location_now");}
                if(arrItem.has("location_since"))    {location_since = arrItem.getString("location_since");}
                if(arrItem.has("value"))    {value = arrItem.getString("value");}
                if(arrItem.has("notes"))    {notes = arrItem.getString("notes");}
                if(arrItem.has("warranty_date"))    {warranty_date = arrItem.getString("warranty_date");}
                if(arrItem.has("purchase_date"))    {purchase_date = arrItem.getString("purchase_date");}
                if(arrItem.has("replace_date"))    {replace_date = arrItem.getString("replace_date");}
                if(arrItem.has("added_date"))    {added_date = arrItem.getString("added_date");}
                if(arrItem.has("pattest_date"))    {pattest_date = arrItem.getString("pattest_date");}
                if(arrItem.has("pattest_status"))    {pattest_status = arrItem.getString("pattest_status");}
                if(arrItem.has("quantity"))    {quantity = arrItem.getString("quantity");}
                if(arrItem.has("current_value"))    {current_value = arrItem.getString("current_value");}
                if(arrItem.has("itemstatusid"))    {itemstatusid = arrItem.getString("itemstatusid");}
                if(arrItem.has("itemstatusname"))    {itemstatusname = arrItem.getString("itemstatusname");}
                if(arrItem.has("categoryid"))    {categoryid = arrItem.getString("categoryid");}
                if(arrItem.has("categoryname"))    {categoryname = arrItem.getString("categoryname");}
                if(arrItem.has("userid"))    {userid = arrItem.getString("userid");}
                if(arrItem.has("userfirstname"))    {userfirstname = arrItem.getString("userfirstname");}
                if(arrItem.has("userlastname"))    {userlastname = arrItem.getString("userlastname");}
                if(arrItem.has("usernickname"))    {usernickname = arrItem.getString("usernickname");}
                if(arrItem.has("locationid"))    {locationid = arrItem.getString("locationid");}
                if(arrItem.has("locationname"))    {locationname = arrItem.getString("locationname");}
                if(arrItem.has("sitename"))    {sitename = arrItem.getString("sitename");}
                if(arrItem.has("supplier"))    {supplier = arrItem.getString("supplier");}
                if(arrItem.has("supplier_name"))    {suppliers_title = arrItem.getString("supplier_name");}
                if(arrItem.has("value"))    {purchase_value = arrItem.getString("value");}
                if(arrItem.has("age_of_assets"))    {age_of_assets = arrItem.getString("age_of_assets");}
                // The item lookup reply uses itemconditionname and item_manu, whereas the history
                // reply uses condition_name and item_manu_name.
                if(arrItem.has("itemconditionname"))    {itemconditionname = arrItem.getString("itemconditionname");}
                if(arrItem.has("item_manu"))    {itemname = arrItem.getString("item_manu");}
                if(arrItem.has("lastfault"))    {lastfault = arrItem.getString("lastfault");}
                if(arrItem.has("lastcompliancecheck"))    {lastseftychk = arrItem.getString("lastcompliancecheck");}
                if(arrItem.has("complianceresult"))    {lastseftyResult = arrItem.getString("complianceresult");}
                if(arrItem.has("timeincondition"))    {timeINcondition = arrItem.getString("timeincondition");}
                if(arrItem.has("manufacturer_name"))    {manufacturer_name = arrItem.getString("manufacturer_name");} else {
                    manufacturer_name = "N/A";
                }
                Log.e("scanner" + itemname, "...item search");
                List<CustomField> fields = new ArrayList<>();
                SearchItemCollection searchItemCollection = new SearchItemCollection(itemid, manufacturer, model, serial_number, barcode, owner_now,
                        owner_since, siteid, location_now, location_since, value,
                        notes, warranty_date, purchase_date, replace_date, added_date, pattest_date, pattest_status, quantity,
                        current_value, pdf_name, categoryid, categoryname, userid,
                        userfirstname, userlastname, usernickname, itemphotoid, itemphototitle, itemphotopath, locationid, locationname, supplier, suppliers_title, sitename,
                        itemstatusid, itemstatusname, fields, itemname, lastfault, lastseftychk, lastseftyResult, timeINcondition, itemconditionname, age_of_assets, purchase_value);

                searchItemCollection.setManufacturer_name(manufacturer_name);
                // Only the item's id, site and location are used for the follow-up request.
                ChangeToMeSecond(searchItemCollection);
            }
        } catch (Exception e) {
            e.printStackTrace();
            util.showAlertMessage("Item not found", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    restartPreviewAfterDelay(0l);
                }
            });
            util.hideProgressDialog();
        }
    }

    /**
     * Second ownership step. It posts to itemownership/<itemid> in submit mode with the stored
     * user and owner ids and the item's current site and location. For example, an item with id 42
     * posts to itemownership/42. The reply is tagged changeOwnership2.
     */
    private void ChangeToMeSecond(SearchItemCollection searchItemCollection) {
        String username = (String) util
                .getFromSharedPreference(VariableType.STRING, "username");
        String password = (String) util
                .getFromSharedPreference(VariableType.STRING, "password");
        // user_id and owner_id come from shared preferences, not from the item, so the stored user
        // becomes the owner.
        String user_id = (String) util
                .getFromSharedPreference(VariableType.STRING, "userid");
        String owner_id = (String) util
                .getFromSharedPreference(VariableType.STRING, "owner_id");
        String timestamp = "" + new Date().getTime();
        String mode = "submit";
        String itemid = searchItemCollection.itemid;
        String site_id = searchItemCollection.siteid;
        String location_id = searchItemCollection.locationid;
        list.clear();
        list.add(new BasicNameValuePair("username", username));
        list.add(new BasicNameValuePair("password", password));
        list.add(new BasicNameValuePair("timestamp", timestamp));
        list.add(new BasicNameValuePair("user_id", user_id));
        list.add(new BasicNameValuePair("mode", mode));
        list.add(new BasicNameValuePair("site_id", site_id));
        list.add(new BasicNameValuePair("location_id", location_id));
        list.add(new BasicNameValuePair("owner_id", owner_id));
        util.showProgressDialog("Loading...");
        // The item id is appended to the path as it is. If the lookup had no itemid, it is "N/A"
        // from the parser defaults.
        networkManager.getData(NetworkManager.API+"itemownership/" + itemid, "POST", list, networkManager.isNetworkAvailable(), this, NetworkListeners.changeOwnership2);
    }

    // parses the found item and opens the screen for the current search type
    private void OnItemSearchPerform(String result) {
        // The try covers the whole parse, so any failure, including a bad custom_field entry, ends
        // in the not-found alert.
        try {

            JSONObject object = new JSONObject(result);
            JSONObject arrItem = null;
            // A reply without arrItem leaves it null and shows "Item not found.", restarting
            // scanning on dismiss.
            if (object.has("arrItem")) {
                arrItem = object.getJSONObject("arrItem");
            }
            if (arrItem == null) {
                util.showAlertMessage("Item not found.", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        restartPreviewAfterDelay(0l);
                    }
                });
            } else {

                String itemid = "N/A";
                String itemphotoid = "N/A";
                String itemphotopath = "N/A";
                String itemphototitle = "N/A";
                String manufacturer = "N/A";
                String model = "N/A";
                String serial_number = "N/A";
                String barcode = "N/A";
                String owner_now = "N/A";
                String owner_since = "N/A";
                String siteid = "N/A";
                String location_now = "N/A";
                String location_since = "N/A";
                String value = "N/A";
                String notes = "N/A";
                String warranty_date = "N/A";
                String purchase_date = "N/A";
                String replace_date = "N/A";
                String added_date = "N/A";
                String pattest_date = "N/A";
                String pattest_status = "N/A";
                String quantity = "N/A";
                // Computed before the other fields, from the pdf_name array. The result is "" when
                // there is none.
                String pdf_name = validatePdf(arrItem);
                String current_value = "N/A";
                String itemstatusid = "N/A";
                String itemstatusname = "N/A";
                String categoryid = "N/A";
                String categoryname = "N/A";
                String userid = "N/A";
                String userfirstname = "N/A";
                String userlastname = "N/A";
                String usernickname = "N/A";
                String locationid = "N/A";
                String locationname = "N/A";
                String sitename = "N/A";
                String supplier = "N/A";
                String suppliers_title = "N/A";
                String purchase_value = "N/A";
                String age_of_assets = "N/A";
                String itemconditionname = "N/A";
                String itemname = "N/A";
                String lastfault = "N/A";
                String lastseftychk = "N/A";
                String lastseftyResult = "N/A";
                String timeINcondition = "N/A";
                String manufacturer_name = "N/A";

                if (arrItem.has("itemid")) {
                    itemid = arrItem.getString("itemid");
                }
                if (arrItem.has("itemphotoid")) {
                    itemphotoid = arrItem.getString("itemphotoid");
                }
                if (arrItem.has("itemphotopath")) {
                    itemphotopath = arrItem.getString("itemphotopath");
                }
                if (arrItem.has("itemphototitle")) {
                    itemphototitle = arrItem.getString("itemphototitle");
                }
                if (arrItem.has("manufacturer")) {
                    manufacturer = arrItem.getString("manufacturer");
                }
                if (arrItem.has("model")) {
                    model = arrItem.getString("model");
                }
                if (arrItem.has("serial_number")) {
                    serial_number = arrItem.getString("serial_number");
                }
                if (arrItem.has("barcode")) {
                    barcode = arrItem.getString("barcode");
                }
                if (arrItem.has("owner_now")) {
                    owner_now = arrItem.getString("owner_now");
                }
                if (arrItem.has("owner_since")) {
                    owner_since = arrItem.getString("owner_since");
                }
                if (arrItem.has("siteid")) {
                    siteid = arrItem.getString("siteid");
                }
                if (arrItem.has("location_now")) {
                    location_now = arrItem.getString("location_now");
                }
                if (arrItem.has("location_since")) {
                    location_since = arrItem.getString("location_since");
                }
                if (arrItem.has("value")) {
                    value = arrItem.getString("value");
                }
                if (arrItem.has("notes")) {
                    notes = arrItem.getString("notes");
                }
                if (arrItem.has("warranty_date")) {
                    warranty_date = arrItem.getString("warranty_date");
                }
                if (arrItem.has("purchase_date")) {
                    purchase_date = arrItem.getString("purchase_date");
                }
                if (arrItem.has("replace_date")) {
                    replace_date = arrItem.getString("replace_date");
                }
                if (arrItem.has("added_date")) {
                    added_date = arrItem.getString("added_date");
                }
                if (arrItem.has("pattest_date")) {
                    pattest_date = arrItem.getString("pattest_date");
                }
                if (arrItem.has("pattest_status")) {
                    pattest_status = arrItem.getString("pattest_status");
                }
                if (arrItem.has("quantity")) {
                    quantity = arrItem.getString("quantity");
                }
                if (arrItem.has("current_value")) {
                    current_value = arrItem.getString("current_value");
                }
                if (arrItem.has("itemstatusid")) {
                    itemstatusid = arrItem.getString("itemstatusid");
                }
                if (arrItem.has("itemstatusname")) {
                    itemstatusname = arrItem.getString("itemstatusname");
                }
                if (arrItem.has("categoryid")) {
                    categoryid = arrItem.getString("categoryid");
                }
                if (arrItem.has("categoryname")) {
                    categoryname = arrItem.getString("categoryname");
                }
                if (arrItem.has("userid")) {
                    userid = arrItem.getString("userid");
                }
                if (arrItem.has("userfirstname")) {
                    userfirstname = arrItem.getString("userfirstname");
                }
                if (arrItem.has("userlastname")) {
                    userlastname = arrItem.getString("userlastname");
                }
                if (arrItem.has("usernickname")) {
                    usernickname = arrItem.getString("usernickname");
                }
                if (arrItem.has("locationid")) {
                    locationid = arrItem.getString("locationid");
                }
                if (arrItem.has("locationname")) {
                    locationname = arrItem.getString("locationname");
                }
                if (arrItem.has("sitename")) {
                    sitename = arrItem.getString("sitename");
                }
                if (arrItem.has("supplier")) {
                    supplier = arrItem.getString("supplier");
                }
                if (arrItem.has("supplier_name")) {
                    suppliers_title = arrItem.getString("supplier_name");
                }
                // The same "value" key fills both value and purchase_value.
                if (arrItem.has("value")) {
                    purchase_value = arrItem.getString("value");
                }
                if (arrItem.has("age_of_assets")) {
                    age_of_assets = arrItem.getString("age_of_assets");
                }
                if (arrItem.has("itemconditionname")) {
                    itemconditionname = arrItem.getString("itemconditionname");
                }
                if (arrItem.has("item_manu")) {
                    itemname = arrItem.getString("item_manu");
                }
                if (arrItem.has("lastfault")) {
                    lastfault = arrItem.getString("lastfault");
                }
                if (arrItem.has("lastcompliancecheck")) {
                    lastseftychk = arrItem.getString("lastcompliancecheck");
                }
                if (arrItem.has("complianceresult")) {
                    lastseftyResult = arrItem.getString("complianceresult");
                }
                if (arrItem.has("timeincondition")) {
                    timeINcondition = arrItem.getString("timeincondition");
                }
                // The else branch re-assigns the default it already holds, so the value is "N/A"
                // whenever the key is absent.
                if (arrItem.has("manufacturer_name")) {
                    manufacturer_name = arrItem.getString("manufacturer_name");
                } else {
                    manufacturer_name = "N/A";
                }
                Log.e("scanner" + itemname, "...item search");
                List<CustomField> fields = new ArrayList<>();
                // Stays null when there is no custom_field key or it is not an array. The inner
                // try swallows that failure, so the item still opens, just with no custom fields.
                JSONArray array = null;
                try {
                    if (arrItem.has("custom_field")) {
                        array = arrItem.getJSONArray("custom_field");
                    }
                } catch (Exception e) {
                }

                // Each entry becomes one CustomField. Any of its four keys that is missing becomes
                // "N/A", so a partial entry is still kept.
                if (array != null) {
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject obj = array.getJSONObject(j);
                        String id = "N/A";
                        String account_id = "N/A";
                        String field_name = "N/A";
                        String content = "N/A";

                        if (obj.has("id")) {
                            id = obj.getString("id");
                        }
                        if (obj.has("account_id")) {
                            account_id = obj.getString("account_id");
                        }
                        if (obj.has("field_name")) {
                            field_name = obj.getString("field_name");
                        }
                        if (obj.has("content")) {
                            content = obj.getString("content");
                        }
                        // Fields are added in array order, so the screen receives them in the
                        // order the server sent them.
                        fields.add(new CustomField(id, account_id, field_name, content));
                    }
                }
                SearchItemCollection searchItemCollection = new SearchItemCollection(itemid, manufacturer, model, serial_number, barcode, owner_now, owner_since, siteid, location_now, location_since, value,
                        notes, warranty_date, purchase_date, replace_date, added_date, pattest_date, pattest_status, quantity,
                        current_value, pdf_name, categoryid, categoryname, userid,
                        userfirstname, userlastname, usernickname, itemphotoid, itemphototitle, itemphotopath, locationid, locationname, supplier, suppliers_title, sitename,
                        itemstatusid, itemstatusname, fields, itemname, lastfault, lastseftychk, lastseftyResult, timeINcondition, itemconditionname, age_of_assets, purchase_value);

                searchItemCollection.setManufacturer_name(manufacturer_name);
                // changePage opens the screen that matches searchType.
                changePage(searchItemCollection);
            }
        } catch (Exception e) {
            e.printStackTrace();
            util.showAlertMessage("Item not found.", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    restartPreviewAfterDelay(0l);
                }
            });
        }
    }

    /**
     * Handles a failed request of any kind the same way: hide the progress dialog, show the
     * failure text, and restart the preview when the alert is dismissed.
     */
    @Override
    public void onResultFailure(String failure, int requestNo) {
        util.hideProgressDialog();
        util.showAlertMessage(failure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                restartPreviewAfterDelay(0l);
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runtime permission only applies from API 23. Older devices grant the camera at install, so
     * no request is made. The request runs only if the permission is not already granted.
     */
    private void marshmallowPremissionCheck() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, My_PERMISSION_CAMERA);
            }
        }
    }

    /**
     * Closes the scanner unless this is the camera request and it was granted. An empty results
     * array means the request was interrupted and is treated as a denial. Any other request code
     * also closes the screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode != My_PERMISSION_CAMERA || grantResults.length == 0
                || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            finish();
        }
    }

    /**
     * Joins the pdf_name of each object in the pdf_name array with commas and no spaces. For
     * example, [{"pdf_name":"a.pdf"},{"pdf_name":"b.pdf"}] gives "a.pdf,b.pdf". A missing key
     * gives "".
     */
    public String validatePdf(JSONObject object) {
        String pdf = "";
        if (object.has("pdf_name")) {
            try {
                JSONArray jarr = object.getJSONArray("pdf_name");
                // The first entry starts the string, and each later entry adds a comma first, so
                // there is no leading or trailing comma.
                for (int i = 0; i < jarr.length(); i++) {
                    JSONObject job = jarr.getJSONObject(i);
                    if (i == 0) {
                        pdf = job.getString("pdf_name");
                    } else {
                        pdf = pdf + "," + job.getString("pdf_name");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.d("pdf", pdf + " ");
        return pdf;
    }

    /**
     * Maps the search type to the screen that receives the parsed item under the collection extra.
     * Only Report_Fault, Fix_Update_Fault and View_Documents open a screen; for any other type, no
     * activity is started.
     */
    private void changePage(SearchItemCollection collection) {
        if(searchType.equals(ItemType.Report_Fault.name()))
        {
            Intent intent = new Intent(context, ReportFaultActivity.class);
            intent.putExtra("collection", collection);
            startActivity(intent);
        } else if(searchType.equals(ItemType.Fix_Update_Fault.name()))
        {
            Intent intent = new Intent(context, FixitemActivity.class);
            intent.putExtra("collection", collection);
            startActivity(intent);
        } else if(searchType.equals(ItemType.View_Documents.name())) {
            Intent intent = new Intent(context, ViewDocActivity.class);
            intent.putExtra("collection", collection);
            startActivity(intent);
        }
        // Runs for every search type, including those that start no activity.
        overridePendingTransition(R.anim.slideleft1, R.anim.slideleft2);
    }
}
