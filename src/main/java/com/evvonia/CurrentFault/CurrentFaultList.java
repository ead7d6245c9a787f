/*
 * Lists the user's current faults and opens the detail screen for one of them. In not-missing mode
 * it posts the stored credentials to the "currentItemsFaults" endpoint, and parseFaults turns each
 * entry of the reply into a fault record and an item record at the same index. setFaults then
 * splits both lists by status "Missing", and the adapter shows the not-missing half. The
 * missing-items button puts the missing half into the arguments of a new instance of this
 * fragment, after setting CurrentFaultActivity.isMissing, so that instance reads its lists from
 * the Bundle instead of the network. Tapping a row opens CurrentFault with the item and fault at
 * the tapped index of the lists for the current mode.
 */
package com.evvonia.CurrentFault;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvonia.DashBoard.DashBoard;
import com.evvonia.R;
import com.evvonia.Scanner.ScannerList.ItemList;
import com.evvonia.Scanner.ScannerList.ItemListAdapter;
import com.evvonia.Scanner.collection.SearchItemCollection;
import com.evvonia.itemlookupparam.collection.CustomField;
import com.evvonia.network.BasicNameValuePair;
import com.evvonia.network.NetworkListeners;
import com.evvonia.network.NetworkManager;
import com.evvonia.utility.IWAUtil;
import com.evvonia.utility.VariableType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurrentFaultList extends Fragment implements NetworkListeners {

    CurrentFaultActivity activity;
    Context context;
    TextView item;
    TextView location;
    RelativeLayout locrel;
    /**
     * Static, so all instances and the search screen that calls parseFaults share one list; entry
     * x pairs with faultsHistoryArrayList entry x until setFaults splits them.
     */
    static ArrayList<SearchItemCollection> collection = new ArrayList<>();
    /**
     * Static and shared across instances; in missing mode getData replaces it with the list passed
     * in the arguments.
     */
    static ArrayList<SearchItemCollection> missingCollection = new ArrayList<>();
    /**
     * The adapter's source in not-missing mode. setFaults clears and refills this same object
     * instead of assigning a new one, so the adapter keeps pointing at the live data.
     */
    ArrayList<SearchItemCollection> notMissingCollection = new ArrayList<>();
    ArrayList<FaultsHistory> faultsHistoryArrayList = new ArrayList<>();
    ArrayList<FaultsHistory> missingFaults = new ArrayList<>();
    ArrayList<FaultsHistory> notMissingFaults = new ArrayList<>();
    ListView listView;
    private NetworkManager manager;
    private IWAUtil util;
    ItemListAdapter adapter;
    private String MissingManual_Search = "MISSING ITEMS";
    /**
     * Set by the row click listener just before checkItemType reads it.
     */
    int position=0;

    /**
     * Returns a fragment with no arguments, which suits not-missing mode only, because getData
     * reads its lists from the arguments.
     */
    public static CurrentFaultList Create() {
        CurrentFaultList currentFaultList = new CurrentFaultList();
        Bundle args = new Bundle();
        return currentFaultList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (CurrentFaultActivity) getActivity();
        context = activity;
        util = new IWAUtil(context);
        manager = new NetworkManager(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.search_result, null, false);

        initViews(view);
        // Not-missing mode fetches from the server, and the count and rows fill in when the reply
        // arrives. Missing mode uses the lists handed over by showMissingItem.
        if(!CurrentFaultActivity.isMissing) {
            loadData();
        }else{
            getData();
        }
        return view;
    }

    private void initViews(View v) {

        item = (TextView) v.findViewById(R.id.item);
        locrel = (RelativeLayout) v.findViewById(R.id.locationnameview);
        listView = (ListView) v.findViewById(R.id.listView);
        location = (TextView) v.findViewById(R.id.locationtxt);

        // The adapter and the count label are bound to the list for the current mode. In
        // not-missing mode both start empty and are refreshed in ParseFaultHistory.
        if(CurrentFaultActivity.isMissing){

            adapter = new ItemListAdapter(missingCollection, context);
            item.setText(String.format(context.getString(R.string.search_result_found), missingCollection.size()));
        }else {

            item.setText(String.format(context.getString(R.string.search_result_found), notMissingCollection.size()));
            adapter = new ItemListAdapter(notMissingCollection, context);
        }
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(itemClickListener);

    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The tapped index is stored on the fragment because checkItemType looks rows up by
            // index rather than through the item it receives.
            CurrentFaultList.this.position = position;
            checkItemType((SearchItemCollection) parent.getAdapter().getItem(position));
        }
    };

    /**
     * Picks the item and its fault at the same position from the paired lists for the current
     * mode. The pairing holds because setFaults always adds to both lists of a pair together.
     */
    private void checkItemType(SearchItemCollection data) {

        if (CurrentFaultActivity.isMissing) {
            CurrentFault currentFault = new CurrentFault();
            SearchItemCollection collection = missingCollection.get(position);
            FaultsHistory faults = missingFaults.get(position);
            Bundle args = new Bundle();
            args.putParcelable("collection", collection);
            args.putSerializable("FaultData", faults);
            currentFault.setArguments(args);
            activity.changePage(currentFault);
        } else {

            CurrentFault currentFault = new CurrentFault();
            SearchItemCollection collection = notMissingCollection.get(position);
            FaultsHistory faults = notMissingFaults.get(position);
            Bundle args = new Bundle();
            args.putParcelable("collection", collection);
            args.putSerializable("FaultData", faults);
            currentFault.setArguments(args);
            activity.changePage(currentFault);
        }
        // The slide-in animation is applied for both modes after the page change.
        activity.overridePendingTransition(R.anim.slideleft1, R.anim.slideleft2);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the activity's shared header and footer match this instance's
        // mode again after another screen has changed them.
        if(CurrentFaultActivity.isMissing){
            activity.changeHeaderTitle("Current Missing Assets");
            activity.setMisingView();
        }else{

            activity.changeHeaderTitle(getString(R.string.currentdamage));
            // Only the second button is bound to buttonClickListener here; setNotMissingView gives
            // the third button the activity's search handler.
            activity.setNotMissingView(buttonClickListener);
        }
    }

    /**
     * A field reused across requests and cleared at the start of each load, so repeated loads do
     * not pile up parameters.
     */
    List<BasicNameValuePair> list = new ArrayList<>();

    /**
     * Sends the stored username and password together with a timestamp (the current time in
     * milliseconds as a decimal string) and shows a progress dialog, which the result callbacks
     * hide.
     */
    private void loadData() {
        String username = (String) util.getFromSharedPreference(VariableType.STRING, "username");
        String pass = (String) util.getFromSharedPreference(VariableType.STRING, "password");
        String timeStamp = new Date().getTime() + "";

        list.clear();
        list.add(new BasicNameValuePair("password", pass));
        list.add(new BasicNameValuePair("timestamp", timeStamp));
        list.add(new BasicNameValuePair("username", username));


        util.showProgressDialog("loading..");

        // The request code CurrentFault_2 must match the case in onResultSuccess, or the reply is ignored.
        manager.getData(NetworkManager.API + "currentItemsFaults", "POST", list,
                manager.isNetworkAvailable(), this, NetworkListeners.CurrentFault_2);


    }

    /**
     * Handles the second button (missing items) and a third-button case that opens the dashboard.
     */
    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int id = v.getId();
            switch (id) {

                case R.id.secondButton:
                    showMissingItem();
                    break;

                case R.id.thirdButton:

                    // The activity is finished before the dashboard starts, so back from the
                    // dashboard does not come back to this screen.
                    activity.finish();

                    Intent intent = new Intent(context, DashBoard.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slideright1, R.anim.slideright2);
                    break;
            }

        }

    };

    /**
     * An empty missing list gives an alert and no navigation.
     */
    private void showMissingItem() {

        if(missingFaults.size()>0) {

            // The static flag must be set before the new instance builds its view, because
            // onCreateView and initViews read it to choose missing mode.
            CurrentFaultActivity.isMissing= true;
            CurrentFaultList itemList = new CurrentFaultList();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("collection", missingCollection);
            // An ArrayList is Serializable, so the fault records travel as one value; every
            // FaultsHistory and the NotesData inside it must be serializable too.
            bundle.putSerializable("data", missingFaults);
            itemList.setArguments(bundle);
            activity.changePage(itemList);

        }else{

            util.showAlertMessage("No Missing Fault Found!");
        }
    }

    /**
     * Only valid for an instance built by showMissingItem: it needs the "collection" and "data"
     * arguments, and it updates the label and the adapter in place.
     */
    private void getData(){

        missingCollection = getArguments().getParcelableArrayList("collection");
        missingFaults = (ArrayList<FaultsHistory>) getArguments().getSerializable("data");
        item.setText(String.format(context.getString(R.string.search_result_found), missingCollection.size()));
        adapter.notifyDataSetChanged();
    }

    private void ParseFaultHistory(String Result) {

        try {

            // Both lists are cleared first because parseFaults only appends; without this a reload
            // would add duplicates.
            collection.clear();
            faultsHistoryArrayList.clear();
            parseFaults(Result, collection, faultsHistoryArrayList);

            // The split must run before notifyDataSetChanged so that the adapter's list already
            // holds the new rows.
            setFaults();
            adapter.notifyDataSetChanged();

            if (CurrentFaultActivity.isMissing) {

                item.setText(String.format(context.getString(R.string.search_result_found), missingCollection.size()));

            } else {

                item.setText(String.format(context.getString(R.string.search_result_found), notMissingCollection.size()));
            }
        } catch (JSONException e) {

            // A malformed reply is only logged; the screen keeps whatever lists it held, except
            // for the two parse lists cleared above.
            Log.e("error>>", e.toString() + "....");
        }
    }

    /**
     * Appends one FaultsHistory and one SearchItemCollection per "Current_Faults" entry, at the
     * same index. The fault search reads its reply with it too.
     */
    public static void parseFaults(String Result, ArrayList<SearchItemCollection> collection,
                            ArrayList<FaultsHistory> faultsHistoryArrayList) throws JSONException {
            // The reply must be a JSON object holding a "Current_Faults" array, or JSONException
            // goes to the caller.
            JSONObject jobject = new JSONObject(Result);
            JSONArray jobject2 = jobject.getJSONArray("Current_Faults");

            for (int i = 0; i < jobject2.length(); i++) {

                JSONObject job1 = jobject2.getJSONObject(i);


                String _itemid = ItemList.validateJson(job1, "itemid");
                String photoid = ItemList.validateJson(job1, "photoid");
                Log.d("item data", _itemid);
                Log.d("item data", photoid);
                String _id = ItemList.validateJson(job1, "account_id");
                String severity = ItemList.validateJson(job1, "severity");
                String jobnote = ItemList.validateJson(job1, "jobnote");
                String order_no = ItemList.validateJson(job1, "order_no");
                String fix_code = ItemList.validateJson(job1, "fix_code");
                String reason_code = ItemList.validateJson(job1, "reason_code");
                String ticket_action = ItemList.validateJson(job1, "ticket_action");
                String user_id = ItemList.validateJson(job1, "user_id");
                String _date = "";
                String fix_date = ItemList.validateJson(job1, "fix_date");
                String statusname = ItemList.validateJson(job1, "statusname");
                String _username = "";
                String firstname = ItemList.validateJson(job1, "firstname");
                String lastname = ItemList.validateJson(job1, "lastname");
                String dt = ItemList.validateJson(job1, "dt");
                String ticket_id = ItemList.validateJson(job1,"ticket_id");

                // each photo entry is stored as "name,path"
                ArrayList<String> photo_details = new ArrayList<>();
                ArrayList<CurrentFaultActivity.NotesData> notesDatalist = new ArrayList<>();

                // JSONObject.get throws JSONException when a key is absent, so every entry must
                // have "notesData" (and "photo_details" below), or the whole parse stops at that
                // entry. A value that is not an array gives no notes.
                if (job1.get("notesData") instanceof JSONArray) {
                    JSONArray noteArr = job1.getJSONArray("notesData");
                    for (int x = 0; x < noteArr.length(); x++) {
                        JSONObject noteObj = noteArr.getJSONObject(x);
                        String jobnote1 = ItemList.validateJson(noteObj, "jobnote");
                        String date = ItemList.validateJson(noteObj, "date");
                        String firstname1 = ItemList.validateJson(noteObj, "firstname");
                        String lastname1 = ItemList.validateJson(noteObj, "lastname");
                        String severity1 = ItemList.validateJson(noteObj, "severity");
                        String reason_code1 = ItemList.validateJson(noteObj, "reason_code");
                        String fix_code1 = ItemList.validateJson(noteObj, "fix_code");
                        String action_ = ItemList.validateJson(noteObj, "action");

                        CurrentFaultActivity.NotesData notesData = new CurrentFaultActivity.NotesData(jobnote1,date,firstname1,lastname1,severity1,reason_code1,fix_code1,action_);
                        notesDatalist.add(notesData);
                    }

                }

                // An array gives one photo string per element and a single object gives one; any
                // other value, such as a string or JSON null, gives none.
                if(job1.get("photo_details") instanceof JSONArray){

                    JSONArray picArr= job1.getJSONArray("photo_details");
                    for (int k=0; k<picArr.length(); k++){

                        JSONObject pivJ = picArr.getJSONObject(k);
                        String picPath = ItemList.validateJson(pivJ, "path");
                        String picName = ItemList.validateJson(pivJ, "file_name");
                        photo_details.add(picName + "," + picPath);
                    }

                }else if(job1.get("photo_details") instanceof JSONObject){

                    JSONObject pivJ = job1.getJSONObject("photo_details");
                    String picPath = ItemList.validateJson(pivJ, "path");
                    String picName = ItemList.validateJson(pivJ, "file_name");
                    photo_details.add(picName + "," + picPath);
                }

                // The date and username passed here are always empty strings; the ticket id is set
                // separately because the constructor has no parameter for it.
                FaultsHistory faultsHistory = new FaultsHistory(_id, photoid, severity, jobnote, order_no, fix_code, reason_code, ticket_action, user_id, _date, fix_date, statusname, _itemid, _username, firstname, lastname, dt,photo_details,notesDatalist);
                faultsHistory.setTicket_id(ticket_id);
                faultsHistoryArrayList.add(faultsHistory);


                // The fault is added before its item details are read, so a missing or non-object
                // "item_details" throws after the fault list has grown by one and before the item
                // list has.
                JSONObject object = job1.getJSONObject("item_details");

                if (i == 17) {
                    Log.d("json data ", job1.toString());
                }

                String itemid = ItemList.validateJson(object, "itemid");
                String manufacturer = ItemList.validateJson(object, "manufacturer");
                String model = ItemList.validateJson(object, "model");
                String serial_number = ItemList.validateJson(object, "serial_number");
                String barcode = ItemList.validateJson(object, "barcode");
                String owner_now = ItemList.validateJson(object, "owner_name");
                String owner_since = ItemList.validateJson(object, "owner_since");
                String siteid = ItemList.validateJson(object, "siteid");
                String location_now = ItemList.validateJson(object, "location_now");
                String location_since = ItemList.validateJson(object, "location_since");
                String value = ItemList.validateJson(object, "value");
                String notes = ItemList.validateJson(object, "notes");
                String warranty_date = ItemList.validateJson(object, "warranty_date");
                String purchase_date = ItemList.validateJson(object, "purchase_date");
                String replace_date = ItemList.validateJson(object, "replace_date");
                String added_date = ItemList.validateJson(object, "added_date");
                String pattest_date = ItemList.validateJson(object, "pattest_date");
                String pattest_status = ItemList.validateJson(object, "pattest_status");
                String quantity = ItemList.validateJson(object, "quantity");
                String current_value = ItemList.validateJson(object, "current_value");
                String pdf_name = ItemList.validateJson(object, "pdf_name");
                String categoryid = ItemList.validateJson(object, "categoryid");
                String categoryname = ItemList.validateJson(object, "categoryname");
                String userid = ItemList.validateJson(object, "userid");
                String userfirstname = ItemList.validateJson(object, "userfirstname");
                String userlastname = ItemList.validateJson(object, "userlastname");
                String usernickname = ItemList.validateJson(object, "usernickname");
                String itemphotoid = ItemList.validateJson(object, "itemphotoid");
                String itemphototitle = ItemList.validateJson(object, "itemphototitle");
                String itemphotopath = ItemList.validateJson(object, "itemphotopath");
                String locationid = ItemList.validateJson(object, "locationid");
                String locationname = ItemList.validateJson(object, "locationname");
                String supplier = ItemList.validateJson(object, "supplier");
                String suppliers_title = ItemList.validateJson(object, "supplier_name");
                String sitename = ItemList.validateJson(object, "sitename");
                String itemstatusid = ItemList.validateJson(object, "itemstatusid");
                String itemstatusname = ItemList.validateJson(object, "itemstatusname");
                // Both item_manu and itemname come from "item_manu_name", and purchase_value
                // repeats "value"; after construction, setItemname assigns item_manu again.
                String item_manu = ItemList.validateJson(object, "item_manu_name");
                String manufacturer_name = ItemList.validateJson(object, "manufacturer_name");
                String lastlocationauditdate = ItemList.validateJson(object, "lastlocationauditdate");
                String lastauditpresentitemcount = ItemList.validateJson(object, "lastauditpresentitemcount");
                String lastauditmissingitemcount = ItemList.validateJson(object, "lastauditmissingitemcount");
                String itemconditionname = ItemList.validateJson(object, "itemconditionname");
                String itemname = ItemList.validateJson(object, "item_manu_name");
                String lastfault = ItemList.validateJson(object, "fault_date");
                String lastseftychk = ItemList.validateJson(object, "lastcompliancecheck");
                String lastseftyResult = ItemList.validateJson(object, "complianceresult");
                String timeINcondition = ItemList.validateJson(object, "timeincondition");
                String purchase_value = ItemList.validateJson(object, "value");
                String age_of_assets = ItemList.validateJson(object, "age_of_assets");

                Log.e("status",itemstatusname);

                // Custom fields are not in this reply, so each item gets an empty list.
                List<CustomField> allList = new ArrayList<>();

                SearchItemCollection collection1 = new SearchItemCollection(itemid, manufacturer, model, serial_number, barcode, owner_now, owner_since, siteid, location_now, location_since, value, notes, warranty_date, purchase_date, replace_date, added_date, pattest_date, pattest_status, quantity, current_value, pdf_name, categoryid, categoryname, userid, userfirstname, userlastname, usernickname, itemphotoid, itemphototitle, itemphotopath, locationid, locationname, supplier, suppliers_title, sitename, itemstatusid, itemstatusname, allList, itemname, lastfault, lastseftychk, lastseftyResult, timeINcondition, itemconditionname,
                        age_of_assets, purchase_value, lastauditmissingitemcount, lastlocationauditdate, lastauditpresentitemcount);
                collection1.setManufacturer_name(manufacturer_name);
                collection1.setItemname(item_manu);
                // Appending here keeps index i the same in both output lists for every complete
                // entry.
                collection.add(collection1);

                Log.d("pos", i + "- ");

            }
    }

    // splits the parsed faults into missing and not-missing lists by status
    private void setFaults() {

        // All four split lists are cleared in place so that adapters built on them keep working.
        missingCollection.clear();
        missingFaults.clear();
        notMissingFaults.clear();
        notMissingCollection.clear();
        for (int x = 0; x < faultsHistoryArrayList.size(); x++) {

            // The match is exact and case-sensitive: with statuses ["Missing", "Open", "Missing"],
            // indices 0 and 2 go to the missing lists and index 1 to the not-missing lists, with
            // items and faults kept in the same order.
            if (faultsHistoryArrayList.get(x).statusname.equals("Missing")) {

                missingFaults.add(faultsHistoryArrayList.get(x));
                missingCollection.add(collection.get(x));

            } else {

                notMissingFaults.add(faultsHistoryArrayList.get(x));
                notMissingCollection.add(collection.get(x));
            }
        }
    }


    @Override
    public void onResultSuccess(String msg, int how) {

        switch (how) {

            // Only this request code is handled; any other code leaves the progress dialog showing
            // and the reply unread.
            case NetworkListeners.CurrentFault_2:
                util.hideProgressDialog();
                ParseFaultHistory(msg);
                break;
        }

    }

    /**
     * On any failure, whatever its request code, the dialog is hidden and the message is shown as
     * an alert.
     */
    @Override
    public void onResultFailure(String msg, int how) {

        util.hideProgressDialog();
        util.showAlertMessage(msg);
    }
}
