/*
 * Home screen shown after login. It fills a grid of feature tiles, opens the matching screen when
 * a tile is tapped, and shows fault, safety and service-due badges. The counts come from the item
 * lookup JSON cached in shared preferences under "itemLookUp": onResume copies them into static
 * fields, and returning from a screen started with updateapiRequest fetches that JSON again, after
 * which setCounters stores it and updates the badge views. Every network call goes through
 * networkManager with this activity as listener, and onResultSuccess routes each reply by its
 * request number. onResume also registers the FCM token and checks runtime permissions.
 */
package com.evvonia.DashBoard;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvonia.CurrentFault.CurrentFaultActivity;
import com.evvonia.DashBoard.Adapter.ClickListener;
import com.evvonia.DashBoard.Adapter.GridAdapter;
import com.evvonia.DashBoard.Adapter.ItemAdapter;
import com.evvonia.DashBoard.Collection.Item;
import com.evvonia.DashBoard.Collection.ItemsCollection;
import com.evvonia.R;
import com.evvonia.Scanner.Scanner;
import com.evvonia.Scanner.collection.SearchItemCollection;
import com.evvonia.SplashActivity;
import com.evvonia.documentScanner.ScanActivity;
import com.evvonia.imageload.ImageLoader;
import com.evvonia.itemlookupparam.ItemlookUpParam;
import com.evvonia.network.BasicNameValuePair;
import com.evvonia.network.NetworkListeners;
import com.evvonia.network.NetworkManager;
import com.evvonia.notification.ShowDialogActivity;
import com.evvonia.service_due.ServiceDueActivity;
import com.evvonia.utility.IWAUtil;
import com.evvonia.utility.VariableType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DashBoard extends ActionBarActivity implements ClickListener, View.OnClickListener, NetworkListeners {

    List<ItemsCollection> itemsCollections;
    /**
     * Request code for the screens that may change the counts; onActivityResult fetches the lookup
     * data again only for this code.
     */
    int updateapiRequest = 10002;
    ImageLoader loader;
    GridView gridView;
    GridAdapter gridAdapter;
    IWAUtil util;
    NetworkManager networkManager;
    int width, height;
    TextView profileNickName;
    TextView userManager;
    ImageView profilePic;
    TextView accountName;
    ItemAdapter adapter;
    LinearLayout dotslayout;
    private String CURRENT_PAGE_KEY = "CURRENT_PAGE_KEY";
    Context context = this;
    private ArrayList<SearchItemCollection> collections =
            new ArrayList<SearchItemCollection>();
    private ArrayList<String> jsonlist = new ArrayList<>();
    String itemLookUpData;
    public int currenPageNumber = 0;
    RelativeLayout logoutButton;
    /**
     * Static first-time flags visible outside this instance; within this class only doLogout
     * writes them, setting all three back to true.
     */
    public static boolean isfirstfault = true, isfirstsafety = true, isfirstservice = true;
    /**
     * Static badge counts, written by the three count getters on every resume and by setCounters
     * after a fresh lookup reply.
     */
    public static int safetyDueCount = 0;
    public static int currentfault = 0;
    public static int servicedue_count = 0;

    /**
     * Parameter list shared by every request this class sends; each sender clears it before adding
     * its own pairs.
     */
    List<BasicNameValuePair> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();

        util = new IWAUtil(context);

        itemLookUpData = (String) util.getFromSharedPreference(VariableType.STRING, "itemLookUp");


        setContentView(R.layout.dashboard);
        loader = new ImageLoader(context);
        networkManager = new NetworkManager(context);
        profileNickName = (TextView) findViewById(R.id.profileNickName);
        userManager = (TextView) findViewById(R.id.userManager);
        dotslayout = (LinearLayout) findViewById(R.id.dotslayout);
        profilePic = (ImageView) findViewById(R.id.profilePic);
        accountName = (TextView) findViewById(R.id.profileGroup);
        logoutButton = (RelativeLayout) findViewById(R.id.logoutVw);
        gridView = (GridView) findViewById(R.id.gridView);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        width = displaymetrics.widthPixels;
        height = displaymetrics.heightPixels;
        logoutButton.setOnClickListener(this);
        // Called from onCreate, so a pending notification is checked once per activity creation,
        // not on every resume.
        showNotificationDialog();
    }


    /**
     * Opens ShowDialogActivity for a notification saved in preferences. The flag, message and
     * title are reset before the message is checked, with message and title set to a single space,
     * the value this class treats as unset. A pending notification is therefore used up even when
     * its message is blank, and a later onCreate will not show it again.
     */
    private void showNotificationDialog() {
        boolean hasNotification = (boolean) util.getFromSharedPreference(VariableType.BOOLEAN, ShowDialogActivity.HAS_NOTIFICATION);
        if (hasNotification) {

            String msg = (String) util.getFromSharedPreference(VariableType.STRING, ShowDialogActivity.SEND_DIALOG_MSG);
            String title = (String) util.getFromSharedPreference(VariableType.STRING, ShowDialogActivity.SEND_DIALOG_TITLE);

            util.saveInPreference(ShowDialogActivity.HAS_NOTIFICATION, false);
            util.saveInPreference(ShowDialogActivity.SEND_DIALOG_MSG, " ");
            util.saveInPreference(ShowDialogActivity.SEND_DIALOG_TITLE, " ");

            // A message equal to the single-space marker opens nothing; the title is passed on
            // without a check.
            if(!msg.equals(" ")){
                Intent intent=new Intent(this,ShowDialogActivity.class);
                intent.putExtra(ShowDialogActivity.SEND_DIALOG_MSG,msg);
                intent.putExtra(ShowDialogActivity.SEND_DIALOG_TITLE,title);
                startActivity(intent);

            }
        }
    }

    /**
     * Runs on every return to the dashboard. It reads the counts from the cached lookup JSON,
     * rebuilds the grid adapter, refreshes the profile text and logo, sends the token again and
     * rechecks permissions.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getSafetyCount();
        getCurrentFaultCount();
        getServicedue_count();
        loadGriditems();
        String fileName = (String) util.getFromSharedPreference(VariableType.STRING, "accountlogo");
        String nickName = (String) util.getFromSharedPreference(VariableType.STRING, "firstname");
        String lastName = (String) util.getFromSharedPreference(VariableType.STRING, "lastname");
        String accountManager = (String) util.getFromSharedPreference(VariableType.STRING, "levelname");
        String accountN = (String) util.getFromSharedPreference(VariableType.STRING, "accountname");
        String nicknameprofilepic = (String) util.getFromSharedPreference(VariableType.STRING, "photofilename");
        String path = (String) util.getFromSharedPreference(VariableType.STRING, "photopath");

        // The shown name is first and last name joined by one space, e.g. "Ann " and " Lee" become
        // "Ann Lee".
        nickName = nickName.trim() + " " + lastName.trim();
        accountManager = accountManager.trim();
        accountN = accountN.trim();

        profileNickName.setText(nickName);
        userManager.setText(accountManager);
        accountName.setText(accountN);
        Log.e("profile pic", NetworkManager.IMAGE + fileName);


        // The picture URL is the IMAGE base followed by the stored "accountlogo" file name; the
        // stored photofilename and photopath values are read but not used here.
        loader.DisplayImage(NetworkManager.IMAGE + fileName, R.drawable.icon_default_me, profilePic, R.dimen.dimen_60, R.dimen.dimen_60, -1);

        sendTokenToServer();

        marshmallowPremissionCheck();

    }

    /**
     * Posts the FCM token and user id to setTokenForApp on each resume. It sends only when token,
     * user id and API base all differ from the single-space marker. The reply goes to
     * onSendFcmToken, which only logs it.
     */
    private void sendTokenToServer() {
        String token = (String) util.getFromSharedPreference(VariableType.STRING, "FCM_token");
        String userid = (String) util.getFromSharedPreference(VariableType.STRING, "userid");
        if (
                !token.equals(" ") &&
                        !userid.equals(" ") &&
                        !NetworkManager.API.equals(" ")
                ) {

            list.clear();
            list.add(new BasicNameValuePair("token", token));
            list.add(new BasicNameValuePair("apptype", "evvonia"));
            list.add(new BasicNameValuePair("id", userid));
            list.add(new BasicNameValuePair("enviroment", "android"));
            // Network availability is checked at call time and passed to getData along with the
            // request number that routes the reply.
            networkManager.getData(NetworkManager.API + "setTokenForApp", "POST", list,
                    networkManager.isNetworkAvailable(), this, NetworkListeners.FcmToken);
        }

    }


    /**
     * A new GridAdapter is set on each resume; setCounters later calls notifyDataSetChanged on
     * whichever adapter is current, and the click listener looks up the tapped item by position in
     * this adapter.
     */
    private void loadGriditems() {
        gridAdapter = new GridAdapter(context);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Item item = gridAdapter.getItem(i);
                onClickPagedGridItem(item);
            }
        });
    }

    /**
     * Chooses the screen by the tile's display name, so a name that matches no branch opens
     * nothing. Report Fault, Fix/Update Fault, Current Faults and MyChecks Due use
     * startActivityForResult with updateapiRequest, so coming back fetches the lookup data again;
     * the other tiles use startActivity and trigger no fetch. The Scanner screens receive the tile
     * name as the "searchtype" extra.
     */
    @Override
    public void onClickPagedGridItem(Item item) {
        Log.d("item type", item.getName());
        if (item.getName().equals("View Documents")) {

            Intent i = new Intent(this, Scanner.class);
            i.putExtra("searchtype", item.getName());
            startActivity(i);

        } else if (item.getName().equals("Report Fault") || item.getName().equals("Fix/Update Fault")) {
            Intent i = new Intent(this, Scanner.class);
            i.putExtra("searchtype", item.getName());
            startActivityForResult(i, updateapiRequest);

        } else if (item.getName().equals("Current Faults")) {

            Intent i = new Intent(this, CurrentFaultActivity.class);
            startActivityForResult(i, updateapiRequest);

        } else if (item.getName().equals("Complete Check") || item.getName().equals("Check History")) {

            Intent i = new Intent(context, Scanner.class);
            i.putExtra("searchtype", item.getName());
            startActivity(i);
        } else if (item.getName().equals("MyChecks Due")) {
            // When the service-due count is zero or negative, an alert is shown instead of opening
            // the screen.
            if (servicedue_count > 0) {
                Intent i = new Intent(this, ServiceDueActivity.class);
                i.putExtra("searchtype", item.getName());
                startActivityForResult(i, updateapiRequest);
            } else {
                util.showAlertMessage("Manager of Checks you have No Check Due");
            }

        } else if (item.getName().equals("Scanner")) {

            Intent i = new Intent(context, ScanActivity.class);
            startActivity(i);
        }

        Log.e("pat test ", item.getName() + "xxx");
        // Runs after every branch, including the alert case and names that opened nothing.
        overridePendingTransition(R.anim.slideleft1, R.anim.slideleft2);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.logoutVw:
                doLogout();
                break;
        }
    }

    /**
     * Sets the first-time flags back to true, then posts the stored username and password with the
     * current time in milliseconds since the epoch to logout, showing a progress dialog. On
     * success onLogout opens SplashActivity; on failure onResultFailure shows an alert and the
     * user stays on this screen.
     */
    public void doLogout() {

        isfirstfault = true;
        isfirstsafety = true;
        isfirstservice = true;

        String username = (String) util.getFromSharedPreference(VariableType.STRING, "username");
        String password = (String) util.getFromSharedPreference(VariableType.STRING, "password");
        String timestamp = new Date().getTime() + "";
        list.clear();
        list.add(new BasicNameValuePair("username", username));
        list.add(new BasicNameValuePair("password", password));
        list.add(new BasicNameValuePair("timestamp", timestamp));
        util.showProgressDialog("Loading...");
        networkManager.getData(NetworkManager.API + "logout", "POST", list,
                networkManager.isNetworkAvailable(), this, NetworkListeners.logout);
    }

    /**
     * Routes a reply by the request number passed to getData. For item_lookup_param the new JSON
     * is saved under "itemLookUp" before setCounters runs, because setCounters parses it back from
     * preferences.
     */
    @Override
    public void onResultSuccess(String result, int requestNo) {
        switch (requestNo) {
            case NetworkListeners.logout:
                util.hideProgressDialog();
                onLogout();
                break;
            case NetworkListeners.item_lookup_param:
                util.hideProgressDialog();
                util.saveInPreference("itemLookUp", result);
                setCounters();
                break;
            case NetworkListeners.FcmToken:
                onSendFcmToken(result);
                break;
        }
    }

    private void onSendFcmToken(String result) {
        Log.e("send token result", ">>" + result.toString());
    }

    /**
     * Finishes the dashboard and opens SplashActivity with "logout" set to true, using the
     * slide-right animation.
     */
    private void onLogout() {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("logout", true);
        finish();
        startActivity(intent);
        overridePendingTransition(R.anim.slideright1, R.anim.slideright2);
    }

    /**
     * One handler for every request: it hides the progress dialog even for the token call, which
     * never showed one, then shows the failure text as an alert.
     */
    @Override
    public void onResultFailure(String failure, int requestNo) {
        util.hideProgressDialog();
        util.showAlertMessage(failure);
    }

    /**
     * Request code for the whole batch of four permissions, not only the camera.
     */
    public static final int My_PERMISSION_CAMERA = 1105;

    /**
     * On API 23 and up, asks for all four permissions together if any one of them is missing;
     * below that level nothing runs. Because onResume calls it, the request repeats on each resume
     * while a permission is still missing.
     */
    private void marshmallowPremissionCheck() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (
                    checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                            checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                            checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                            checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    ) {

                String[] per = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION};
                requestPermissions(per, My_PERMISSION_CAMERA);
            }
        }
    }

    /**
     * Closes the dashboard unless all four results, in the order they were requested, are granted;
     * a result for any other request code also closes it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == My_PERMISSION_CAMERA) {
            // a cancelled request delivers empty results
            if (grantResults.length < 4
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED
                    || grantResults[1] != PackageManager.PERMISSION_GRANTED
                    || grantResults[2] != PackageManager.PERMISSION_GRANTED
                    || grantResults[3] != PackageManager.PERMISSION_GRANTED
                    ) {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Each of the three count getters parses the cached lookup JSON again with ItemlookUpParam and
     * copies one count into its static field.
     */
    public void getSafetyCount() {
        ItemlookUpParam itemlookUpParam = new ItemlookUpParam(
                (String) util.getFromSharedPreference(VariableType.STRING, "itemLookUp"), context);
        safetyDueCount = itemlookUpParam.getSafetycount();
    }

    private void getServicedue_count() {
        ItemlookUpParam itemlookUpParam = new ItemlookUpParam(
                (String) util.getFromSharedPreference(VariableType.STRING, "itemLookUp"), context);
        servicedue_count = itemlookUpParam.getservicedue_count();
    }

    public void getCurrentFaultCount() {
        ItemlookUpParam itemlookUpParam = new ItemlookUpParam(
                (String) util.getFromSharedPreference(VariableType.STRING, "itemLookUp"), context);
        currentfault = itemlookUpParam.getCurrentFaultCount();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Fetches again for this request code whatever the resultCode is, so backing out of the
        // child screen also triggers a fetch.
        if (requestCode == updateapiRequest) {
            loadItemLookUpParams();
        }
    }

    /**
     * Posts the stored credentials to item_lookup_param, showing a progress dialog; the reply
     * arrives in onResultSuccess.
     */
    private void loadItemLookUpParams() {
        list.clear();
        String username = (String) util.getFromSharedPreference(VariableType.STRING, "username");
        String password = (String) util.getFromSharedPreference(VariableType.STRING, "password");
        list.add(new BasicNameValuePair("username", username));
        // Joining with an empty string turns a null password into the text "null"; the username is
        // passed unchanged.
        list.add(new BasicNameValuePair("password", password + ""));
        util.showProgressDialog("Loading..");
        networkManager.getData(NetworkManager.API + "item_lookup_param", "POST", list, networkManager.isNetworkAvailable(),
                this, NetworkListeners.item_lookup_param);
    }

    /**
     * Reads all three counts from the JSON just saved, updates the static fields, then updates the
     * badge TextViews that ItemAdapter holds in static fields, skipping any that is null.
     */
    private void setCounters() {
        ItemlookUpParam itemlookUpParam = new ItemlookUpParam(
                (String) util.getFromSharedPreference(VariableType.STRING, "itemLookUp"), context);
        int currentTemp_counter = itemlookUpParam.getCurrentFaultCount();
        int safetyTemp_counter = itemlookUpParam.getSafetycount();
        int serviceTemp_counter = itemlookUpParam.getservicedue_count();

        safetyDueCount = safetyTemp_counter;
        servicedue_count = serviceTemp_counter;
        currentfault = currentTemp_counter;

        int temp_counter = currentTemp_counter;

        // largest of the three counters
        if (currentTemp_counter > safetyTemp_counter) {
            if (currentTemp_counter > serviceTemp_counter) {
                temp_counter = currentTemp_counter;
            } else {
                temp_counter = serviceTemp_counter;
            }
        } else {
            if (safetyTemp_counter > serviceTemp_counter) {
                temp_counter = safetyTemp_counter;
            } else {
                temp_counter = serviceTemp_counter;
            }
        }

        Log.d("c f counter", temp_counter + "");

        // Each badge is written only on the pass where i equals its count, so it shows that count.
        // With fault 3, safety 0 and service 5, the loop runs i from 0 to 5: it hides safety at 0,
        // shows " 3 " at 3 and " 5 " at 5. A negative count is never matched, so its badge is left
        // as it was.
        for (int i = 0; i <= temp_counter; i++) {
            if (i == currentTemp_counter) {
                if (ItemAdapter.currentfaultTV != null) {
                    if (currentTemp_counter != 0) {
                        ItemAdapter.currentfaultTV.setVisibility(View.VISIBLE);
                        ItemAdapter.currentfaultTV.setText(" " + i + " ");
                    } else {
                        ItemAdapter.currentfaultTV.setVisibility(View.GONE);
                    }
                }
            }

            if (i == safetyTemp_counter) {
                if (ItemAdapter.safetcheckTV != null) {
                    if (safetyTemp_counter != 0) {
                        ItemAdapter.safetcheckTV.setVisibility(View.VISIBLE);
                        ItemAdapter.safetcheckTV.setText(" " + i + " ");
                    } else {
                        ItemAdapter.safetcheckTV.setVisibility(View.GONE);
                    }
                }
            }

            if (i == serviceTemp_counter) {
                if (ItemAdapter.servicedueTV != null) {
                    if (serviceTemp_counter != 0) {
                        ItemAdapter.servicedueTV.setVisibility(View.VISIBLE);
                        ItemAdapter.servicedueTV.setText(" " + i + " ");
                    } else {
                        ItemAdapter.servicedueTV.setVisibility(View.GONE);
                    }
                }
            }
        }
        // Tells the grid to redraw so the changed badge views show.
        gridAdapter.notifyDataSetChanged();
    }
}
