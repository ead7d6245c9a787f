/*
 * Shows a page of item search results in a list fragment inside a SearchContainer activity. It
 * pages in more results from the server as the user scrolls. It starts from the items passed in
 * through its arguments and, when the static SearchItem.searchItemModel holds a search, asks the
 * server for the total match count. It then POSTs further itemLookup pages each time the list is
 * scrolled to its footer, appending the parsed rows to the same list the adapter shows. The
 * isLoading flag gates paging, and the static page counter `count` picks the next page. Tapping a
 * row opens a screen chosen by the search type, passing the tapped item along.
 */
package com.evvonia.Scanner.ScannerList;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvonia.DashBoard.DashBoard;
import com.evvonia.Fixitem.FixitemActivity;
import com.evvonia.ItemType;
import com.evvonia.R;
import com.evvonia.Scanner.SearchContainer;
import com.evvonia.Scanner.SearchItem;
import com.evvonia.Scanner.collection.SearchItemCollection;
import com.evvonia.itemlookupparam.collection.CustomField;
import com.evvonia.network.BasicNameValuePair;
import com.evvonia.network.NetworkListeners;
import com.evvonia.network.NetworkManager;
import com.evvonia.reportfault.ReportFaultActivity;
import com.evvonia.service_history.ServiceHistoryActivity;
import com.evvonia.service_report.ServiceReportActivity;
import com.evvonia.service_report.ServiceReportDueFragment;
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
 * Registered as the NetworkListeners callback for both of its requests; replies arrive in
 * onResultSuccess or onResultFailure tagged with the request number that was passed to getData.
 */
public class ItemList extends Fragment implements NetworkListeners {

    ListView listView;
    /**
     * Replaced in onCreate by the list from the arguments, and that same object is handed to the
     * adapter, so rows appended by onUpdateData appear after notifyDataSetChanged without
     * rebinding.
     */
    ArrayList<SearchItemCollection> collection = new ArrayList<SearchItemCollection>();
    Context context;
    ItemListAdapter adapter;
    TextView item;
    RelativeLayout locrel;
    TextView location;
    /**
     * One JSON-array string per row, read by row position in checkItemType; it must be
     * index-aligned with collection.
     */
    ArrayList<String> historyDetailModelsList = new ArrayList<String>();
    /**
     * Request code checked in onActivityResult; only results carrying it replace a row.
     */
    int patReqCode = 1045;

    /**
     * Same object as context, cast to SearchContainer in onCreate so header, home button and page
     * changes can be driven through it.
     */
    SearchContainer activity;
    String searchType;
    ArrayList<String> jsonlist = new ArrayList();
    /**
     * Parallel per-row JSON-array strings for Complete_Check, both indexed by the tapped row
     * position, so each must have at least as many entries as collection.
     */
    ArrayList<String> serviceReport_overDuelist = new ArrayList<>();
    ArrayList<String> serviceReport_dueList = new ArrayList<>();
    private LinearLayout locationLL;
    private TextView locationTV;
    private IWAUtil util;
    private NetworkManager networkManager;
    private View footerView;
    /**
     * True while a page request is in flight, and also set permanently once paging ends or fails,
     * so the scroll listener stops calling loadMoreItems.
     */
    private boolean isLoading = false;
    /**
     * Total match count reported by the server, stored by onItemlookCount.
     */
    private int totalItemCounter;

    /**
     * Factory that puts the initial rows and the search type into the arguments bundle, where
     * onCreate reads them back under the same keys.
     */
    public static ItemList Create(ArrayList<SearchItemCollection> col, String searchtype) {

        ItemList list = new ItemList();

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("collection", col);
        bundle.putString("searchType", searchtype);
        list.setArguments(bundle);
        return list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity must be a SearchContainer, or this cast throws ClassCastException
        // before anything else is set up.
        context = activity = (SearchContainer) getActivity();
        // getArguments() is dereferenced directly, so the fragment must be built through Create or
        // given arguments with these keys.
        collection = getArguments().getParcelableArrayList("collection");
        searchType = getArguments().getString("searchType");
        util = new IWAUtil(context);
        networkManager = new NetworkManager(context);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_result, null, false);


        // These extra lists come from keys that Create does not add; callers using these search
        // types must add them to the arguments themselves, one entry per row in collection order.
        if (searchType.equals(ItemType.Safety_Checks_Due.name())) {

            jsonlist = getArguments().getStringArrayList("checks");
        } else if (searchType.equals(ItemType.Complete_Check.name())) {

            serviceReport_overDuelist = getArguments().getStringArrayList("OverDueList");
            serviceReport_dueList = getArguments().getStringArrayList("DueList");
        } else if (searchType.equals(ItemType.Check_History.name())) {

            historyDetailModelsList = getArguments().getStringArrayList("historyCollection");

        }
        // initViews must run first because prformgetItemCount's else branch uses listView,
        // footerView and item, which are assigned there.
        initViews(view);
        prformgetItemCount();



        return view;
    }

    /**
     * Either sends a count request built from the shared search model, or, when there is no model,
     * drops the loading footer and shows the size of the rows already held.
     */
    private void prformgetItemCount() {

        // searchItemModel is static shared state set elsewhere; a null model means there is no
        // server-side search to page, so no count request is made.
        if (SearchItem.searchItemModel != null) {
            String mode = "search";
            String username = (String) util.getFromSharedPreference(VariableType.STRING, "username");
            String password = (String) util.getFromSharedPreference(VariableType.STRING, "password");
            // Current time in milliseconds since the epoch, sent as a decimal string.
            String timestamp = "" + (new Date()).getTime();

            String manufacturer;
            String location_id;
            String owner_id;
            String site_id;
            String category_id;
            String itemManu;
            String freetxt;
            String barcode;
            manufacturer = SearchItem.searchItemModel.manufacturer;
            location_id = SearchItem.searchItemModel.location_id;
            owner_id = SearchItem.searchItemModel.owner_id;
            site_id = SearchItem.searchItemModel.site_id;
            category_id = SearchItem.searchItemModel.category_id;
            itemManu = SearchItem.searchItemModel.item_manu;
            freetxt = SearchItem.searchItemModel.freetext;
            barcode = SearchItem.searchItemModel.barcode_id;
            // The parameter list is a field shared with loadMoreItems, so it is emptied first;
            // otherwise the pairs of an earlier request would be sent again.
            list.clear();
            list.add(new BasicNameValuePair("barcode_id", barcode));
            list.add(new BasicNameValuePair("category_id", category_id));
            list.add(new BasicNameValuePair("freetext", freetxt));
            list.add(new BasicNameValuePair("item_manu", itemManu));
            list.add(new BasicNameValuePair("location_id", location_id));
            list.add(new BasicNameValuePair("manufacturer", manufacturer));

            list.add(new BasicNameValuePair("mode", mode));

            list.add(new BasicNameValuePair("owner_id", owner_id));
            list.add(new BasicNameValuePair("password", password));
            list.add(new BasicNameValuePair("site_id", site_id));
            list.add(new BasicNameValuePair("timestamp", timestamp));
            list.add(new BasicNameValuePair("username", username));
            // The count request always asks about page 1; later pages are requested by
            // loadMoreItems starting from the static count.
            list.add(new BasicNameValuePair("page", "1"));

            // The progress dialog is closed in both onResultSuccess and onResultFailure, so every
            // reply path hides it.
            util.showProgressDialog("Loading...");
            networkManager.getData(NetworkManager.API + "getCountSearchResults", "POST", list, networkManager.isNetworkAvailable(), this, NetworkListeners.itemLookupCount);

        } else {
            // Without a model no more pages can be fetched, so the footer spinner is removed and
            // the label shows the size of the rows passed in.
            listView.removeFooterView(footerView);
            item.setText(String.format(context.getString(R.string.search_result_found), collection.size()));

        }
    }

    /**
     * Binds the views, attaches the adapter over collection, and adds a non-selectable loading
     * footer plus the scroll listener that drives paging.
     */
    private void initViews(View v) {
        item = (TextView) v.findViewById(R.id.item);
        locrel = (RelativeLayout) v.findViewById(R.id.locationnameview);
        listView = (ListView) v.findViewById(R.id.listView);
        location = (TextView) v.findViewById(R.id.locationtxt);

        // The adapter wraps the same collection object that onUpdateData appends to, so later
        // pages only need notifyDataSetChanged.
        adapter = new ItemListAdapter(collection, context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        locationLL = (LinearLayout) v.findViewById(R.id.locationLL);
        locationTV = (TextView) v.findViewById(R.id.location);
        // For a location search the header shows the location name taken from the first row, so
        // collection must not be empty for this search type.
        if (searchType.equals(ItemType.Search_Location.name())) {

            String location = collection.get(0).locationname;
            locationLL.setVisibility(View.VISIBLE);
            locationTV.setText("" + location);
        }

        // Shows the count of rows passed in; onItemlookCount later overwrites this with the
        // server's total when the count request succeeds.
        item.setText(String.format(context.getString(R.string.search_result_found), collection.size()));
        footerView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listloader, null);
        // The false flag makes the footer unselectable, so row clicks only reach real items; the
        // footer still counts in totalItemCount seen by onScroll.
        listView.addFooterView(footerView, null, false);
        listView.setOnScrollListener(scrollListener);
    }

    /**
     * Requests the next itemLookup page using the same search model fields as the count request,
     * then raises isLoading so scrolling cannot fire a second request until the reply arrives.
     */
    private void loadMoreItems() {
        if (SearchItem.searchItemModel != null) {
            String mode = "search";
            String username = (String) util.getFromSharedPreference(VariableType.STRING, "username");
            String password = (String) util.getFromSharedPreference(VariableType.STRING, "password");
            String timestamp = "" + (new Date()).getTime();

            String manufacturer;
            String location_id;
            String owner_id;
            String site_id;
            String category_id;
            String itemManu;


            manufacturer = SearchItem.searchItemModel.manufacturer;
            location_id = SearchItem.searchItemModel.location_id;
            owner_id = SearchItem.searchItemModel.owner_id;
            site_id = SearchItem.searchItemModel.site_id;
            category_id = SearchItem.searchItemModel.category_id;
            itemManu = SearchItem.searchItemModel.item_manu;
            list.clear();
            String freetxt = SearchItem.searchItemModel.freetext;
            String barcode = SearchItem.searchItemModel.barcode_id;

            list.add(new BasicNameValuePair("barcode_id", barcode));
            list.add(new BasicNameValuePair("category_id", category_id));
            list.add(new BasicNameValuePair("freetext", freetxt));
            list.add(new BasicNameValuePair("item_manu", itemManu));
            list.add(new BasicNameValuePair("location_id", location_id));
            list.add(new BasicNameValuePair("manufacturer", manufacturer));

            list.add(new BasicNameValuePair("mode", mode));

            list.add(new BasicNameValuePair("owner_id", owner_id));
            list.add(new BasicNameValuePair("password", password));
            list.add(new BasicNameValuePair("site_id", site_id));
            list.add(new BasicNameValuePair("timestamp", timestamp));
            list.add(new BasicNameValuePair("username", username));
            // Sends the current value of the static count as the page and then advances it. The
            // first load-more asks for page 2, the next for page 3, and so on. Because count is
            // static, its value is shared by every ItemList instance; the shown code only ever
            // increments it.
            list.add(new BasicNameValuePair("page", "" + count));
            count++;
            Log.e("free text", freetxt);
            Log.e("bar code", barcode);
            Log.e("location", location_id);
            Log.e("site", site_id);
            Log.e("owner", owner_id);
            Log.e("username", owner_id);
            Log.e("page", "1");

            networkManager.getData(NetworkManager.API + "itemLookup", "POST", list, networkManager.isNetworkAvailable(), this, NetworkListeners.itemLookup2);
            // Cleared in onResultSuccess for itemLookup2; left true by onResultFailure and by the
            // end-of-results branch of onUpdateData, which stops paging.
            isLoading = true;
        } else {
            // With no search model there are no more pages, so the footer is dropped and isLoading
            // stays true for good.
            listView.removeFooterView(footerView);
            isLoading = true;
        }
    }

    // Next result page to request when the list is scrolled to its end
    public static int count = 2;
    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


            // Fires once the last adapter position, the footer, is on screen. For example, 20 rows
            // plus the footer gives a totalItemCount of 21. With firstVisibleItem 12 and
            // visibleItemCount 9, the check is 12+9+1 = 22 > 21, so loading starts. With
            // firstVisibleItem 11 it is 21 > 21, which is false. The isLoading guard keeps
            // repeated scroll events from sending duplicate requests.
            if (((firstVisibleItem + visibleItemCount + 1) > totalItemCount) && !isLoading) {
                loadMoreItems();
                Log.d("on scroll", "data updating");
            } else {
                Log.d("on scroll", "data not update");
            }
        }
    };
    /**
     * Row index of the last tap, read later by checkItemType and onActivityResult to pick parallel
     * list entries and the row to replace.
     */
    int position = 0;
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

            position = pos;

            // The item comes from the ListView's adapter at the tapped position; with no header
            // views, that position equals the index into collection and the parallel string lists.
            SearchItemCollection collection = (SearchItemCollection) parent.getAdapter().getItem(pos);

            checkItemType(collection);
        }
    };
    /**
     * Home action installed on the activity header in onResume; it finishes the search activity
     * and opens DashBoard with the slide-right animation.
     */
    View.OnClickListener l = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            activity.finish();
            Intent intent = new Intent(context, DashBoard.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slideright1,
                    R.anim.slideright2);

        }
    };

    /**
     * Routes a tapped item by search type. Report_Fault, Fix_Update_Fault and View_Documents open
     * their screens directly with the item as the "collection" extra. Check_History and
     * Complete_Check first inspect the JSON strings stored for the tapped row and may show an
     * alert instead of navigating.
     */
    private void checkItemType(SearchItemCollection collection) {
        if (searchType.equals(ItemType.Report_Fault.name())) {
            Intent i = new Intent(context, ReportFaultActivity.class);
            i.putExtra("collection", collection);
            startActivity(i);
        } else if (searchType.equals(ItemType.Fix_Update_Fault.name())) {
            Intent i = new Intent(context, FixitemActivity.class);
            i.putExtra("collection", collection);
            startActivity(i);
        } else if (searchType.equals(ItemType.View_Documents.name())) {
            Intent i = new Intent(context, ViewDocActivity.class);
            i.putExtra("collection", collection);
            startActivity(i);
        } else if (searchType.equals(ItemType.Check_History.name())) {

            // Throws IndexOutOfBoundsException if the history list has fewer entries than the list
            // has rows.
            String historydata = historyDetailModelsList.get(position);

            try {
                JSONArray array = new JSONArray(historydata);
                // An empty array or an unparsable string both end with the same alert and no
                // navigation.
                if (array.length() == 0) {
                    util.showAlertMessage("No History Found For this Asset");
                    return;
                }
            } catch (JSONException e) {
                util.showAlertMessage("No History Found For this Asset");
                e.printStackTrace();
                return;
            }


            // The raw history string is passed on unchanged, together with the item and a fixed
            // search type label for the next screen.
            Intent intent = new Intent(context, ServiceHistoryActivity.class);
            intent.putExtra("collection", collection);
            intent.putExtra("historyCollection", historydata);
            intent.putExtra("searchType", "manual search");
            startActivity(intent);
        } else if (searchType.equals(ItemType.Complete_Check.name())) {


            try {


                // Both arrays are parsed before any decision; if either string is not a JSON
                // array, the catch shows the no-checks alert.
                JSONArray overdueArr = new JSONArray(serviceReport_overDuelist.get(position));
                JSONArray dueArr = new JSONArray(serviceReport_dueList.get(position));


                // Exactly one check in total goes straight to the report screen with the array
                // holding it. For example, an overdue array of [] and a due array with one entry
                // gives 0+1 = 1; the due branch is taken and that due array is sent as "Duesitem".
                if (dueArr.length() + overdueArr.length() == 1) {

                    // Here the total is 1, so if the due array is not the one with the entry, the
                    // overdue array must be.
                    if (dueArr.length() == 1) {
                        Intent intent = new Intent(context, ServiceReportActivity.class);
                        intent.putExtra("collection", collection);
                        intent.putExtra("Duesitem", dueArr.toString());
                        startActivity(intent);
                        activity.overridePendingTransition(R.anim.slideright1, R.anim.slideright2);
                    } else {
                        Intent intent = new Intent(context, ServiceReportActivity.class);
                        intent.putExtra("collection", collection);
                        intent.putExtra("Duesitem", overdueArr.toString());
                        startActivity(intent);
                        activity.overridePendingTransition(R.anim.slideright1, R.anim.slideright2);
                    }


                } else if (dueArr.length() + overdueArr.length() > 1) {

                    // Two or more checks open a chooser fragment inside the same activity, given
                    // both raw strings and the item.
                    String s = serviceReport_overDuelist.get(position);
                    String d = serviceReport_dueList.get(position);

                    activity.changePage(ServiceReportDueFragment.Create(s, d, collection));
                    activity.overridePendingTransition(R.anim.slideright1, R.anim.slideright2);

                } else if (dueArr.length() + overdueArr.length() == 0) {

                    // An empty due list and an empty overdue list together mean there is nothing
                    // to report on.
                    util.showAlertMessage(" No Checks Due ! All checks have been completed");
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure is treated the same as having no checks due.
                util.showAlertMessage(" No Checks Due ! All checks have been completed");

            }


        }
        // Runs for every search type, including taps that only showed an alert, and after the
        // slide-right calls made in the Complete_Check branch.
        activity.overridePendingTransition(R.anim.slideleft1, R.anim.slideleft2);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request code patReqCode is handled; the returned item replaces the
        // row at the last tapped position.
        if (resultCode == Activity.RESULT_OK && requestCode == patReqCode) {
            SearchItemCollection col = data.getParcelableExtra("collection");
            // Relies on position still holding the index of the row that launched the screen; set
            // replaces the element in place, so the row count is unchanged.
            collection.set(position, col);
            adapter.notifyDataSetChanged();
            listView.invalidate();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Header text and the home button are reset on every resume, since another screen may have
        // changed them on the shared activity.
        if (searchType.equals(ItemType.Safety_Checks_Due.name())) {
            activity.changeHeaderTitle(context.getString(R.string.compliancecheckdue));

        } else {
            activity.changeHeaderTitle(context.getString(R.string.searchresult));

        }
        // Installs listener l with the home icon and label on the container's header.
        activity.setOnClickListener(l, R.drawable.icon_home, R.string.home);
    }
    
     /**
      * Returns the value stored under name only when the key exists, is not JSON null, is not
      * empty and holds a String; any other case, including a JSONException, yields an empty
      * string. For example, {"a":5} under "a" gives "" because 5 is not a String.
      */
     public static String validateJson(JSONObject jObj,String name){
        try{
        if(jObj.has(name)){
            // org.json's JSONObject.NULL reports equals(null) as true, so this check filters out
            // explicit JSON nulls.
            if(!jObj.get(name).equals(null)){
               if(!jObj.get(name).equals("")){
                   if(jObj.get(name) instanceof String){   
                return jObj.getString(name);
                }
                }
            }
        }
        }catch (JSONException e){
            
        }
        return  "";
    }

    @Override
    public void onResultSuccess(String result, int requestNo) {
        // Dispatches on the request number given to getData: itemLookup2 replies carry a result
        // page, and itemLookupCount replies carry the total.
        switch (requestNo) {
            case NetworkListeners.itemLookup2: {
                util.hideProgressDialog();
                // Cleared before parsing so the next scroll to the footer can request another
                // page; onUpdateData raises it again if the page is empty or parsing fails.
                isLoading = false;
                onUpdateData(result);
                break;
            }   case NetworkListeners.itemLookupCount:{
                util.hideProgressDialog();
                onItemlookCount(result);
                break;
            }

        }

    }

    /**
     * Reads the integer "count" from the reply and shows it as the number of results found.
     */
    private void onItemlookCount(String result) {

        try {
            JSONObject object=new JSONObject(result);
            int count=object.getInt("count");
            totalItemCounter=count;
            item.setText(String.format(context.getString(R.string.search_result_found), count));
        } catch (JSONException e) {
            e.printStackTrace();
            // When the reply is not the expected JSON, the label falls back to the number of rows
            // currently held.
            item.setText(String.format(context.getString(R.string.search_result_found), collection.size()));

        }

    }

    /**
     * Parses one result page and appends an item for every entry in "arrResults". An empty or
     * missing array marks the end of the results. Any parsing failure stops paging and shows a "No
     * Item Found!" alert.
     */
    private void onUpdateData(String result) {
        try {
            JSONObject object = new JSONObject(result);
            JSONArray arrResults = null;

            // A missing "arrResults" key is treated the same as an empty page.
            if (object.has("arrResults")) {
                arrResults = object.getJSONArray("arrResults");
            }
            Log.e("json search result", object.toString());

            // A non-empty page appends items; otherwise the else branch ends paging.
            if (arrResults!=null&&arrResults.length()>0) {
                for (int i = 0; i < arrResults.length(); i++) {
                    JSONObject jsnObj = arrResults.getJSONObject(i);
                    System.out.println("&&&&itemlookup2 =" + jsnObj);

                    String itemid;
                    // Each field falls back to "N/A" when its key is absent; getString also turns
                    // a non-string value, such as a number, into its text form.
                    if (jsnObj.has("itemid")) {
                        itemid = jsnObj.getString("itemid");
                    } else {
                        itemid = "N/A";
                    }
                    String manufacturer;
                    if (jsnObj.has("manufacturer")) {
                        manufacturer = jsnObj.getString("manufacturer");
                    } else {
                        manufacturer = "N/A";
                    }
                    String model;
                    if (jsnObj.has("model")) {
                        model = jsnObj.getString("model");
                    } else {
                        model = "N/A";
                    }

                    String serial_number;
                    if (jsnObj.has("serial_number")) {
                        serial_number = jsnObj.getString("serial_number");
                    } else {
                        serial_number = "N/A";
                    }

                    String barcode;
                    if (jsnObj.has("barcode")) {
                        barcode = jsnObj.getString("barcode");
                    } else {
                        barcode = "N/A";
                    }

                    String owner_now;
                    if (jsnObj.has("owner_now")) {
                        owner_now = jsnObj.getString("owner_now");
                    } else {
                        owner_now = "N/A";
                    }

                    String owner_since;
                    if (jsnObj.has("owner_since")) {
                        owner_since = jsnObj.getString("owner_since");
                    } else {
                        owner_since = "N/A";
                    }

                    String siteid;
                    if (jsnObj.has("siteid")) {
                        siteid = jsnObj.getString("siteid");
                    } else {
                        siteid = "N/A";
                    }

                    String location_now;
                    if (jsnObj.has("location_now")) {
                        location_now = jsnObj.getString("location_now");
                    } else {
                        location_now = "N/A";
                    }

                    String location_since;
                    if (jsnObj.has("location_since")) {
                        location_since = jsnObj.getString("location_since");
                    } else {
                        location_since = "N/A";
                    }

                    String value;
                    if (jsnObj.has("value")) {
                        value = jsnObj.getString("value");
                    } else {
                        value = "N/A";
                    }

                    String notes;
                    if (jsnObj.has("notes")) {
                        notes = jsnObj.getString("notes");
                    } else {
                        notes = "N/A";
                    }

                    String warranty_date;
                    if (jsnObj.has("warranty_date")) {
                        warranty_date = jsnObj.getString("warranty_date");
                    } else {
                        warranty_date = "N/A";
                    }

                    String purchase_date;
                    if (jsnObj.has("purchase_date")) {
                        purchase_date = jsnObj.getString("purchase_date");
                    } else {
                        purchase_date = "N/A";
                    }

                    String replace_date;
                    if (jsnObj.has("replace_date")) {
                        replace_date = jsnObj
                                .getString("replace_date");
                    } else {
                        replace_date = "N/A";
                    }
                    String added_date;
                    if (jsnObj.has("added_date")) {
                        added_date = jsnObj
                                .getString("added_date");
                    } else {
                        added_date = "N/A";
                    }

                    String pattest_date;
                    if (jsnObj.has("pattest_date")) {
                        pattest_date = jsnObj
                                .getString("pattest_date");
                    } else {
                        pattest_date = "N/A";
                    }

                    String pattest_status;
                    if (jsnObj.has("pattest_status")) {
                        pattest_status = jsnObj.getString("pattest_status");
                    } else {
                        pattest_status = "N/A";
                    }

                    String quantity;
                    if (jsnObj.has("quantity")) {
                        quantity = jsnObj.getString("quantity");
                    } else {
                        quantity = "N/A";
                    }

                    String current_value;
                    if (jsnObj.has("current_value")) {
                        current_value = jsnObj.getString("current_value");
                    } else {
                        current_value = "N/A";
                    }

                    // Joins every file name in the "pdf_name" array into one comma-separated
                    // string; see validatePdf.
                    String pdf_name=validatePdf(jsnObj);

                    /***************** category *****************/

                    String categoryid;
                    if (jsnObj.has("categoryid")) {
                        categoryid = jsnObj.getString("categoryid");
                    } else {
                        categoryid = "N/A";
                    }

                    String categoryname;
                    if (jsnObj.has("categoryname")) {
                        categoryname = jsnObj
                                .getString("categoryname");
                    } else {
                        categoryname = "N/A";
                    }

                    /**************** user ******************************/
                    String userid;
                    if (jsnObj.has("userid")) {
                        userid = jsnObj.getString("userid");
                    } else {
                        userid = "N/A";
                    }

                    String userfirstname;
                    if (jsnObj.has("userfirstname")) {
                        userfirstname = jsnObj
                                .getString("userfirstname");
                    } else {
                        userfirstname = "N/A";
                    }

                    String userlastname;
                    if (jsnObj.has("userlastname")) {
                        userlastname = jsnObj
                                .getString("userlastname");
                    } else {
                        userlastname = "N/A";
                    }

                    String usernickname;
                    if (jsnObj.has("usernickname")) {
                        usernickname = jsnObj
                                .getString("usernickname");
                    } else {
                        usernickname = "N/A";
                    }

                    /********************** item photo ******************************/

                    String itemphotoid;
                    if (jsnObj.has("itemphotoid")) {
                        itemphotoid = jsnObj
                                .getString("itemphotoid");
                    } else {
                        itemphotoid = "N/A";
                    }

                    String itemphototitle;
                    if (jsnObj.has("itemphototitle")) {
                        itemphototitle = jsnObj
                                .getString("itemphototitle");
                    } else {
                        itemphototitle = "N/A";
                    }

                    String itemphotopath;
                    if (jsnObj.has("itemphotopath")) {
                        itemphotopath = jsnObj
                                .getString("itemphotopath");
                    } else {
                        itemphotopath = "N/A";
                    }

                    /*********************** location *******************************/
                    String locationid;
                    if (jsnObj.has("locationid")) {
                        locationid = jsnObj.getString("locationid");
                    } else {
                        locationid = "N/A";
                    }

                    String locationname;
                    if (jsnObj.has("locationname")) {
                        locationname = jsnObj
                                .getString("locationname");
                    } else {
                        locationname = "N/A";
                    }

                    /************************** supplier ***************************/
                    String supplier_id;
                    if (jsnObj.has("supplier")) {
                        supplier_id = jsnObj.getString("supplier");
                    } else {
                        supplier_id = "N/A";
                    }

                    String suppliers_title;
                    if (jsnObj.has("supplier_name")) {
                        suppliers_title = jsnObj
                                .getString("supplier_name");
                    } else {
                        suppliers_title = "N/A";
                    }

                    /********************************* site ******************************/
                    String sitename;
                    if (jsnObj.has("sitename")) {
                        sitename = jsnObj.getString("sitename");
                    } else {
                        sitename = "N/A";
                    }

                    /************************* item status ****************************/
                    String itemstatusid;
                    if (jsnObj.has("itemstatusid")) {
                        itemstatusid = jsnObj.getString("itemstatusid");
                    } else {
                        itemstatusid = "N/A";
                    }
                    String itemstatusname;
                    if (jsnObj.has("itemstatusname")) {
                        itemstatusname = jsnObj
                                .getString("itemstatusname");
                    } else {
                        itemstatusname = "N/A";
                    }



                    // Reads the "item_manu" key into the item name.
                    String item_name;
                    if (jsnObj.has("item_manu")) {
                        item_name = jsnObj
                                .getString("item_manu");
                    } else {
                        item_name = "N/A";
                    }
                    String item_condition;
                    if (jsnObj.has("itemconditionname")) {
                        item_condition = jsnObj
                                .getString("itemconditionname");
                    }

                 else
                {
                    item_condition="N/A";
                }

                    String time_in_condition;
                    if(jsnObj.has("timeincondition")){
                        time_in_condition=jsnObj.getString("timeincondition");
                    }
                else
                {
                    time_in_condition="N/A";
                }

                    String age_of_asset;
                    if(jsnObj.has("age_of_assets")){
                        age_of_asset=jsnObj.getString("age_of_assets");
                    }
                else
                {
                    age_of_asset="N/A";
                }
                    String last_fault_name;
                    if(jsnObj.has("lastfault")){
                        last_fault_name=jsnObj.getString("lastfault");
                    }
                else
                {
                    last_fault_name="N/A";
                }
                    String purchase_value;
                    // Reads the same "value" key as value above, so both constructor arguments
                    // receive the same text.
                    if(jsnObj.has("value")){
                        purchase_value=jsnObj.getString("value");
                    }
                else
                {
                    purchase_value="N/A";
                }
                    String last_compliance_check_date;
                    if(jsnObj.has("lastcompliancecheck")){
                        last_compliance_check_date=jsnObj.getString("lastcompliancecheck");
                    }
                else
                {
                    last_compliance_check_date="N/A";
                }
                    String last_compliance_check_result_name;
                    if(jsnObj.has("complianceresult")){
                        last_compliance_check_result_name=jsnObj.getString("complianceresult");

                 }
                else
                {
                    last_compliance_check_result_name="N/A";
                }

                    String manu_name;
                    if(jsnObj.has("manufacturer_name")){
                        manu_name=jsnObj.getString("manufacturer_name");

                  }
                else
                {
                    manu_name="N/A";
                }

                    String last_audit_missing_item_count;
                    if(jsnObj.has("lastauditmissingitemcount")){
                        last_audit_missing_item_count=jsnObj.getString("lastauditmissingitemcount");

                   }
                else
                {
                    last_audit_missing_item_count="N/A";
                }


                    String last_location_audit_date;
                    if(jsnObj.has("lastlocationauditdate")){
                        last_location_audit_date=jsnObj.getString("lastlocationauditdate");

                   }
                else
                {
                    last_location_audit_date="N/A";
                }

                    String last_audit_present_item_count;
                    if(jsnObj.has("lastauditpresentitemcount")){
                        last_audit_present_item_count=jsnObj.getString("lastauditpresentitemcount");
                   }
                else
                {
                    last_audit_present_item_count="N/A";
                }

                    Log.e("purchse value", purchase_value);
                    Log.e("age of assets", age_of_asset);
                    Log.e("condition", item_condition);
                    Log.e("item name", item_name);
                    Log.e("last fault", last_fault_name);
                    Log.e("time in condition", time_in_condition);
                    Log.e("manufacturer name", manu_name);

                    // Custom fields gathered for this item only; a new list is made per entry so
                    // items do not share fields.
                    List<CustomField> list = new ArrayList<CustomField>();

                    JSONArray customfieldarray = null;
                    String id3;
                    String account_id;
                    String field_name;
                    String content;

                    try {
                        // A missing or non-array "custom_field" leaves customfieldarray null, and
                        // the item gets an empty custom-field list instead of failing the whole
                        // page.
                        if (jsnObj.has("custom_field")) {
                            customfieldarray = jsnObj.getJSONArray("custom_field");
                        }
                    } catch (Exception ex) {

                    }

                    if (customfieldarray != null) {

                        for (int j = 0; j < customfieldarray.length(); j++) {
                            JSONObject customObj = customfieldarray.getJSONObject(j);

                            if (customObj.has("id")) {
                                id3 = customObj.getString("id");
                            } else {
                                id3 = "N/A";
                            }

                            if (customObj.has("account_id")) {
                                account_id = customObj.getString("account_id");
                            } else {
                                account_id = "N/A";
                            }

                            if (customObj.has("field_name")) {
                                field_name = customObj.getString("field_name");
                            } else {
                                field_name = "N/A";
                            }

                            if (customObj.has("content")) {
                                content = customObj.getString("content");
                            } else {
                                content = "N/A";
                            }
                            list.add(new CustomField(id3, account_id, field_name, content));
                        }
                    }

                    // Arguments are positional, so their order must match the SearchItemCollection
                    // constructor exactly; a swap would silently put values into the wrong fields.
                    SearchItemCollection search = new SearchItemCollection(itemid,
                            manufacturer, model, serial_number, barcode, owner_now,
                            owner_since, siteid, location_now, location_since, value,
                            notes, warranty_date, purchase_date, replace_date,added_date, pattest_date,
                            pattest_status, quantity, current_value, pdf_name,
                            categoryid, categoryname, userid, userfirstname,
                            userlastname, usernickname, itemphotoid, itemphototitle,
                            itemphotopath, locationid, locationname, supplier_id,
                            suppliers_title, sitename, itemstatusid,
                            itemstatusname,list,item_name,last_fault_name,last_compliance_check_date,last_compliance_check_result_name,time_in_condition,item_condition,age_of_asset,purchase_value,last_audit_missing_item_count,last_location_audit_date,last_audit_present_item_count);

                    // The manufacturer display name is not a constructor argument and is set
                    // separately after construction.
                    search.setManufacturer_name(manu_name);
                    collection.add(search);
                }
                // Refreshes the list once per page, after all of its items are appended.
                adapter.notifyDataSetChanged();
            }else {
                // End of results: paging is switched off and the loading footer removed.
                isLoading = true;
                listView.removeFooterView(footerView);

            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception in the page, such as a malformed entry, stops paging. Items appended
            // before the failure stay in the list, and the label is reset to their count.
            isLoading = true;
            util.showAlertMessage("No Item Found!");

            item.setText(String.format(context.getString(R.string.search_result_found), collection.size()));

        }
    }

    /**
     * A failed request shows the returned message, removes the footer and disables further paging
     * for this fragment.
     */
    @Override
    public void onResultFailure(String result, int requestNo) {
        util.hideProgressDialog();

        util.showAlertMessage(result);
        listView.removeFooterView(footerView);
        isLoading = true;
    }


    /**
     * Builds a comma-separated list from the "pdf_name" field of each object in the "pdf_name"
     * array. For example, [{"pdf_name":"a.pdf"},{"pdf_name":"b.pdf"}] gives "a.pdf,b.pdf". A
     * missing key gives "".
     */
    public String validatePdf(JSONObject jsnObj) {
        String pdf_name="";
        JSONArray pdfnamearr=null;
        JSONObject jObj3;
        if (jsnObj.has("pdf_name")) {

            try {
                pdfnamearr = jsnObj.getJSONArray("pdf_name");

                for (int k = 0; k < pdfnamearr.length(); k++) {

                     jObj3 = pdfnamearr.getJSONObject(k);

                        // The first name is taken as-is and each later one is prefixed with a
                        // comma, so there is no leading or trailing separator.
                        if (k == 0) {
                            pdf_name = jObj3.getString("pdf_name");
                        } else {
                            pdf_name = pdf_name + "," + jObj3.getString("pdf_name");
                        }
                }
            } catch (JSONException e) {
                // Returns whatever was joined before the failure. For example, if the second
                // element lacks "pdf_name", the result is just "a.pdf".
                e.printStackTrace();
            }
        }

        Log.d("pdf",pdf_name+" ");
        return pdf_name;
    }

    /**
     * Request parameters shared by the count and load-more requests; each builder clears it before
     * adding its pairs.
     */
    List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
}
