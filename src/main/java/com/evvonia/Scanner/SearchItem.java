/*
 * Collects asset search filters from six spinners and two text boxes, turns them into form
 * parameters and posts them to one of several server endpoints, chosen by the search type and
 * location flag stored in the fragment's arguments. The click listener l, wired to the host's
 * search button in onResume, picks the request builder; each builder clears and refills the shared
 * list and tags the call with a request number. NetworkManager answers through onResultSuccess,
 * which routes by that number to a parser that fills itemCollections or dueCollection and opens a
 * results page. Create must be used so onCreate finds its arguments.
 */
package com.evvonia.Scanner;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.evvonia.CurrentFault.CurrentFaultList;
import com.evvonia.CurrentFault.FaultsHistory;
import com.evvonia.ItemType;
import com.evvonia.R;
import com.evvonia.Scanner.ScannerList.ItemList;
import com.evvonia.Scanner.collection.SearchItemCollection;
import com.evvonia.itemlookupparam.ItemlookUpParam;
import com.evvonia.itemlookupparam.adapter.CategoriesAdapter;
import com.evvonia.itemlookupparam.adapter.ItemAdapter;
import com.evvonia.itemlookupparam.adapter.LocationsAdapter;
import com.evvonia.itemlookupparam.adapter.ManufacturerAdapter;
import com.evvonia.itemlookupparam.adapter.OwnerAdapter;
import com.evvonia.itemlookupparam.adapter.SitesAdapter;
import com.evvonia.itemlookupparam.collection.Categories;
import com.evvonia.itemlookupparam.collection.CustomField;
import com.evvonia.itemlookupparam.collection.Items;
import com.evvonia.itemlookupparam.collection.Locations;
import com.evvonia.itemlookupparam.collection.Manufacturer;
import com.evvonia.itemlookupparam.collection.Owners;
import com.evvonia.itemlookupparam.collection.Sites;
import com.evvonia.itemlookupparam.collection.Users;
import com.evvonia.network.BasicNameValuePair;
import com.evvonia.network.NetworkListeners;
import com.evvonia.network.NetworkManager;
import com.evvonia.service_due.ServiceDueActivity;
import com.evvonia.service_due.ServiceDueList;
import com.evvonia.service_due.ServiceDueModelData;
import com.evvonia.utility.IWAUtil;
import com.evvonia.utility.VariableType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives every request's outcome through the NetworkListeners callbacks. The integer each
 * builder passes as the last argument of getData comes back as requestNo, and it is the only thing
 * that tells the callbacks which search produced the response text.
 */
public class SearchItem extends Fragment implements NetworkListeners {
    String home = "home";
    /**
     * Filter spinners bound in initViews and filled in initSpinners. Every getter below treats
     * position 0 as no selection and sends "-1" instead of an id (getManufacture returns an empty
     * string instead), so whatever row an adapter shows first is never sent as a filter value.
     */
    Spinner item, selectManufacture, selectowner, selectLocation, selectSite, selectCategory;
    /**
     * The host activity, assigned in onCreate together with either activity or serviceDueActivity;
     * IWAUtil, ItemlookUpParam, NetworkManager and every spinner adapter are built on it, so
     * onCreate must run before any of them are used.
     */
    Context context;
    EditText QRCode;
    /**
     * Spinner data. These empty lists are replaced in initSpinners by the lists ItemlookUpParam
     * decodes from the stored itemLookUp preference, so before onCreateView runs they hold nothing
     * and no spinner has an adapter.
     */
    private ArrayList<Items> items = new ArrayList<>();
    private ArrayList<Manufacturer> manufacturers = new ArrayList<>();
    private ArrayList<Categories> categories = new ArrayList<>();
    private ArrayList<Sites> sites = new ArrayList<>();
    private ArrayList<Users> users = new ArrayList<>();
    private ArrayList<Locations> locations = new ArrayList<>();
    private ArrayList<Owners> owners = new ArrayList<>();
    /**
     * Set once in onCreate from the arguments. It is compared with ItemType constant names, plus
     * the literal "Service Due", in onCreate, onResume, initViews and the click listener; a value
     * that matches none of them falls through to the plain item lookup in performSearch.
     */
    private String searchType = "";
    /**
     * Also read from the arguments. For Complete_Check and Check_History it switches the request
     * to the location endpoints; in initViews it hides the category, item, manufacturer and owner
     * rows and installs the listeners that keep typed text and site or location choices apart.
     */
    private boolean isLocationSearch = false;
    EditText freeTextSearch;
    ItemlookUpParam itemlookUpParam;
    IWAUtil util;
    NetworkManager networkManager;
    /**
     * Only one of these two is set in onCreate, depending on whether searchType is a service-due
     * type; the other stays null. Service-due results are opened through serviceDueActivity, every
     * other result page through activity.
     */
    SearchContainer activity;
    ServiceDueActivity serviceDueActivity;
    /**
     * locationid, locationname and locationbarcode are filled from the arrLocation object in
     * onLocationSearch; locname is overwritten with the selected location's name, or "-1", each
     * time a search builder that calls getLocationName runs.
     */
    String locationid,locationname,locname,locationbarcode;
    /**
     * Snapshot of the parameters of the latest fault or item search, set by changepage and
     * performSearch and cleared to null in every onResume. Because it is static it outlives this
     * fragment instance, and it carries the stored password along with the filter values.
     */
    public static SearchItemModel searchItemModel;
    /**
     * Static list of parsed service-due rows. onServiceDueSearch clears it at the start of each
     * parse, fills it, and only then opens ServiceDueList, so the list is complete before that
     * page is created.
     */
    public static ArrayList<ServiceDueModelData> dueCollection = new ArrayList<>();
    /**
     * Search button handler, handed to the host in onResume. Branches are tested in order and the
     * final else takes every type not named. Example: searchType Check_History with
     * isLocationSearch true calls serviceHistorySearchLocation, which posts to
     * service_HistoryLocation; the same type with the flag false posts to service_History instead.
     */
    View.OnClickListener l = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Current faults go through changepage, which posts to faultsLookup and whose answer
            // is parsed inline in onResultSuccess rather than by a separate method.
            if (searchType.equals(ItemType.Current_Faults.name())) {
                changepage();
            } else if (searchType.equals(ItemType.Condition_By_Location.name())) {
                // Condition-by-location sends only the credentials and a location barcode, so the
                // other filters on the form are not read at all for this type.
                performConditionByLocation();
            } else if (searchType.equals(ItemType.Safety_Checks_Due.name())) {
                // Safety checks due need a chosen location; sefetyDueLocationSearch refuses with
                // an alert otherwise and no request is made.
                sefetyDueLocationSearch();
            } else if (searchType.equals(ItemType.Complete_Check.name())) {
                // Complete_Check has separate asset and location endpoints; the flag read from the
                // arguments picks which one and which parser handles the answer.
                if (isLocationSearch) {
                    serviceFirstLogCheckLocation();
                } else {
                    serviceFirstLogCheck();
                }
            } else if (searchType.equals(ItemType.MyChecks_Due.name()) || searchType.equals("Service Due")) {
                performServiceDueSearch();
            } else if (searchType.equals(ItemType.Check_History.name())) {
                if (isLocationSearch) {
                    serviceHistorySearchLocation();
                } else {
                    serviceHistorySearch();
                }
            } else {
                performSearch();
            }
        }
    };
    /**
     * Shared request parameter list. Each builder calls clear() before adding its pairs, so the
     * list holds only the most recently built request; adding pairs without that clear would carry
     * the previous search's filters into the next one.
     */
    List<BasicNameValuePair> list = new ArrayList<>();

    /**
     * Attached to the site and location spinners only in location search mode. Choosing a site or
     * location empties both the free text and barcode boxes, so the spinner choice replaces any
     * typed input, unless stopLoadingSppinner is true at that moment.
     */
    AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // The guard is true only while one of the text-box listeners is resetting the spinners
            // itself; in that window the text boxes are left untouched.
            if(!stopLoadingSppinner) {
                freetextET.setText("");
                qrcodeET.setText("");
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * Guard flag raised by editClicklistner and focusChangeListener for the span of their own
     * spinner resets and lowered again at the end of each; itemSelectedListener skips clearing the
     * text boxes while it is true.
     */
    boolean stopLoadingSppinner = false;

    /**
     * Runs when either text box is tapped in location mode: it resets site and location to
     * position 0 (no filter) and empties the other text box. Example: tapping qrcodeET clears
     * freetextET, so the next request sends the barcode with site_id, location_id and freetext all
     * "-1".
     */
    View.OnClickListener editClicklistner = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Raised before the setSelection calls so the spinner listener does not clear the text
            // box the user just tapped.
            stopLoadingSppinner = true;
            selectSite.setSelection(0);
            selectLocation.setSelection(0);
            // The view id decides which box keeps its text: the tapped box keeps its content and
            // only the other one is emptied.
            if(view.getId()==R.id.qrcodeET){
                freetextET.setText("");
            }else {
                qrcodeET.setText("");
            }
            // Lowered at the end so later spinner choices made by the user clear the text boxes
            // again.
            stopLoadingSppinner = false;
        }

    };

    /**
     * Same clearing as editClicklistner but on focus changes; the boolean is not checked, so both
     * gaining and losing focus in either box reset site, location and the other box.
     */
    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            // Same guard as in the click listener, raised around the spinner resets and lowered
            // when the box has been cleared.
            stopLoadingSppinner = true;
            selectSite.setSelection(0);
            selectLocation.setSelection(0);
            if(view.getId()==R.id.qrcodeET){
                freetextET.setText("");
            }else {
                qrcodeET.setText("");
            }
            stopLoadingSppinner = false;

        }

    };

    /**
     * Builds the fragment with searchType under the key "searchType" and the location flag under
     * SearchContainer.KEY_IsLocationsearch. The Bundle goes through setArguments, which the
     * fragment framework keeps across recreation; onCreate reads both back and expects them
     * present.
     */
    public static SearchItem Create(String type, boolean isLocationSearch) {
        SearchItem searchItem = new SearchItem();
        Bundle bundle = new Bundle();
        bundle.putString("searchType", type);
        bundle.putBoolean(SearchContainer.KEY_IsLocationsearch, isLocationSearch);
        searchItem.setArguments(bundle);
        return searchItem;
    }

    /**
     * Reads the arguments, chooses the host type and builds the helpers. It must run before
     * onCreateView because initViews and initSpinners use searchType, context and itemlookUpParam.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is used without a null check, so the fragment has to be built through
        // Create or with an equivalent Bundle.
        searchType = getArguments().getString("searchType");
        isLocationSearch = getArguments().getBoolean(SearchContainer.KEY_IsLocationsearch);
        // Service-due types expect a ServiceDueActivity host, all other types a SearchContainer;
        // the cast throws ClassCastException if the fragment is attached to a different activity.
        if (searchType.equals(ItemType.MyChecks_Due.name()) || searchType.equals("Service Due")) {
            context = serviceDueActivity = (ServiceDueActivity) getActivity();
        } else {
            context = activity = (SearchContainer) getActivity();
        }
        Log.e("search item-type..", searchType);
        util = new IWAUtil(context);
        // Lookup parameters come from the itemLookUp string stored in shared preferences; this
        // object supplies all spinner lists in initSpinners.
        itemlookUpParam = new ItemlookUpParam((String) util.getFromSharedPreference(VariableType.STRING, "itemLookUp"), context);
        // One NetworkManager per fragment; every request below goes through it with this fragment
        // as listener.
        networkManager = new NetworkManager(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with no parent; the fragment manager attaches the returned view to container
        // itself, so attachToRoot is false.
        View view = inflater.inflate(R.layout.itemsearch2, null, false);
        initViews(view);
        return view;
    }

    /**
     * Runs each time the fragment becomes visible, including on return from a results page, so the
     * host's header and search button are reset to this form every time.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (searchType.equals(ItemType.MyChecks_Due.name()) || searchType.equals("Service Due")) {
            // Service-due host: sets the header text and a search view whose click runs l.
            serviceDueActivity.changeHeaderTitle(context.getString(R.string.Searchforitem));
            serviceDueActivity.setSearchView(l, R.drawable.icon_search, getString(R.string.search));
        } else {
            // Titles are set in sequence and later calls win: Current_Faults and Safety_Checks_Due
            // first get the generic title from the else branch and then have it overwritten just
            // below.
            if (searchType.equals(ItemType.Complete_Check.name()) || searchType.equals(ItemType.Check_History.name())) {
                // Complete_Check and Check_History show a location-checks or asset-checks title
                // depending on the location flag.
                if (isLocationSearch) {
                    activity.changeHeaderTitle(context.getString(R.string.searchfor_locationchecks));

                } else {
                    activity.changeHeaderTitle(context.getString(R.string.searchfor_assetschecks));
                }
            } else {
                activity.changeHeaderTitle(context.getString(R.string.Searchforitem));
            }
            if (searchType.equals(ItemType.Current_Faults.name())) {
                activity.changeHeaderTitle(context.getString(R.string.Searchforfault));
            }
            if (searchType.equals(ItemType.Safety_Checks_Due.name())) {
                activity.changeHeaderTitle(context.getString(R.string.searchlocation));
            }
            // Points the host's search button at l with the search icon and label.
            activity.setOnClickListener(l, R.drawable.icon_search, R.string.search);
        }
        // Clears the stored search snapshot and sets ItemList.count to 2 on every resume, before
        // any new search is started from this form.
        searchItemModel = null;
        ItemList.count = 2;

    }

    /**
     * Builds the asset check-history request. getManufacture returns "" when no manufacturer is
     * chosen, and this builder turns that into "-1" to match the other filters. The thirteenth
     * pair, servicetype_rel, comes from the static Scanner.servicetype_rel. The answer comes back
     * as ServiceHistory and is parsed by OnServiceHistory.
     */
    private void serviceHistorySearch() {
        String mode = "manualsearch";
        String username = (String) util.getFromSharedPreference(VariableType.STRING, "username");
        String password = (String) util.getFromSharedPreference(VariableType.STRING, "password");
        // Timestamp is the current time in milliseconds since the epoch, as a decimal string;
        // every builder sends one.
        String timestamp = new Date().getTime() + "";
        String manufacturer = getManufacture();
        if (manufacturer.equals("")) {
            manufacturer = "-1";
        }
        String location_id = getLocationId();
        // Stored in the locname field as a side effect, "-1" when no location is chosen.
        locname = getLocationName();
        String user_id = getUSerId();
        String site_id = getSiteId();
        String category_id = getCategoryId();
        String item_manu = getItemManu();
        // Cleared after the spinner reads and before any pair is added, so no pair from a previous
        // request survives; pairs are then added in alphabetical key order.
        list.clear();
        String freetxt = getFreeTxt();
        String barcode = getBarcode();
        list.add(new BasicNameValuePair("barcode_id", barcode));
        list.add(new BasicNameValuePair("category_id", category_id));
        list.add(new BasicNameValuePair("freetext", freetxt));
        list.add(new BasicNameValuePair("item_manu", item_manu));
        list.add(new BasicNameValuePair("location_id", location_id));
        list.add(new BasicNameValuePair("manufacturer", manufacturer));
        list.add(new BasicNameValuePair("mode", mode));
        list.add(new BasicNameValuePair("owner_id", user_id));
        list.add(new BasicNameValuePair("password", password));
        list.add(new BasicNameValuePair("site_id", site_id));
        list.add(new BasicNameValuePair("timestamp", timestamp));
        list.add(new BasicNameValuePair("username", username));
        // Unlike serviceFirstLogCheck, which fixes this value to "service", the history request
        // takes whatever Scanner.servicetype_rel holds at click time.
        list.add(new BasicNameValuePair("servicetype_rel", Scanner.servicetype_rel));

        Log.e("free text", freetxt);
        Log.e("bar code", barcode);
        Log.e("location", location_id);
        Log.e("site", site_id);
        Log.e("owner", user_id);
        Log.e("username", user_id);
        // The progress dialog shown here is hidden in onResultSuccess or onResultFailure when the
        // ServiceHistory answer arrives.
        util.showProgressDialog("Loading...");
        networkManager.getData(NetworkManager.API + "service_History", "POST", list, networkManager.isNetworkAvailable(), this, NetworkListeners.ServiceHistory);

    }

    /**
     * Same thirteen parameters as serviceHistorySearch, including the "-1" substitution for an
     * empty manufacturer, but posted to service_HistoryLocation under ServiceHistoryLocation,
     * whose response carries separate location and site arrays parsed by OnServiceHistoryLocation.
     */
    private void serviceHistorySearchLocation() {
        String mode = "manualsearch";
        String username = (String) util.getFromSharedPreference(VariableType.STRING, "username");
        String password = (String) util.getFromSharedPreference(VariableType.STRING, "password");
        String timestamp = new Date().getTime() + "";
        String manufacturer = getManufacture();
        if (manufacturer.equals("")) {
            manufacturer = "-1";
        }
        String location_id = getLocationId();
        locname = getLocationName();
        String user_id = getUSerId();
        String site_id = getSiteId();
        String category_id = getCategoryId();
        String item_manu = getItemManu();
        list.clear();
        String freetxt = getFreeTxt();
        String barcode = getBarcode();
        list.add(new BasicNameValuePair("barcode_id", barcode));
        list.add(new BasicNameValuePair("category_id", category_id));
        list.add(new BasicNameValuePair("freetext", freetxt));
        list.add(new BasicNameValuePair("item_manu", item_manu));
        list.add(new BasicNameValuePair("location_id", location_id));
        list.add(new BasicNameValuePair("manufacturer", manufacturer));
        list.add(new BasicNameValuePair("mode", mode));
        list.add(new BasicNameValuePair("owner_id", user_id));
        list.add(new BasicNameValuePair("password", password));
        list.add(new BasicNameValuePair("site_id", site_id));
        list.add(new BasicNameValuePair("timestamp", timestamp));
        list.add(new BasicNameValuePair("username", username));
        list.add(new BasicNameValuePair("servicetype_rel", Scanner.servicetype_rel));
        Log.e("free text", freetxt);
        Log.e("bar code", barcode);
        Log.e("location", location_id);
        Log.e("site", site_id);
        Log.e("owner", user_id);
        Log.e("username", user_id);
        util.showProgressDialog("Loading...");
        // Only the endpoint and the request number differ from the asset history call; the
        // listener routes on that number.
        networkManager.getData(NetworkManager.API + "service_HistoryLocation", "POST", list, networkManager.isNetworkAvailable(), this, NetworkListeners.ServiceHistoryLocation);

    }

    /**
     * Safety-checks-due request. forSafetyDue hides every filter row but location, and the chosen
     * location id travels in the URL path, not the body. Example: a location whose locationsId is
     * "12" posts to API + "complianceChecksdue/12" with just username, password and timestamp.
     */
    private void sefetyDueLocationSearch() {
        String username = (String) util.getFromSharedPreference(VariableType.STRING, "username");
        String password = (String) util.getFromSharedPreference(VariableType.STRING, "password");
        String timestamp = new Date().getTime() + "";
        String location_id = getLocationId();
        // Position 0 yields "-1"; the request is refused with an alert instead of being sent
        // without a location.
        if (location_id.equals("-1")) {
            util.showAlertMessage("Please Select Location!");
        } else {
            list.clear();
            list.add(new BasicNameValuePair("username", username));
            list.add(new BasicNameValuePair("password", password));
            list.add(new BasicNameValuePair("timestamp", timestamp));
            util.showProgressDialog("Loading...");
            // The SafetyCheckDue answer is parsed by onSafetyCheckDue, which keeps its results in
            // a local list rather than itemCollections.
            networkManager.getData(NetworkManager.API + "complianceChecksdue/" + location_id, "POST", list, networkManager.isNetworkAvailable(), this, NetworkListeners.SafetyCheckDue);
        }


    }

    /**
     * Condition-by-location request. The location is identified by barcode: typed text in qrcodeET
     * wins, otherwise the chosen location's barcode is used. It is sent as item_barcode together
     * with search=true to the location endpoint; the answer arrives as locationSearch and is
     * parsed by onLocationSearch.
     */
    private void performConditionByLocation() {
        String username = (String) util.getFromSharedPreference(VariableType.STRING, "username");
        String password = (String) util.getFromSharedPreference(VariableType.STRING, "password");
        String timestamp = new Date().getTime() + "";
        String loctiontbarcode = getLocationBarcode();
        // "-1" means both the barcode box and the location spinner were empty, so nothing
        // identifies a location and only an alert is shown.
        if (loctiontbarcode.equals("-1")) {
            util.showAlertMessage("Please Select Location or Enter Barcode");
        } else {
            list.clear();
            list.add(new BasicNameValuePair("username", username));
            list.add(new BasicNameValuePair("password", password));
            list.add(new BasicNameValuePair("timestamp", timestamp));
            list.add(new BasicNameValuePair("item_barcode", loctiontbarcode));
            list.add(new BasicNameValuePair("search", "true"));

            util.showProgressDialog("Loading...");
            networkManager.getData(NetworkManager.API + "location", "POST", list, networkManager.isNetworkAvailable(), this, NetworkListeners.locationSearch);
        }
    }

    /**
     * Returns the trimmed barcode text if any, else the selected location's locationsBarcode, else
     * "-1". Example: "  AB12 " gives "AB12"; three spaces trim to empty and fall through to the
     * spinner, and with position 0 the result is "-1". Unlike getBarcode, this one trims.
     */
    public String getLocationBarcode() {
        String location_barcode = qrcodeET.getText().toString().trim();
        if(TextUtils.isEmpty(location_barcode)) {
            if (selectLocation.getSelectedItemPosition() == 0) {
                location_barcode = "-1";
            } else {
                Locations location = ((Locations) selectLocation.getSelectedItem());
                location_barcode = location.locationsBarcode;
            }
        }
        return location_barcode;
    }

    /**
     * Current-faults search. Same twelve filter pairs as performSearch but without a page pair and
     * with the manufacturer sent as "" when none is chosen. The values are also kept in
     * searchItemModel. The answer comes back as CurrentFault_2 and is parsed inline in
     * onResultSuccess.
     */
    private void changepage() {
        String mode = "search";
        String username = (String) util.getFromSharedPreference(VariableType.STRING, "username");
        String password = (String) util.getFromSharedPreference(VariableType.STRING, "password");
        String timestamp = new Date().getTime() + "";
        String manufacturer = getManufacture();
        String location_id = getLocationId();
        locname = getLocationName();
        String owner_id = getUSerId();
        String site_id = getSiteId();
        String category_id = getCategoryId();
        String item_manu = getItemManu();
        list.clear();
        String freetxt = getFreeTxt();
        String barcode = getBarcode();
        list.add(new BasicNameValuePair("barcode_id", barcode));
        list.add(new BasicNameValuePair("category_id", category_id));
        list.add(new BasicNameValuePair("freetext", freetxt));
        list.add(new BasicNameValuePair("item_manu", item_manu));
        list.add(new BasicNameValuePair("location_id", location_id));
        list.add(new BasicNameValuePair("manufacturer", manufacturer));
        list.add(new BasicNameValuePair("mode", mode));
        list.add(new BasicNameValuePair("owner_id", owner_id));
        list.add(new BasicNameValuePair("password", password));
        list.add(new BasicNameValuePair("site_id", site_id));
        list.add(new BasicNameValuePair("timestamp", timestamp));
        list.add(new BasicNameValuePair("username", username));
        // Saved with the same values just added to list, in constructor order barcode, category,
        // free text, item, location, manufacturer, mode, owner, password, site, timestamp,
        // username.
        searchItemModel = new SearchItemModel(barcode, category_id, freetxt, item_manu, location_id, manufacturer, mode, owner_id, password, site_id, timestamp, username);
        Log.e("free text", freetxt);
        Log.e("bar code", barcode);
        Log.e("location", location_id);
        Log.e("site", site_id);
        Log.e("owner", owner_id);
        Log.e("username", owner_id);
        // Logs page 1 although this request, unlike performSearch, sends no page pair.
        Log.e("page", "" + 1);
        util.showProgressDialog("Loading...");
        networkManager.getData(NetworkManager.API + "faultsLookup", "POST", list, networkManager.isNetworkAvailable(), this, NetworkListeners.CurrentFault_2);

    }

    /**
     * Plain holder of one search's twelve request values, all public and mutable. Only the
     * constructor is defined; the field names follow the request keys, with barcode_id holding the
     * barcode.
     */
    public static class SearchItemModel {
        public String barcode_id, category_id, freetext, item_manu, location_id, manufacturer, mode, owner_id, password, site_id, timestamp, username;

        public SearchItemModel(String barcode_id, String category_id, String freetext, String item_manu, String location_id, String manufacturer, String mode, String owner_id, String password, String site_id, String timestamp, String username) {
            this.barcode_id = barcode_id;
            this.category_id = category_id;
            this.freetext = freetext;
            this.item_manu = item_manu;
            this.location_id = location_id;
            this.manufacturer = manufacturer;
            this.mode = mode;
            this.owner_id = owner_id;
            this.password = password;
            this.site_id = site_id;
            this.timestamp = timestamp;
            this.username = username;

        }

    }


    /**
     * Service-due search. Adds two pairs the other builders lack: logged_userid, read from the
     * "userid" shared preference, and loggeduserdue, fixed to "0" here. It sends no mode pair and
     * leaves an unchosen manufacturer as "". The answer arrives as ServiceDue and is parsed by
     * onServiceDueSearch, which opens its page through serviceDueActivity.
     */
    private void performServiceDueSearch() {
        String username = (String) util.getFromSharedPreference(VariableType.STRING, "username");
        String password = (String) util.getFromSharedPreference(VariableType.STRING, "password");
        String timestamp = new Date().getTime() + "";
        String manufacturer = getManufacture();
        String location_id = getLocationId();
        locname = getLocationName();
        String user_id = getUSerId();
        String site_id = getSiteId();
        String category_id = getCategoryId();
        String item_manu = getItemManu();
        list.clear();
        String freetxt = getFreeTxt();
        String barcode_id = getBarcode();
        String logged_userid = (String) util.getFromSharedPreference(VariableType.STRING, "userid");
        String loggeduserdue = "0";
        list.add(new BasicNameValuePair("barcode_id", barcode_id));
        list.add(new BasicNameValuePair("category_id", category_id));
        list.add(new BasicNameValuePair("freetext", freetxt));
        list.add(new BasicNameValuePair("item_manu", item_manu));
        list.add(new BasicNameValuePair("location_id", location_id));
        list.add(new BasicNameValuePair("logged_userid", logged_userid));
        list.add(new BasicNameValuePair("loggeduserdue", loggeduserdue));
        list.add(new BasicNameValuePair("manufacturer", manufacturer));
        list.add(new BasicNameValuePair("owner_id", user_id));
        list.add(new BasicNameValuePair("password", password));
        list.add(new BasicNameValuePair("site_id", site_id));
        list.add(new BasicNameValuePair("timestamp", timestamp));
        list.add(new BasicNameValuePair("username", username));
        Log.e("free text", freetxt);
        Log.e("bar code", barcode_id);
        Log.e("location", location_id);
        Log.e("site", site_id);
        Log.e("owner", user_id);
        Log.e("username", user_id);
        util.showProgressDialog("Loading...");
        // Answered under ServiceDue; onResultSuccess hides the dialog and hands the text to
        // onServiceDueSearch.
        networkManager.getData(NetworkManager.API + "service_Due", "POST", list, networkManager.isNetworkAvailable(), this, NetworkListeners.ServiceDue);

    }

    /**
     * Complete-check request for locations. Only mode, credentials, timestamp, barcode, free text,
     * site and location are sent, matching the rows forLocationSearch leaves visible, and
     * servicetype_rel is fixed to "location". Posted to service_LogCheckLocation; the
     * ServiceReportforLocation answer is parsed by OnServiceReportLocation.
     */
    private void serviceFirstLogCheckLocation() {
        String mode = "manualsearch";
        String username = (String) util.getFromSharedPreference(VariableType.STRING, "username");
        String password = (String) util.getFromSharedPreference(VariableType.STRING, "password");
        String timestamp = new Date().getTime() + "";
        String freetxt = getFreeTxt();
        String barcode = getBarcode();
        String site_id = getSiteId();
        String location_id = getLocationId();
        list.clear();
        list.add(new BasicNameValuePair("mode", mode));
        list.add(new BasicNameValuePair("username", username));
        list.add(new BasicNameValuePair("password", password));
        list.add(new BasicNameValuePair("timestamp", timestamp));
        list.add(new BasicNameValuePair("barcode_id", barcode));
        list.add(new BasicNameValuePair("freetext", freetxt));
        list.add(new BasicNameValuePair("site_id", site_id));
        list.add(new BasicNameValuePair("location_id", location_id));
        list.add(new BasicNameValuePair("servicetype_rel", "location"));

        util.showProgressDialog("Loading...");
        networkManager.getData(NetworkManager.API + "service_LogCheckLocation", "POST", list, networkManager.isNetworkAvailable(), this, NetworkListeners.ServiceReportforLocation);
    }

    /**
     * Complete-check request for assets: the full filter set, manufacturer "-1" when unchosen, and
     * servicetype_rel fixed to "service". Posted to service_LogCheck; the ServiceReport answer
     * goes to OnServiceReportLogCheck.
     */
    private void serviceFirstLogCheck() {
        String mode = "manualsearch";
        String username = (String) util.getFromSharedPreference(VariableType.STRING, "username");
        String password = (String) util.getFromSharedPreference(VariableType.STRING, "password");
        String timestamp = new Date().getTime() + "";
        String manufacturer = getManufacture();
        if (manufacturer.equals("")) {
            manufacturer = "-1";
        }
        String location_id = getLocationId();
        String user_id = getUSerId();
        String site_id = getSiteId();
        String category_id = getCategoryId();
        String item_manu = getItemManu();
        list.clear();
        String freetxt = getFreeTxt();
        String barcode = getBarcode();
        list.add(new BasicNameValuePair("barcode_id", barcode));
        list.add(new BasicNameValuePair("category_id", category_id));
        list.add(new BasicNameValuePair("freetext", freetxt));
        list.add(new BasicNameValuePair("item_manu", item_manu));
        list.add(new BasicNameValuePair("location_id", location_id));
        list.add(new BasicNameValuePair("manufacturer", manufacturer));
        list.add(new BasicNameValuePair("mode", mode));
        list.add(new BasicNameValuePair("owner_id", user_id));
        list.add(new BasicNameValuePair("password", password));
        list.add(new BasicNameValuePair("site_id", site_id));
        list.add(new BasicNameValuePair("timestamp", timestamp));
        list.add(new BasicNameValuePair("username", username));
        list.add(new BasicNameValuePair("servicetype_rel", "service"));

        Log.e("free text", freetxt);
        Log.e("bar code", barcode);
        Log.e("location", location_id);
        Log.e("site", site_id);
        Log.e("owner", user_id);
        Log.e("username", user_id);
        util.showProgressDialog("Loading...");
        networkManager.getData(NetworkManager.API + "service_LogCheck", "POST", list, networkManager.isNetworkAvailable(), this, NetworkListeners.ServiceReport);

    }

    /**
     * Serial text as typed, or "-1" when the box is empty; serialET's row is hidden in safety-due
     * mode.
     */
    private String getserial_no() {
        String serial_no = serialET.getText().toString();
        if (TextUtils.isEmpty(serial_no)) {
            serial_no = "-1";
        }
        return serial_no;
    }

    /**
     * Looks up one location by id, placed in the URL path as in sefetyDueLocationSearch. It
     * refuses with an alert when no location is chosen. The locationbyid answer is parsed by
     * onLocationSearch, the same parser as the condition-by-location search.
     */
    private void performLocationSearch() {
        String mode = "search";
        String username = (String) util.getFromSharedPreference(VariableType.STRING, "username");
        String password = (String) util.getFromSharedPreference(VariableType.STRING, "password");
        String timestamp = new Date().getTime() + "";
        String location_id = getLocationId();
        if (location_id.equalsIgnoreCase("-1"))
            util.showAlertMessage("Please select location.");
        else {
            list.clear();
            list.add(new BasicNameValuePair("mode", mode));
            list.add(new BasicNameValuePair("username", username));
            list.add(new BasicNameValuePair("password", password));
            list.add(new BasicNameValuePair("timestamp", timestamp));
            networkManager.getData(NetworkManager.API + "locationbyid/" + location_id, "POST", list, networkManager.isNetworkAvailable(), this, NetworkListeners.locationbyid);
        }

    }

    /**
     * Form views bound in initViews. The LinearLayout fields wrap whole filter rows, so hiding one
     * hides its label and input together.
     */
    private EditText freetextET;
    private EditText qrcodeET;
    private EditText serialET;
    private LinearLayout serialLL;
    private LinearLayout qrcodeLL, freetxtLL;
    private LinearLayout categoryLL, itemLL, manufactureLL, siteLL, locationLL, ownerLL;
    private TextView qrcodeTV;

    /**
     * Default item lookup for any searchType not matched earlier in l. It sends the twelve filter
     * pairs plus page "1", keeps the values in searchItemModel, posts to itemLookup, and the
     * itemLookup2 answer is parsed by onItemSearch.
     */
    private void performSearch() {
        String mode = "search";
        String username = (String) util.getFromSharedPreference(VariableType.STRING, "username");
        String password = (String) util.getFromSharedPreference(VariableType.STRING, "password");
        String timestamp = new Date().getTime() + "";
        String manufacturer = getManufacture();
        String location_id = getLocationId();
        locname = getLocationName();
        String owner_id = getUSerId();
        String site_id = getSiteId();
        String category_id = getCategoryId();
        String item_manu = getItemManu();
        list.clear();
        String freetxt = getFreeTxt();
        String barcode = getBarcode();
        list.add(new BasicNameValuePair("barcode_id", barcode));
        list.add(new BasicNameValuePair("category_id", category_id));
        list.add(new BasicNameValuePair("freetext", freetxt));
        list.add(new BasicNameValuePair("item_manu", item_manu));
        list.add(new BasicNameValuePair("location_id", location_id));
        list.add(new BasicNameValuePair("manufacturer", manufacturer));
        list.add(new BasicNameValuePair("mode", mode));
        list.add(new BasicNameValuePair("owner_id", owner_id));
        list.add(new BasicNameValuePair("password", password));
        list.add(new BasicNameValuePair("site_id", site_id));
        list.add(new BasicNameValuePair("timestamp", timestamp));
        list.add(new BasicNameValuePair("username", username));
        // Only this builder asks for a page, and it always starts at page 1.
        list.add(new BasicNameValuePair("page", "1"));
        searchItemModel = new SearchItemModel(barcode, category_id, freetxt, item_manu, location_id, manufacturer, mode, owner_id, password, site_id, timestamp, username);
        Log.e("free text", freetxt);
        Log.e("bar code", barcode);
        Log.e("location", location_id);
        Log.e("site", site_id);
        Log.e("owner", owner_id);
        Log.e("username", owner_id);
        Log.e("page", "" + 1);
        util.showProgressDialog("Loading...");
        // itemLookup2 is the request number onResultSuccess matches to send the text to
        // onItemSearch.
        networkManager.getData(NetworkManager.API + "itemLookup", "POST", list, networkManager.isNetworkAvailable(), this, NetworkListeners.itemLookup2);

    }

    /**
     * Raw barcode text, not trimmed, or "-1" when empty. Example: a single space is not empty for
     * TextUtils.isEmpty, so " " is sent as it is.
     */
    private String getBarcode() {
        String barcode = qrcodeET.getText().toString();
        if (TextUtils.isEmpty(barcode)) {
            barcode = "-1";
        }
        return barcode;
    }

    /**
     * Free text as typed, or "-1" when empty; no trimming, so whitespace-only input is sent
     * unchanged.
     */
    private String getFreeTxt() {
        String freetxt = freetextET.getText().toString();
        if (TextUtils.isEmpty(freetxt)) freetxt = "-1";
        return freetxt;
    }

    /**
     * The only getter that returns "" for position 0 rather than "-1"; history and asset log-check
     * builders convert it to "-1" themselves, while fault, item and service-due searches send the
     * empty string. Otherwise it returns the selected Manufacturer's manu_id.
     */
    private String getManufacture() {
        String manufacture = "";
        if (selectManufacture.getSelectedItemPosition() == 0)
            manufacture = "";
        else manufacture = ((Manufacturer) selectManufacture.getSelectedItem()).manu_id;
        return manufacture;
    }

    /**
     * Reads the item spinner and returns the chosen Items' itemid, which builders send under
     * item_manu, or "-1" at position 0.
     */
    private String getItemManu() {
        String itemManu = "";
        if (item.getSelectedItemPosition() == 0)
            itemManu = "-1";
        else itemManu = ((Items) item.getSelectedItem()).itemid;
        return itemManu;
    }

    /**
     * Chosen Locations' locationsId, or "-1" at position 0; callers compare with "-1" to detect a
     * missing location.
     */
    private String getLocationId() {
        String locationId = "";
        if (selectLocation.getSelectedItemPosition() == 0)
            locationId = "-1";
        else locationId = ((Locations) selectLocation.getSelectedItem()).locationsId;
        return locationId;
    }
    /**
     * Chosen location's name, or "-1" at position 0, so locname holds "-1" rather than an empty
     * string when no location is picked.
     */
    private String getLocationName() {
        String locationId = "";
        if (selectLocation.getSelectedItemPosition() == 0)
            locationId = "-1";
        else locationId = ((Locations) selectLocation.getSelectedItem()).locationsName;
        return locationId;
    }

    /**
     * Reads the owner spinner: returns the selected Owners' ownerId, which builders send as
     * owner_id, or "-1" at position 0.
     */
    private String getUSerId() {
        String userId = "";
        if (selectowner.getSelectedItemPosition() == 0)
            userId = "-1";
        else userId = ((Owners) selectowner.getSelectedItem()).ownerId;
        return userId;
    }

    /**
     * Chosen Categories' categoriesId, or "-1" at position 0.
     */
    private String getCategoryId() {
        String categoryId = "";
        if (selectCategory.getSelectedItemPosition() == 0)
            categoryId = "-1";
        else categoryId = ((Categories) selectCategory.getSelectedItem()).categoriesId;
        return categoryId;
    }

    /**
     * Chosen Sites' sitesId, or "-1" at position 0; editClicklistner and focusChangeListener force
     * this back to "-1" in location mode.
     */
    private String getSiteId() {
        String siteId = "";
        if (selectSite.getSelectedItemPosition() == 0)
            siteId = "-1";
        else siteId = ((Sites) selectSite.getSelectedItem()).sitesId;
        return siteId;
    }

    /**
     * Binds every view first, because the mode methods below hide rows through these fields. Row
     * hiding runs before the spinners are filled, and the location listeners are attached only
     * after initSpinners has set the adapters.
     */
    private void initViews(View view) {
        item = (Spinner) view.findViewById(R.id.item);
        selectManufacture = (Spinner) view.findViewById(R.id.selectManufacture);
        selectSite = (Spinner) view.findViewById(R.id.selectSite);
        selectowner = (Spinner) view.findViewById(R.id.selectOwner);
        selectLocation = (Spinner) view.findViewById(R.id.selectLocation);
        selectCategory = (Spinner) view.findViewById(R.id.selectCategory);
        freetxtLL = (LinearLayout) view.findViewById(R.id.freetxtLL);
        qrcodeLL = (LinearLayout) view.findViewById(R.id.qrcodeLL);
        categoryLL = (LinearLayout) view.findViewById(R.id.categoryLL);
        itemLL = (LinearLayout) view.findViewById(R.id.itemLL);
        manufactureLL = (LinearLayout) view.findViewById(R.id.manufactureLL);
        siteLL = (LinearLayout) view.findViewById(R.id.siteLL);
        locationLL = (LinearLayout) view.findViewById(R.id.locationLL);
        ownerLL = (LinearLayout) view.findViewById(R.id.ownerLL);
        serialLL = (LinearLayout) view.findViewById(R.id.serialLL);
        freetextET = (EditText) view.findViewById(R.id.freetextET);
        qrcodeET = (EditText) view.findViewById(R.id.qrcodeET);
        qrcodeTV = (TextView) view.findViewById(R.id.qrcodeTV);
        serialET = (EditText) view.findViewById(R.id.serialET);
        // Mode checks are independent ifs, not else-ifs, so more than one set of rows can be
        // hidden for a single fragment.
        if (searchType.equals(ItemType.Safety_Checks_Due.name())) {
            forSafetyDue();
        }
        if(searchType.equals(ItemType.Condition_By_Location.name())){
            setConditionByLocationView();
        }
        // Checked separately from the type tests above, so a location-flagged
        // Condition_By_Location search gets both sets of rows hidden.
        if (isLocationSearch) {
            forLocationSearch();
        }
        initSpinners();
        if(isLocationSearch){
            // noteTV is looked up directly and made visible only in location mode; its text comes
            // from the layout.
            setUpLocationSiteFilter();
            ((TextView) view.findViewById(R.id.noteTV)).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Installs the mutual clearing for location mode: text boxes clear the site and location
     * choices on tap or focus change, and choosing a site or location clears the text boxes. Both
     * spinners share one listener and both boxes share the other two.
     */
    private void setUpLocationSiteFilter(){
        freetextET.setOnFocusChangeListener(focusChangeListener);
        qrcodeET.setOnFocusChangeListener(focusChangeListener);
        freetextET.setOnClickListener(editClicklistner);
        qrcodeET.setOnClickListener(editClicklistner);
        selectLocation.setOnItemSelectedListener(itemSelectedListener);
        selectSite.setOnItemSelectedListener(itemSelectedListener);
    }

    /**
     * Condition-by-location leaves only the barcode, location and serial rows among those bound
     * here, matching getLocationBarcode, which reads just qrcodeET and the location spinner.
     */
    private void setConditionByLocationView(){
        freetxtLL.setVisibility(View.GONE);
        categoryLL.setVisibility(View.GONE);
        itemLL.setVisibility(View.GONE);
        manufactureLL.setVisibility(View.GONE);
        siteLL.setVisibility(View.GONE);
        ownerLL.setVisibility(View.GONE);
    }

    /**
     * Location mode keeps the barcode, free text, site, location and serial rows, matching the
     * filters serviceFirstLogCheckLocation sends.
     */
    private void forLocationSearch() {

        categoryLL.setVisibility(View.GONE);
        itemLL.setVisibility(View.GONE);
        manufactureLL.setVisibility(View.GONE);
        ownerLL.setVisibility(View.GONE);
    }

    /**
     * Safety-due mode hides every bound row except the location row, since sefetyDueLocationSearch
     * sends only the location id.
     */
    private void forSafetyDue() {
        qrcodeLL.setVisibility(View.GONE);
        freetxtLL.setVisibility(View.GONE);
        categoryLL.setVisibility(View.GONE);
        itemLL.setVisibility(View.GONE);
        manufactureLL.setVisibility(View.GONE);
        siteLL.setVisibility(View.GONE);
        ownerLL.setVisibility(View.GONE);
        serialLL.setVisibility(View.GONE);

    }

    /**
     * Pulls each list from itemlookUpParam and wraps it in its adapter. The spinner getters cast
     * the selected item to the matching collection class, so each spinner must keep an adapter of
     * the type set here or the cast fails at search time.
     */
    private void initSpinners() {
        manufacturers = itemlookUpParam.getManufacturers();
        categories = itemlookUpParam.getCategories();
        sites = itemlookUpParam.getSites();
        users = itemlookUpParam.getUsers();
        owners = itemlookUpParam.getOwner();
        locations = itemlookUpParam.getLocations();
        items = itemlookUpParam.getItem();
        item.setAdapter(new ItemAdapter(context, items));
        selectManufacture.setAdapter(new ManufacturerAdapter(context, manufacturers));
        selectCategory.setAdapter(new CategoriesAdapter(context, categories));
        selectSite.setAdapter(new SitesAdapter(context, sites));
        selectowner.setAdapter(new OwnerAdapter(context, owners));
        selectLocation.setAdapter(new LocationsAdapter(context, locations));
    }

    /**
     * Dispatches each answer by the request number the builder passed to getData. Every handled
     * case hides the progress dialog before parsing, so a parser exception cannot leave it
     * showing; the default case ignores unknown numbers and leaves the dialog as it is.
     */
    @Override
    public void onResultSuccess(String result, int requestNo) {
        switch (requestNo) {
            case NetworkListeners.itemLookup2:
                util.hideProgressDialog();
                onItemSearch(result);
                break;
            case NetworkListeners.ServiceDue:
                util.hideProgressDialog();
                onServiceDueSearch(result);
                break;
            case NetworkListeners.ServiceReport:
                util.hideProgressDialog();
                OnServiceReportLogCheck(result);
                break;
            case NetworkListeners.ServiceReportforLocation:
                util.hideProgressDialog();
                OnServiceReportLocation(result);
                break;
            case NetworkListeners.ServiceHistory:
                util.hideProgressDialog();
                OnServiceHistory(result);
                break;
            case NetworkListeners.ServiceHistoryLocation:
                util.hideProgressDialog();
                OnServiceHistoryLocation(result);
                break;
            case NetworkListeners.SafetyCheckDue:
                util.hideProgressDialog();
                onSafetyCheckDue(result);
                break;
            // Both location requests are parsed by onLocationSearch, which expects an arrLocation
            // object in either answer.
            case NetworkListeners.locationbyid:
            case NetworkListeners.locationSearch:
                util.hideProgressDialog();
                onLocationSearch(result);
                break;
            // Faults are parsed by CurrentFaultList.parseFaults into the shared itemCollections;
            // the FaultsHistory list passed in is a fresh one that is not kept afterwards. A
            // JSONException shows "No Result Found!" instead of opening the list.
            case NetworkListeners.CurrentFault_2:
                util.hideProgressDialog();
                try {
                    itemCollections.clear();
                    CurrentFaultList.parseFaults(result, itemCollections, new ArrayList<FaultsHistory>());
                    // The list page is opened with the search type so it knows it shows faults.
                    activity.changePage(ItemList.Create(itemCollections, searchType));
                } catch (JSONException e) {
                    util.showAlertMessage("No Result Found!");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shared result list. Every parser except onSafetyCheckDue clears it first and refills it,
     * then passes it to ItemList in a Bundle or through ItemList.Create.
     */
    ArrayList<SearchItemCollection> itemCollections = new ArrayList<>();

    /**
     * Parses a top-level JSON array. Each element must have an item_detail object and a
     * service_detail array; a missing one throws JSONException, which aborts the whole parse with
     * "No Result Found!". Results form two parallel lists: itemCollections entry i and
     * historyDetailModelsList entry i, the service_detail array as text, describe the same
     * element.
     */
    private void OnServiceHistory(String result) {
        try {
            ArrayList<String> historyDetailModelsList = new ArrayList<>();
            itemCollections.clear();
            JSONArray jarr = new JSONArray(result);
            for (int x = 0; x < jarr.length(); x++) {
                JSONObject jsonObject = jarr.getJSONObject(x);
                JSONObject arrItem = jsonObject.getJSONObject("item_detail");
                // Each optional key falls back to "N/A". History details use other key names than
                // the item lookup: photopath for the photo path, logfirstname and loglastname for
                // the user names, item_manu_name for the item name.
                String itemid = arrItem.has("itemid") ? arrItem.getString("itemid") : "N/A";
                String itemphotoid = arrItem.has("itemphotoid") ?
                        arrItem.getString("itemphotoid") : "N/A";
                String itemphotopath = arrItem.has("photopath") ? arrItem.getString("photopath") : "N/A";
                String itemphototitle = arrItem.has("itemphototitle") ? arrItem.getString("itemphototitle")
                        : "N/A";
                String manufacturer = arrItem.has("manufacturer") ? arrItem.getString("manufacturer") : "N/A";
                String model = arrItem.has("model") ? arrItem.getString("model") : "N/A";
                String serial_number = "";
                String barcode = arrItem.has("barcode") ? arrItem.getString("barcode") : "N/A";
                String owner_now = arrItem.has("owner_now") ? arrItem.getString("owner_now") : "N/A";
                String owner_since = arrItem.has("owner_since") ? arrItem.getString("owner_since") : "N/A";
                String siteid = arrItem.has("siteid") ? arrItem.getString("siteid") : "N/A";
                String location_now = arrItem.has("location_now") ? arrItem.getString("location_now") :
                        "N/A";
                String location_since = arrItem.has("location_since") ? arrItem.getString("location_since") : "N/A";
                // History answers carry no value, date or status fields here, so these constructor
                // slots get empty strings rather than "N/A".
                String value = "", notes = "", warranty_date = "", purchase_date = "", replace_date = "", added_date = "";
                String pattest_date = "", pattest_status = "", quantity = "";
                // pdf_name here is an array of objects; validatePdf joins their names with commas.
                String pdf_name = validatePdf(arrItem);
                String current_value = "";
                String itemstatusid = "", itemstatusname = "";
                String categoryid = arrItem.has("categoryid") ? arrItem.getString("categoryid") : "N/A";
                String categoryname = arrItem.has("categoryname") ? arrItem.getString("categoryname") : "N/A";
                String userid = arrItem.has("userid") ? arrItem.getString("userid") : "N/A";
                String userfirstname = arrItem.has("logfirstname") ? arrItem.getString("logfirstname") :
                        "N/A";
                String userlastname = arrItem.has("loglastname") ? arrItem.getString("loglastname") : "N/A";
                String usernickname = "";
                String locationid = arrItem.has("locationid") ? arrItem.getString("locationid") : "N/A";
                String locationname = arrItem.has("locationname") ? arrItem.getString("locationname") :
                        "N/A";
                String sitename = arrItem.has("sitename") ? arrItem.getString("sitename") : "N/A";
                String supplier = arrItem.has("supplier") ? arrItem.getString("supplier") : "N/A";
                String suppliers_title = arrItem.has("supplier_name") ? arrItem.getString("supplier_name") : "N/A";
                String purchase_value = "", age_of_assets = "";
                String itemconditionname = arrItem.has("condition_name") ? arrItem.getString("condition_name") : "N/A";
                String itemname = arrItem.has("item_manu_name") ? arrItem.getString("item_manu_name") :
                        "N/A";
                String lastfault = "", lastseftychk = "", lastseftyResult = "", timeINcondition = "";
                String manufacturer_name = arrItem.has("manufacturer_name") ? arrItem.getString("manufacturer_name") : "N/A";
                ArrayList<CustomField> fields = new ArrayList<>();
                // The 46-argument constructor. Most arguments are Strings, so a swapped pair still
                // compiles; the order has to follow the constructor's parameter list exactly.
                SearchItemCollection searchItemCollection = new SearchItemCollection
                        (itemid, manufacturer, model, serial_number, barcode, owner_now, owner_since, siteid, location_now, location_since, value, notes,
                                warranty_date, purchase_date, replace_date, added_date, pattest_date, pattest_status, quantity, current_value, pdf_name,
                                categoryid, categoryname, userid, userfirstname, userlastname, usernickname, itemphotoid, itemphototitle, itemphotopath, locationid,
                                locationname, supplier, suppliers_title, sitename, itemstatusid, itemstatusname, fields, itemname,
                                lastfault, lastseftychk, lastseftyResult, timeINcondition, itemconditionname, age_of_assets, purchase_value);
                searchItemCollection.setManufacturer_name(manufacturer_name);
                itemCollections.add(searchItemCollection);
                // Added right after the item so both lists keep the same index; a skipped add
                // would shift every later history onto the wrong item.
                historyDetailModelsList.add(jsonObject.getJSONArray("service_detail").toString());
            }
            // An empty list means the array had no elements; the user gets an alert and no page
            // change.
            if (historyDetailModelsList.size() == 0) {
                util.showAlertMessage("No Result Found!");
                return;
            }

            // Hands both lists and the search type to a new ItemList under the keys "collection",
            // "historyCollection" and "searchType", then replaces this page using the slide-left
            // animation pair.
            ItemList itemList = new ItemList();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("collection", itemCollections);
            bundle.putStringArrayList("historyCollection", historyDetailModelsList);
            bundle.putString("searchType", searchType);
            itemList.setArguments(bundle);
            activity.changePage(itemList);
            activity.overridePendingTransition(R.anim.slideleft1,R.anim.slideleft2);
        } catch (JSONException e) {
            e.printStackTrace();
            util.showAlertMessage("No Result Found!");
        }
    }

    /**
     * Expects an object with history_log_location and history_log_site arrays; if either key is
     * missing getJSONArray throws and the alert is shown. Location entries are parsed first and
     * tagged "location", then site entries tagged "site", all into the same itemCollections with
     * history text at the matching index.
     */
    private void OnServiceHistoryLocation(String result) {
        try {
            ArrayList<String> historyDetailModelsList = new ArrayList<>();
            itemCollections.clear();
            JSONObject obj = new JSONObject(result);
            JSONArray locationArr = obj.getJSONArray("history_log_location");
            JSONArray siteArr = obj.getJSONArray("history_log_site");
            JSONObject jsonObject;
            JSONObject arrItem;
            for (int x = 0; x < locationArr.length(); x++) {
                jsonObject = locationArr.getJSONObject(x);
                // The first element without item_detail ends this array's loop; entries already
                // collected are kept and parsing moves on to the site array. Example: [A,
                // {message}, B] keeps only A.
                if (!jsonObject.has("item_detail")) {
                    break;
                }
                arrItem = jsonObject.getJSONObject("item_detail");
                String itemid = arrItem.has("itemid") ? arrItem.getString("itemid") : "N/A";
                String itemphotoid = arrItem.has("itemphotoid") ?
                        arrItem.getString("itemphotoid") : "N/A";
                String itemphotopath = arrItem.has("photopath") ? arrItem.getString("photopath") : "N/A";
                String itemphototitle = arrItem.has("itemphototitle") ? arrItem.getString("itemphototitle")
                        : "N/A";
                String manufacturer = arrItem.has("manufacturer") ? arrItem.getString("manufacturer") : "N/A";
                String model = arrItem.has("model") ? arrItem.getString("model") : "N/A";
                String serial_number = "";
                String barcode = arrItem.has("barcode") ? arrItem.getString("barcode") : "N/A";
                String owner_now = arrItem.has("owner_now") ? arrItem.getString("owner_now") : "N/A";
                String owner_since = arrItem.has("owner_since") ? arrItem.getString("owner_since") : "N/A";
                String siteid = arrItem.has("siteid") ? arrItem.getString("siteid") : "N/A";
                String location_now = arrItem.has("location_now") ? arrItem.getString("location_now") :
                        "N/A";
                String location_since = arrItem.has("location_since") ? arrItem.getString("location_since") : "N/A";
                String value = "", notes = "", warranty_date = "", purchase_date = "", replace_date = "", added_date = "";
                String pattest_date = "", pattest_status = "", quantity = "";
                String pdf_name = validatePdf(arrItem);
                String current_value = "";
                String itemstatusid = "", itemstatusname = "";
                String categoryid = arrItem.has("categoryid") ? arrItem.getString("categoryid") : "N/A";
                String categoryname = arrItem.has("categoryname") ? arrItem.getString("categoryname") : "N/A";
                String userid = arrItem.has("userid") ? arrItem.getString("userid") : "N/A";
                String userfirstname = arrItem.has("logfirstname") ? arrItem.getString("logfirstname") : "N/A";
                String userlastname = arrItem.has("loglastname") ? arrItem.getString("loglastname") : "N/A";
                String usernickname = "";
                String locationid = arrItem.has("locationid") ? arrItem.getString("locationid") : "N/A";
                String locationname = arrItem.has("locationname") ? arrItem.getString("locationname") :
                        "N/A";
                String sitename = arrItem.has("sitename") ? arrItem.getString("sitename") : "N/A";
                String supplier = arrItem.has("supplier") ? arrItem.getString("supplier") : "N/A";
                String suppliers_title = arrItem.has("supplier_name") ? arrItem.getString("supplier_name") : "N/A";
                String purchase_value = "", age_of_assets = "";
                String itemconditionname = arrItem.has("condition_name") ? arrItem.getString("condition_name") : "N/A";
                String itemname = arrItem.has("item_manu_name") ? arrItem.getString("item_manu_name") :
                        "N/A";
                String lastfault = "", lastseftychk = "", lastseftyResult = "", timeINcondition = "";
                String manufacturer_name = arrItem.has("manufacturer_name") ? arrItem.getString("manufacturer_name") : "N/A";
                ArrayList<CustomField> fields = new ArrayList<>();
                SearchItemCollection searchItemCollection = new SearchItemCollection
                        (itemid, manufacturer, model, serial_number, barcode, owner_now, owner_since, siteid, location_now, location_since, value, notes,
                                warranty_date, purchase_date, replace_date, added_date, pattest_date, pattest_status, quantity, current_value, pdf_name,
                                categoryid, categoryname, userid, userfirstname, userlastname, usernickname, itemphotoid, itemphototitle, itemphotopath, locationid,
                                locationname, supplier, suppliers_title, sitename, itemstatusid, itemstatusname, fields, itemname,
                                lastfault, lastseftychk, lastseftyResult, timeINcondition, itemconditionname, age_of_assets, purchase_value);
                searchItemCollection.setManufacturer_name(manufacturer_name);
                // Tags the entry as coming from the location array; the site loop tags its entries
                // "site".
                searchItemCollection.setServiceType_rel("location");
                itemCollections.add(searchItemCollection);
                historyDetailModelsList.add(jsonObject.getJSONArray("service_detail").toString());
            }

            // Same field mapping and the same early stop as the location loop.
            for (int y = 0; y < siteArr.length(); y++) {
                jsonObject = siteArr.getJSONObject(y);
                if (!jsonObject.has("item_detail")) {
                    break;
                }
                arrItem = jsonObject.getJSONObject("item_detail");
                String itemid = arrItem.has("itemid") ? arrItem.getString("itemid") : "N/A";
                String itemphotoid = arrItem.has("itemphotoid") ?
                        arrItem.getString("itemphotoid") : "N/A";
                String itemphotopath = arrItem.has("photopath") ? arrItem.getString("photopath") : "N/A";
                String itemphototitle = arrItem.has("itemphototitle") ? arrItem.getString("itemphototitle")
                        : "N/A";
                String manufacturer = arrItem.has("manufacturer") ? arrItem.getString("manufacturer") : "N/A";
                String model = arrItem.has("model") ? arrItem.getString("model") : "N/A";
                String serial_number = "";
                String barcode = arrItem.has("barcode") ? arrItem.getString("barcode") : "N/A";
                String owner_now = arrItem.has("owner_now") ? arrItem.getString("owner_now") : "N/A";
                String owner_since = arrItem.has("owner_since") ? arrItem.getString("owner_since") : "N/A";
                String siteid = arrItem.has("siteid") ? arrItem.getString("siteid") : "N/A";
                String location_now = arrItem.has("location_now") ? arrItem.getString("location_now") :
                        "N/A";
                String location_since = arrItem.has("location_since") ? arrItem.getString("location_since") : "N/A";
                String value = "", notes = "", warranty_date = "", purchase_date = "", replace_date = "", added_date = "";
                String pattest_date = "", pattest_status = "", quantity = "";
                String pdf_name = validatePdf(arrItem);
                String current_value = "";
                String itemstatusid = "", itemstatusname = "";
                String categoryid = arrItem.has("categoryid") ? arrItem.getString("categoryid") : "N/A";
                String categoryname = arrItem.has("categoryname") ? arrItem.getString("categoryname") : "N/A";
                String userid = arrItem.has("userid") ? arrItem.getString("userid") : "N/A";
                String userfirstname = arrItem.has("logfirstname") ? arrItem.getString("logfirstname") : "N/A";
                String userlastname = arrItem.has("loglastname") ? arrItem.getString("loglastname") : "N/A";
                String usernickname = "";
                String locationid = arrItem.has("locationid") ? arrItem.getString("locationid") : "N/A";
                String locationname = arrItem.has("locationname") ? arrItem.getString("locationname") :
                        "N/A";
                String sitename = arrItem.has("sitename") ? arrItem.getString("sitename") : "N/A";
                String supplier = arrItem.has("supplier") ? arrItem.getString("supplier") : "N/A";
                String suppliers_title = arrItem.has("supplier_name") ? arrItem.getString("supplier_name") : "N/A";
                String purchase_value = "", age_of_assets = "";
                String itemconditionname = arrItem.has("condition_name") ? arrItem.getString("condition_name") : "N/A";
                String itemname = arrItem.has("item_manu_name") ? arrItem.getString("item_manu_name") :
                        "N/A";
                String lastfault = "", lastseftychk = "", lastseftyResult = "", timeINcondition = "";
                String manufacturer_name = arrItem.has("manufacturer_name") ? arrItem.getString("manufacturer_name") : "N/A";
                ArrayList<CustomField> fields = new ArrayList<>();
                SearchItemCollection searchItemCollection = new SearchItemCollection
                        (itemid, manufacturer, model, serial_number, barcode, owner_now, owner_since, siteid, location_now, location_since, value, notes,
                                warranty_date, purchase_date, replace_date, added_date, pattest_date, pattest_status, quantity, current_value, pdf_name,
                                categoryid, categoryname, userid, userfirstname, userlastname, usernickname, itemphotoid, itemphototitle, itemphotopath, locationid,
                                locationname, supplier, suppliers_title, sitename, itemstatusid, itemstatusname, fields, itemname,
                                lastfault, lastseftychk, lastseftyResult, timeINcondition, itemconditionname, age_of_assets, purchase_value);
                searchItemCollection.setManufacturer_name(manufacturer_name);
                searchItemCollection.setServiceType_rel("site");
                itemCollections.add(searchItemCollection);
                historyDetailModelsList.add(jsonObject.getJSONArray("service_detail").toString());
            }

            // Both arrays were empty or stopped at their first element: alert instead of a page.
            if (historyDetailModelsList.size() == 0) {
                util.showAlertMessage("No Result Found!");
            } else {
                ItemList itemList = new ItemList();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("collection", itemCollections);
                bundle.putStringArrayList("historyCollection", historyDetailModelsList);
                bundle.putString("searchType", searchType);
                itemList.setArguments(bundle);
                activity.changePage(itemList);
                activity.overridePendingTransition(R.anim.slideleft1,R.anim.slideleft2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            util.showAlertMessage("No Result Found!");
        }
    }

    /**
     * Parses a service_due array into the static dueCollection through ItemList.validateJson, one
     * call per key, and opens ServiceDueList for manual-search results. A missing service_due key
     * makes getJSONArray throw and lands in the catch, which shows the no-checks message.
     */
    private void onServiceDueSearch(String result) {
        try {
            dueCollection.clear();
            JSONObject jsonObject = new JSONObject(result);
            JSONArray arrResults = jsonObject.getJSONArray("service_due");
            JSONObject value = new JSONObject();
            if (arrResults != null) {
                if (arrResults.length() > 0) {
                    for (int i = 0; i < arrResults.length(); i++) {
                        value = arrResults.getJSONObject(i);
                        // Thirty-one keys are read; their order must match the ServiceDueModelData
                        // constructor below, which takes them all as Strings.
                        String barcode = ItemList.validateJson(value, "barcode");
                        String categoryid = ItemList.validateJson(value, "categoryid");
                        String categoryname = ItemList.validateJson(value, "categoryname");
                        String condition_id = ItemList.validateJson(value, "condition_id");

                        String condition_name = ItemList.validateJson(value, "condition_name");
                        String due_date = ItemList.validateJson(value, "due_date");
                        String frequency = ItemList.validateJson(value, "frequency");
                        String frequency_id = ItemList.validateJson(value, "frequency_id");
                        String item_manu = ItemList.validateJson(value, "item_manu");
                        String item_manu_name = ItemList.validateJson(value, "item_manu_name");
                        String itemid = ItemList.validateJson(value, "itemid");
                        String locationid = ItemList.validateJson(value, "locationid");
                        String locationname = ItemList.validateJson(value, "locationname");
                        String manufacturer = ItemList.validateJson(value, "manufacturer");
                        String manufacturer_name = ItemList.validateJson(value, "manufacturer_name");
                        String model = ItemList.validateJson(value, "model");

                        String owner_name = ItemList.validateJson(value, "owner_name");
                        String owner_now = ItemList.validateJson(value, "owner_now");
                        String photo_id = ItemList.validateJson(value, "photo_id");
                        String service_id = ItemList.validateJson(value, "service_id");

                        String service_name = ItemList.validateJson(value, "service_name");
                        String site = ItemList.validateJson(value, "site");
                        String siteid = ItemList.validateJson(value, "siteid");
                        String sitename = ItemList.validateJson(value, "sitename");
                        String start_date = ItemList.validateJson(value, "start_date");
                        String supplier_name = ItemList.validateJson(value, "supplier_name");
                        String userphotopath = ItemList.validateJson(value, "userphotopath");
                        String userphototitle = ItemList.validateJson(value, "userphototitle");

                        String servicetype_rel = ItemList.validateJson(value, "servicetype_rel");
                        String service_type = ItemList.validateJson(value, "service_type");
                        String category_of_check = ItemList.validateJson(value, "category_of_check");

                        ServiceDueModelData modelData = new ServiceDueModelData(barcode, categoryid, categoryname, condition_id, condition_name, due_date,
                                frequency, frequency_id, item_manu, item_manu_name, itemid, locationid, locationname, manufacturer, manufacturer_name,
                                model, owner_name, owner_now, photo_id, service_id, service_name, site, siteid, sitename, start_date, supplier_name, userphotopath, userphototitle,
                                servicetype_rel, service_type, category_of_check);
                        dueCollection.add(modelData);
                    }
                    // Three static markers are set before the page change: the list is created for
                    // "manual search", ServiceDueList.searchType gets the same text and
                    // ServiceDueActivity.counterList gains one more entry.
                    ServiceDueList serviceDueList = ServiceDueList.Create("manual search");
                    ServiceDueList.searchType = "manual search";
                    ServiceDueActivity.counterList.add("manual search");
                    String backStateName = serviceDueList.getClass().getName();
                    // The back-stack name is the list class's full name with "2" appended.
                    serviceDueActivity.changePage(serviceDueList, backStateName + 2 + "");
                } else if (dueCollection.size() == 0) {
                    // An empty service_due array shows the no-checks message and stays on the
                    // form.
                    util.showAlertMessage(" No Checks Due ! All checks have been completed");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            util.showAlertMessage("No Checks Due ! All checks have been completed");
        }
    }

    /**
     * Parses a location answer: an arrLocation object whose locationid, locationname and
     * locationbarcode are stored in the fields of those names, and whose arrItems array lists the
     * items there. Any exception, not just JSONException, ends in "No Item Found!", while a
     * missing or empty arrItems gives "No result found!".
     */
    private void onLocationSearch(String result) {

        try {
            JSONObject object = new JSONObject(result);
            JSONObject location;
            JSONArray items;
            if (object.has("arrLocation"))
                location = object.getJSONObject("arrLocation");
            else location = null;
            if (location.has("arrItems"))
                items = location.getJSONArray("arrItems");
            else items = null;
            locationid = location.has("locationid") ? location.getString("locationid") : "N/A";
            locationname = location.has("locationname") ? location.getString("locationname") : "N/A";
            locationbarcode = location.has("locationbarcode") ? location.getString("locationbarcode") : "N/A";
            // Cleared after the location fields are read and before items are parsed, so an
            // exception partway through leaves the list empty or partly filled.
            itemCollections.clear();
            if (items != null) {
                if (items.length() > 0) {
                    if (items.length() == 0) {
                        util.showAlertMessage("No Item Found!");
                    } else {
                        for (int j = 0; j < items.length(); j++) {
                            object = items.getJSONObject(j);
                            String itemid = object.has("itemid") ? object.getString("itemid") : "N/A";
                            String manufacturer = object.has("manufacturer") ? object.getString("manufacturer") : "N/A";
                            String model = object.has("model") ? object.getString("model") : "N/A";
                            String serial_number = object.has("serial_number") ?
                                    object.getString("serial_number") : "N/A";
                            String barcode = object.has("barcode") ? object.getString("barcode") : "N/A";
                            String owner_now = object.has("owner_now") ? object.getString("owner_now") : "N/A";
                            String owner_since = object.has("owner_since") ? object.getString("owner_since") : "N/A";
                            String siteid = object.has("siteid") ? object.getString("siteid") : "N/A";
                            String location_now = object.has("location_now") ? object.getString("location_now") : "N/A";
                            String location_since = object.has("location_since") ? object.getString("location_since")
                                    : "N/A";
                            String value = object.has("value") ? object.getString("value") : "N/A";
                            String notes = object.has("notes") ? object.getString("notes") : "N/A";
                            String warranty_date = object.has("warranty_date") ? object.getString("warranty_date")
                                    : "N/A";
                            String purchase_date = object.has("purchase_date") ? object.getString("purchase_date")
                                    : "N/A";
                            String replace_date = object.has("replace_date") ? object.getString("replace_date")
                                    : "N/A";
                            String added_date = object.has("added_date") ? object.getString("added_date")
                                    : "N/A";
                            String pattest_date = object.has("pattest_date") ? object.getString("pattest_date")
                                    : "N/A";
                            String pattest_status = object.has("pattest_status") ?
                                    object.getString("pattest_status") : "N/A";
                            String quantity = object.has("quantity") ? object.getString("quantity") : "N/A";
                            String current_value = object.has("current_value") ?
                                    object.getString("current_value") : "N/A";
                            // Unlike onItemSearch, pdf_name is read here as a single string, not
                            // through validatePdf.
                            String pdf_name = object.has("pdf_name") ? object.getString("pdf_name") : "N/A";
                            String categoryid = object.has("categoryid") ? object.getString("categoryid") : "N/A";
                            String categoryname = object.has("categoryname") ? object.getString
                                    ("categoryname") : "N/A";
                            String userid = object.has("userid") ? object.getString("userid") : "N/A";
                            String userfirstname = object.has("userfirstname") ?
                                    object.getString("userfirstname") : "N/A";
                            String userlastname = object.has("userlastname") ?
                                    object.getString("userlastname") : "N/A";
                            String usernickname = object.has("usernickname") ?
                                    object.getString("usernickname") : "N/A";
                            String itemphotoid = object.has("itemphotoid") ?
                                    object.getString("itemphotoid") : "N/A";
                            String itemphototitle = object.has("itemphototitle") ?
                                    object.getString("itemphototitle") : "N/A";
                            String itemphotopath = object.has("itemphotopath") ?
                                    object.getString("itemphotopath") : "N/A";
                            String locationid = object.has("locationid") ?
                                    object.getString("locationid") : "N/A";
                            String locationname = object.has("locationname") ?
                                    object.getString("locationname") : "N/A";
                            String supplier = object.has("supplier") ?
                                    object.getString("supplier") : "N/A";


                            String suppliers_title = object.has("supplier_name") ?
                                    object.getString("supplier_name") : "N/A";
                            String sitename = object.has("sitename") ?
                                    object.getString("sitename") : "N/A";

                            String itemstatusid = object.has("itemstatusid") ?
                                    object.getString("itemstatusid") : "N/A";
                            String itemstatusname = object.has("itemstatusname") ?
                                    object.getString("itemstatusname") : "N/A";
                            // Custom fields are optional: each entry gives one CustomField with
                            // id, account id, name and content, each "N/A" when absent.
                            List<CustomField> fields = new ArrayList<>();
                            JSONArray arr = null;
                            // Any failure reading custom_field, for example a value that is not an
                            // array, leaves arr null and keeps the item without custom fields
                            // instead of dropping the whole response.
                            try {
                                arr = object.has("custom_field") ? object.getJSONArray("custom_field") : null;
                            } catch (Exception e) {

                            }
                            if (arr != null) {
                                for (int y = 0; y < arr.length(); y++) {
                                    JSONObject obj = arr.getJSONObject(y);
                                    String id = obj.has("id") ? obj.getString("id") : "N/A";
                                    String account_id = obj.has("account_id") ?
                                            obj.getString("account_id") : "N/A";
                                    String field_name = obj.has("field_name") ?
                                            obj.getString("field_name") : "N/A";
                                    String cont = obj.has("content") ?
                                            obj.getString("content") : "N/A";
                                    System.out.println("@@@@@@@@@@@@cont=" + cont);

                                    fields.add(new CustomField(id, account_id, field_name, cont));
                                }
                            }
                            // The 38-argument constructor, which takes no condition, fault,
                            // compliance or audit values.
                            SearchItemCollection searchItemCollection =
                                    new SearchItemCollection(itemid, manufacturer, model,
                                            serial_number, barcode, owner_now, owner_since, siteid,
                                            location_now, location_since, value, notes, warranty_date,
                                            purchase_date, replace_date, added_date, pattest_date,
                                            pattest_status, quantity, current_value, pdf_name,
                                            categoryid, categoryname, userid, userfirstname,
                                            userlastname, usernickname, itemphotoid, itemphototitle,
                                            itemphotopath, locationid, locationname, supplier,
                                            suppliers_title, sitename,
                                            itemstatusid, itemstatusname, fields);
                            itemCollections.add(searchItemCollection);
                        }
                        // ItemList.Create receives the filled list and the search type.
                        activity.changePage(ItemList.Create(itemCollections, searchType));
                    }
                } else util.showAlertMessage("No result found!");
            } else util.showAlertMessage("No result found!");
        } catch (Exception e) {
            e.printStackTrace();
            util.showAlertMessage("No Item Found!");
        }
    }

    /**
     * Parses the itemLookup answer. arrResults is optional; a missing or empty array shows "No
     * Item Found!". Each result becomes one SearchItemCollection through the longest constructor,
     * which also takes the three last-audit values, and the filled list opens ItemList. Any
     * exception during parsing shows the same alert.
     */
    private void onItemSearch(String result) {
        try {
            JSONObject object = new JSONObject(result);
            JSONArray arrResults = object.has("arrResults") ? object.getJSONArray("arrResults") : null;
            Log.e("json search result", object.toString());
            itemCollections.clear();
            if (arrResults != null) {
                if (arrResults.length() > 0) {
                    for (int i = 0; i < arrResults.length(); i++) {
                        JSONObject object1 = arrResults.getJSONObject(i);
                        System.out.println("&&&&itemlookup2 =" + object1);
                        String itemid = object1.has("itemid") ? object1.getString("itemid") : "N/A";
                        String manufacturer = object1.has("manufacturer") ? object1.getString("manufacturer") : "N/A";
                        String model = object1.has("model") ? object1.getString("model") : "N/A";
                        String serial_number = object1.has("serial_number") ?
                                object1.getString("serial_number") : "N/A";
                        String barcode = object1.has("barcode") ? object1.getString("barcode") : "N/A";
                        String owner_now = object1.has("owner_now") ? object1.getString("owner_now") : "N/A";
                        String owner_since = object1.has("owner_since") ? object1.getString("owner_since") : "N/A";
                        String siteid = object1.has("siteid") ? object1.getString("siteid") : "N/A";
                        String location_now = object1.has("location_now") ? object1.getString("location_now") : "N/A";
                        String location_since = object1.has("location_since") ? object1.getString("location_since")
                                : "N/A";
                        String value = object1.has("value") ? object1.getString("value") : "N/A";
                        String notes = object1.has("notes") ? object1.getString("notes") : "N/A";
                        String warranty_date = object1.has("warranty_date") ? object1.getString("warranty_date")
                                : "N/A";
                        String purchase_date = object1.has("purchase_date") ? object1.getString("purchase_date")
                                : "N/A";
                        String replace_date = object1.has("replace_date") ? object1.getString("replace_date")
                                : "N/A";
                        String added_date = object1.has("added_date") ? object1.getString("added_date")
                                : "N/A";
                        String pattest_date = object1.has("pattest_date") ? object1.getString("pattest_date")
                                : "N/A";
                        String pattest_status = object1.has("pattest_status") ?
                                object1.getString("pattest_status") : "N/A";
                        String quantity = object1.has("quantity") ? object1.getString("quantity") : "N/A";
                        String current_value = object1.has("current_value") ?
                                object1.getString("current_value") : "N/A";
                        // pdf_name is expected as an array of objects here; validatePdf returns ""
                        // when it is a plain string.
                        String pdf_name = validatePdf(object1);
                        String categoryid = object1.has("categoryid") ? object1.getString("categoryid") : "N/A";
                        String categoryname = object1.has("categoryname") ? object1.getString("categoryname") : "N/A";
                        String userid = object1.has("userid") ? object1.getString("userid") : "N/A";
                        String userfirstname = object1.has("userfirstname") ?
                                object1.getString("userfirstname") : "N/A";
                        String userlastname = object1.has("userlastname") ?
                                object1.getString("userlastname") : "N/A";
                        String usernickname = object1.has("usernickname") ?
                                object1.getString("usernickname") : "N/A";
                        String itemphotoid = object1.has("itemphotoid") ?
                                object1.getString("itemphotoid") : "N/A";
                        String itemphototitle = object1.has("itemphototitle") ?
                                object1.getString("itemphototitle") : "N/A";
                        String itemphotopath = object1.has("itemphotopath") ?
                                object1.getString("itemphotopath") : "N/A";
                        String locationid = object1.has("locationid") ?
                                object1.getString("locationid") : "N/A";
                        String locationname = object1.has("locationname") ?
                                object1.getString("locationname") : "N/A";

                        String supplier = object1.has("supplier") ?
                                object1.getString("supplier") : "N/A";


                        String suppliers_title = object1.has("supplier_name") ?
                                object1.getString("supplier_name") : "N/A";
                        String sitename = object1.has("sitename") ?
                                object1.getString("sitename") : "N/A";

                        String itemstatusid = object1.has("itemstatusid") ?
                                object1.getString("itemstatusid") : "N/A";
                        String itemstatusname = object1.has("itemstatusname") ?
                                object1.getString("itemstatusname") : "N/A";
                        // purchase_value reads the same value key as value, so both slots carry
                        // the same text.
                        String purchase_value = object1.has("value") ? object1.getString("value") : "N/A";
                        String age_of_assets = object1.has("age_of_assets") ? object1.getString("age_of_assets") : "N/A";
                        String itemconditionname = object1.has("itemconditionname") ? object1.getString("itemconditionname") : "N/A";
                        // The item name comes from item_manu here, while the history, log-check
                        // and safety parsers read item_manu_name.
                        String itemname = object1.has("item_manu") ? object1.getString("item_manu") : "N/A";
                        String lastfault = object1.has("lastfault") ? object1.getString("lastfault") : "N/A";
                        // Compliance values come from lastcompliancecheck and complianceresult and
                        // fill the safety-check slots.
                        String lastseftychk = object1.has("lastcompliancecheck") ? object1.getString("lastcompliancecheck") : "N/A";
                        String lastseftyResult = object1.has("complianceresult") ? object1.getString("complianceresult") : "N/A";
                        String timeINcondition = object1.has("timeincondition") ? object1.getString("timeincondition") : "N/A";
                        String manufacturer_name = object1.has("manufacturer_name") ? object1.getString("manufacturer_name") : "N/A";
                        // The three audit values are read only by this parser and
                        // onSafetyCheckDue, the two that use the longest constructor.
                        String lastauditmissingitemcount = object1.has("lastauditmissingitemcount") ? object1.getString("lastauditmissingitemcount") : "N/A";
                        String lastlocationauditdate = object1.has("lastlocationauditdate") ? object1.getString("lastlocationauditdate") : "N/A";
                        String lastauditpresentitemcount = object1.has("lastauditpresentitemcount") ? object1.getString("lastauditpresentitemcount") : "N/A";

                        Log.e("purchse value", purchase_value);
                        Log.e("age of assets", age_of_assets);
                        Log.e("condition", itemconditionname);
                        Log.e("item name", itemname);
                        Log.e("last fault", lastfault);
                        Log.e("time in condition", timeINcondition);
                        Log.e("manufacturer name", manufacturer_name);
                        List<CustomField> fields = new ArrayList<>();
                        JSONArray arr = null;
                        // As in onLocationSearch, an unreadable custom_field is ignored rather
                        // than failing the item.
                        try {
                            arr = object1.has("custom_field") ? object1.getJSONArray("custom_field") : null;
                        } catch (Exception e) {

                        }
                        if (arr != null) {
                            for (int y = 0; y < arr.length(); y++) {
                                JSONObject obj = arr.getJSONObject(y);
                                String id = obj.has("id") ? obj.getString("id") : "N/A";
                                String account_id = obj.has("account_id") ?
                                        obj.getString("account_id") : "N/A";
                                String field_name = obj.has("field_name") ?
                                        obj.getString("field_name") : "N/A";
                                String cont = obj.has("content") ?
                                        obj.getString("content") : "N/A";
                                fields.add(new CustomField(id, account_id, field_name, cont));
                            }
                        }
                        SearchItemCollection searchItemCollection =
                                new SearchItemCollection(itemid, manufacturer, model,
                                        serial_number, barcode, owner_now, owner_since, siteid,
                                        location_now, location_since, value, notes, warranty_date,
                                        purchase_date, replace_date, added_date, pattest_date,
                                        pattest_status, quantity, current_value, pdf_name,
                                        categoryid, categoryname, userid, userfirstname,
                                        userlastname, usernickname, itemphotoid, itemphototitle,
                                        itemphotopath, locationid, locationname, supplier,
                                        suppliers_title, sitename,
                                        itemstatusid, itemstatusname, fields, itemname,
                                        lastfault, lastseftychk, lastseftyResult, timeINcondition, itemconditionname,
                                        age_of_assets, purchase_value, lastauditmissingitemcount, lastlocationauditdate, lastauditpresentitemcount);
                        // Set separately from the constructor arguments.
                        searchItemCollection.setManufacturer_name(manufacturer_name);
                        itemCollections.add(searchItemCollection);
                    }
                    activity.changePage(ItemList.Create(itemCollections, searchType));
                } else util.showAlertMessage("No Item Found!");
            } else util.showAlertMessage("No Item Found!");
        } catch (Exception e) {
            e.printStackTrace();
            util.showAlertMessage("No Item Found!");
        }
    }

    /**
     * Parses a complete-check answer for assets. A null result, a JSONException or no entries with
     * due work show errorMsg; a top-level message key replaces errorMsg with the server's text,
     * shows it and stops. Otherwise each log_check entry needs item_detail, service_overdue and
     * service_due, and only entries with at least one due or overdue check are kept.
     */
    private void OnServiceReportLogCheck(String result) {
        ArrayList<String> overDuesList = new ArrayList<>();
        ArrayList<String> dueList = new ArrayList<>();
        itemCollections.clear();
        String errorMsg = " No Checks Due ! All checks have been completed";
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // A message at the top level takes precedence over any log_check data.
                if(jsonObject.has("message")){
                    errorMsg = jsonObject.getString("message");
                    util.showAlertMessage(errorMsg);
                    return;
                }
                JSONArray jsonArray = jsonObject.getJSONArray("log_check");
                JSONObject jsonObject1, arrItem;
                for (int x = 0; x < jsonArray.length(); x++) {
                    jsonObject1 = jsonArray.getJSONObject(x);
                    arrItem = jsonObject1.getJSONObject("item_detail");
                    String itemid = arrItem.has("itemid") ? arrItem.getString("itemid") : "N/A";
                    String itemphotoid = arrItem.has("itemphotoid") ?
                            arrItem.getString("itemphotoid") : "N/A";
                    String itemphotopath = arrItem.has("photopath") ? arrItem.getString("photopath") : "N/A";
                    String itemphototitle = arrItem.has("itemphototitle") ? arrItem.getString("itemphototitle")
                            : "N/A";
                    String manufacturer = arrItem.has("manufacturer") ? arrItem.getString("manufacturer") : "N/A";
                    String model = arrItem.has("model") ? arrItem.getString("model") : "N/A";
                    String serial_number = arrItem.has("serial_number") ?
                            arrItem.getString("serial_number") : "N/A";
                    String barcode = arrItem.has("barcode") ? arrItem.getString("barcode") : "N/A";
                    String owner_now = arrItem.has("owner_now") ? arrItem.getString("owner_now") : "N/A";
                    String owner_since = arrItem.has("owner_since") ? arrItem.getString("owner_since") : "N/A";
                    String siteid = arrItem.has("siteid") ? arrItem.getString("siteid") : "N/A";
                    String location_now = arrItem.has("location_now") ? arrItem.getString("location_now") :
                            "N/A";
                    String location_since = arrItem.has("location_since") ? arrItem.getString("location_since") : "N/A";
                    String value = arrItem.has("value") ? arrItem.getString("value") : "N/A";
                    String notes = arrItem.has("notes") ? arrItem.getString("notes") : "N/A";
                    String warranty_date = arrItem.has("warranty_date") ? arrItem.getString("warranty_date")
                            : "N/A";
                    String purchase_date = arrItem.has("purchase_date") ? arrItem.getString("purchase_date")
                            : "N/A";
                    String replace_date = arrItem.has("replace_date") ? arrItem.getString("replace_date") :
                            "N/A";
                    String added_date = arrItem.has("added_date") ? arrItem.getString("added_date") :
                            "N/A";
                    String pattest_date = arrItem.has("pattest_date") ? arrItem.getString("pattest_date") :
                            "N/A";
                    String pattest_status = arrItem.has("pattest_status") ?
                            arrItem.getString("pattest_status") : "N/A";
                    String quantity = arrItem.has("quantity") ? arrItem.getString("quantity") : "N/A";
                    String pdf_name = validatePdf(arrItem);
                    String current_value = arrItem.has("current_value") ?
                            arrItem.getString("current_value") : "N/A";
                    String itemstatusid = arrItem.has("itemstatusid") ?
                            arrItem.getString("itemstatusid") : "N/A";
                    String itemstatusname = arrItem.has("itemstatusname") ?
                            arrItem.getString("itemstatusname") : "N/A";
                    String categoryid = arrItem.has("categoryid") ?
                            arrItem.getString("categoryid") : "N/A";
                    String categoryname = arrItem.has("categoryname") ?
                            arrItem.getString("categoryname") : "N/A";
                    String userid = arrItem.has("userid") ? arrItem.getString("userid") : "N/A";
                    String userfirstname = arrItem.has("userfirstname") ?
                            arrItem.getString("userfirstname") : "N/A";
                    String userlastname = arrItem.has("userlastname") ?
                            arrItem.getString("userlastname") : "N/A";
                    String usernickname = arrItem.has("usernickname") ?
                            arrItem.getString("usernickname") : "N/A";
                    String locationid = arrItem.has("locationid") ?
                            arrItem.getString("locationid") : "N/A";
                    String locationname = arrItem.has("locationname") ?
                            arrItem.getString("locationname") : "N/A";

                    String sitename = arrItem.has("sitename") ?
                            arrItem.getString("sitename") : "N/A";
                    String supplier = arrItem.has("supplier") ?
                            arrItem.getString("supplier") : "N/A";
                    String suppliers_title = arrItem.has("supplier_name") ?
                            arrItem.getString("supplier_name") : "N/A";
                    String purchase_value = arrItem.has("value") ? arrItem.getString("value") : "N/A";
                    String age_of_assets = arrItem.has("age_of_assets") ? arrItem.getString("age_of_assets") : "N/A";
                    String itemconditionname = arrItem.has("condition_name") ? arrItem.getString("condition_name") : "N/A";
                    String itemname = arrItem.has("item_manu_name") ? arrItem.getString("item_manu_name") : "N/A";
                    String lastfault = arrItem.has("lastfault") ? arrItem.getString("lastfault") : "N/A";
                    String lastseftychk = arrItem.has("lastcompliancecheck") ? arrItem.getString("lastcompliancecheck") : "N/A";
                    String lastseftyResult = arrItem.has("complianceresult") ? arrItem.getString("complianceresult") : "N/A";
                    String timeINcondition = arrItem.has("timeincondition") ? arrItem.getString("timeincondition") : "N/A";
                    String manufacturer_name = arrItem.has("manufacturer_name") ? arrItem.getString("manufacturer_name") : "N/A";

                    List<CustomField> fields = new ArrayList<>();
                    SearchItemCollection searchItemCollection =
                            new SearchItemCollection(itemid, manufacturer, model,
                                    serial_number, barcode, owner_now, owner_since, siteid,
                                    location_now, location_since, value, notes, warranty_date,
                                    purchase_date, replace_date, added_date, pattest_date,
                                    pattest_status, quantity, current_value, pdf_name,
                                    categoryid, categoryname, userid, userfirstname,
                                    userlastname, usernickname, itemphotoid, itemphototitle,
                                    itemphotopath, locationid, locationname, supplier,
                                    suppliers_title, sitename,
                                    itemstatusid, itemstatusname, fields, itemname,
                                    lastfault, lastseftychk, lastseftyResult, timeINcondition, itemconditionname,
                                    age_of_assets, purchase_value);
                    searchItemCollection.setManufacturer_name(manufacturer_name);
                    JSONArray serviceoverdueArr = jsonObject1.getJSONArray("service_overdue");
                    JSONArray serviceDueArr = jsonObject1.getJSONArray("service_due");
                    // Keeps an entry only when it has due or overdue checks, and adds to all three
                    // lists together so index i means the same item in each. Example: overdue []
                    // and due [one check] is kept; both empty is skipped.
                    if (serviceDueArr.length() != 0 || serviceoverdueArr.length() != 0) {
                        itemCollections.add(searchItemCollection);
                        overDuesList.add(serviceoverdueArr.toString());
                        dueList.add(serviceDueArr.toString());
                    }
                }
                // Both lists grow together, so this sum is non-zero exactly when at least one
                // entry was kept.
                if (overDuesList.size() + dueList.size() != 0) {
                    // Passes the item list with the overdue and due arrays as JSON text under
                    // OverDueList and DueList.
                    ItemList itemList = new ItemList();
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("collection", itemCollections);
                    bundle.putStringArrayList("OverDueList", overDuesList);
                    bundle.putStringArrayList("DueList", dueList);
                    bundle.putString("searchType", searchType);
                    itemList.setArguments(bundle);
                    activity.changePage(itemList);
                }
                 else util.showAlertMessage(errorMsg);
            } catch (JSONException e) {
                Log.e("json exception",e.toString());
                util.showAlertMessage(errorMsg);
            }
        } else util.showAlertMessage(errorMsg);
    }

    /**
     * Location variant of the complete-check parser, reading log_check_location then
     * log_check_site into one set of parallel lists and tagging each kept item with its source.
     * Both array keys must be present or the catch shows the default message.
     */
    private void OnServiceReportLocation(String result) {
        ArrayList<String> overDuesList = new ArrayList<>();
        ArrayList<String> dueList = new ArrayList<>();
        itemCollections.clear();
        // cleared when the server answers with a message instead of item details
        boolean location_error = true, site_error = true;
        String errorMsg = "No Checks Due ! All checks have been completed";
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray_location = jsonObject.getJSONArray("log_check_location");
                JSONArray jsonArray_site = jsonObject.getJSONArray("log_check_site");
                JSONObject jsonObject1;
                // Location loop: an entry without item_detail but with a message stores that
                // message, clears location_error and stops this loop. An entry with neither key
                // reaches getJSONObject, which throws and sends the whole parse to the catch.
                for (int x = 0; x < jsonArray_location.length(); x++) {
                    jsonObject1 = jsonArray_location.getJSONObject(x);

                    if (!jsonObject1.has("item_detail") && jsonObject1.has("message")) {
                        errorMsg = jsonObject1.getString("message");
                        location_error = false;
                        break;
                    }
                    JSONObject arrItem = jsonObject1.getJSONObject("item_detail");
                    String itemid = arrItem.has("itemid") ? arrItem.getString("itemid") : "N/A";
                    String itemphotoid = arrItem.has("itemphotoid") ?
                            arrItem.getString("itemphotoid") : "N/A";
                    String itemphotopath = arrItem.has("photopath") ? arrItem.getString("photopath") : "N/A";
                    String itemphototitle = arrItem.has("itemphototitle") ? arrItem.getString("itemphototitle")
                            : "N/A";
                    String manufacturer = arrItem.has("manufacturer") ? arrItem.getString("manufacturer") : "N/A";
                    String model = arrItem.has("model") ? arrItem.getString("model") : "N/A";
                    String serial_number = arrItem.has("serial_number") ?
                            arrItem.getString("serial_number") : "N/A";
                    String barcode = arrItem.has("barcode") ? arrItem.getString("barcode") : "N/A";
                    String owner_now = arrItem.has("owner_now") ? arrItem.getString("owner_now") : "N/A";
                    String owner_since = arrItem.has("owner_since") ? arrItem.getString("owner_since") : "N/A";
                    String siteid = arrItem.has("siteid") ? arrItem.getString("siteid") : "N/A";
                    String location_now = arrItem.has("location_now") ? arrItem.getString("location_now") :
                            "N/A";
                    String location_since = arrItem.has("location_since") ? arrItem.getString("location_since") : "N/A";
                    String value = arrItem.has("value") ? arrItem.getString("value") : "N/A";
                    String notes = arrItem.has("notes") ? arrItem.getString("notes") : "N/A";
                    String warranty_date = arrItem.has("warranty_date") ? arrItem.getString("warranty_date")
                            : "N/A";
                    String purchase_date = arrItem.has("purchase_date") ? arrItem.getString("purchase_date")
                            : "N/A";
                    String replace_date = arrItem.has("replace_date") ? arrItem.getString("replace_date") :
                            "N/A";
                    String added_date = arrItem.has("added_date") ? arrItem.getString("added_date") :
                            "N/A";
                    String pattest_date = arrItem.has("pattest_date") ? arrItem.getString("pattest_date") :
                            "N/A";
                    String pattest_status = arrItem.has("pattest_status") ?
                            arrItem.getString("pattest_status") : "N/A";
                    String quantity = arrItem.has("quantity") ? arrItem.getString("quantity") : "N/A";
                    String pdf_name = validatePdf(arrItem);
                    String current_value = arrItem.has("current_value") ?
                            arrItem.getString("current_value") : "N/A";
                    String itemstatusid = arrItem.has("itemstatusid") ?
                            arrItem.getString("itemstatusid") : "N/A";
                    String itemstatusname = arrItem.has("itemstatusname") ?
                            arrItem.getString("itemstatusname") : "N/A";
                    String categoryid = arrItem.has("categoryid") ?
                            arrItem.getString("categoryid") : "N/A";
                    String categoryname = arrItem.has("categoryname") ?
                            arrItem.getString("categoryname") : "N/A";
                    String userid = arrItem.has("userid") ? arrItem.getString("userid") : "N/A";
                    String userfirstname = arrItem.has("userfirstname") ?
                            arrItem.getString("userfirstname") : "N/A";
                    String userlastname = arrItem.has("userlastname") ?
                            arrItem.getString("userlastname") : "N/A";
                    String usernickname = arrItem.has("usernickname") ?
                            arrItem.getString("usernickname") : "N/A";
                    String locationid = arrItem.has("locationid") ?
                            arrItem.getString("locationid") : "N/A";
                    String locationname = arrItem.has("locationname") ?
                            arrItem.getString("locationname") : "N/A";

                    String sitename = arrItem.has("sitename") ?
                            arrItem.getString("sitename") : "N/A";
                    String supplier = arrItem.has("supplier") ?
                            arrItem.getString("supplier") : "N/A";
                    String suppliers_title = arrItem.has("supplier_name") ?
                            arrItem.getString("supplier_name") : "N/A";
                    String purchase_value = arrItem.has("value") ? arrItem.getString("value") : "N/A";
                    String age_of_assets = arrItem.has("age_of_assets") ? arrItem.getString("age_of_assets") : "N/A";
                    String itemconditionname = arrItem.has("condition_name") ? arrItem.getString("condition_name") : "N/A";
                    String itemname = arrItem.has("item_manu_name") ? arrItem.getString("item_manu_name") : "N/A";
                    String lastfault = arrItem.has("lastfault") ? arrItem.getString("lastfault") : "N/A";
                    String lastseftychk = arrItem.has("lastcompliancecheck") ? arrItem.getString("lastcompliancecheck") : "N/A";
                    String lastseftyResult = arrItem.has("complianceresult") ? arrItem.getString("complianceresult") : "N/A";
                    String timeINcondition = arrItem.has("timeincondition") ? arrItem.getString("timeincondition") : "N/A";
                    String manufacturer_name = arrItem.has("manufacturer_name") ? arrItem.getString("manufacturer_name") : "N/A";

                    List<CustomField> fields = new ArrayList<>();
                    SearchItemCollection searchItemCollection =
                            new SearchItemCollection(itemid, manufacturer, model,
                                    serial_number, barcode, owner_now, owner_since, siteid,
                                    location_now, location_since, value, notes, warranty_date,
                                    purchase_date, replace_date, added_date, pattest_date,
                                    pattest_status, quantity, current_value, pdf_name,
                                    categoryid, categoryname, userid, userfirstname,
                                    userlastname, usernickname, itemphotoid, itemphototitle,
                                    itemphotopath, locationid, locationname, supplier,
                                    suppliers_title, sitename,
                                    itemstatusid, itemstatusname, fields, itemname,
                                    lastfault, lastseftychk, lastseftyResult, timeINcondition, itemconditionname,
                                    age_of_assets, purchase_value);
                    searchItemCollection.setManufacturer_name(manufacturer_name);
                    // Tagged "location"; entries from the site array are tagged "site".
                    searchItemCollection.setServiceType_rel("location");
                    JSONArray serviceoverdueArr = jsonObject1.getJSONArray("service_overdue");
                    JSONArray serviceDueArr = jsonObject1.getJSONArray("service_due");
                    if (serviceDueArr.length() != 0 || serviceoverdueArr.length() != 0) {
                        itemCollections.add(searchItemCollection);
                        overDuesList.add(serviceoverdueArr.toString());
                        dueList.add(serviceDueArr.toString());
                    }
                }

                // Site loop: any entry without item_detail stops the loop, but the flag is cleared
                // and the message taken only when a message key is present.
                for (int y = 0; y < jsonArray_site.length(); y++) {
                    jsonObject1 = jsonArray_site.getJSONObject(y);
                    if (!jsonObject1.has("item_detail")) {
                        if (jsonObject1.has("message")) {
                            errorMsg = jsonObject1.getString("message");
                            site_error = false;
                        }
                        break;
                    }
                    JSONObject arrItem = jsonObject1.getJSONObject("item_detail");
                    String itemid = arrItem.has("itemid") ? arrItem.getString("itemid") : "N/A";
                    String itemphotoid = arrItem.has("itemphotoid") ?
                            arrItem.getString("itemphotoid") : "N/A";
                    String itemphotopath = arrItem.has("photopath") ? arrItem.getString("photopath") : "N/A";
                    String itemphototitle = arrItem.has("itemphototitle") ? arrItem.getString("itemphototitle")
                            : "N/A";
                    String manufacturer = arrItem.has("manufacturer") ? arrItem.getString("manufacturer") : "N/A";
                    String model = arrItem.has("model") ? arrItem.getString("model") : "N/A";
                    String serial_number = arrItem.has("serial_number") ?
                            arrItem.getString("serial_number") : "N/A";
                    String barcode = arrItem.has("barcode") ? arrItem.getString("barcode") : "N/A";
                    String owner_now = arrItem.has("owner_now") ? arrItem.getString("owner_now") : "N/A";
                    String owner_since = arrItem.has("owner_since") ? arrItem.getString("owner_since") : "N/A";
                    String siteid = arrItem.has("siteid") ? arrItem.getString("siteid") : "N/A";
                    String location_now = arrItem.has("location_now") ? arrItem.getString("location_now") :
                            "N/A";
                    String location_since = arrItem.has("location_since") ? arrItem.getString("location_since") : "N/A";
                    String value = arrItem.has("value") ? arrItem.getString("value") : "N/A";
                    String notes = arrItem.has("notes") ? arrItem.getString("notes") : "N/A";
                    String warranty_date = arrItem.has("warranty_date") ? arrItem.getString("warranty_date")
                            : "N/A";
                    String purchase_date = arrItem.has("purchase_date") ? arrItem.getString("purchase_date")
                            : "N/A";
                    String replace_date = arrItem.has("replace_date") ? arrItem.getString("replace_date") :
                            "N/A";
                    String added_date = arrItem.has("added_date") ? arrItem.getString("added_date") :
                            "N/A";
                    String pattest_date = arrItem.has("pattest_date") ? arrItem.getString("pattest_date") :
                            "N/A";
                    String pattest_status = arrItem.has("pattest_status") ?
                            arrItem.getString("pattest_status") : "N/A";
                    String quantity = arrItem.has("quantity") ? arrItem.getString("quantity") : "N/A";
                    String pdf_name = validatePdf(arrItem);
                    String current_value = arrItem.has("current_value") ?
                            arrItem.getString("current_value") : "N/A";
                    String itemstatusid = arrItem.has("itemstatusid") ?
                            arrItem.getString("itemstatusid") : "N/A";
                    String itemstatusname = arrItem.has("itemstatusname") ?
                            arrItem.getString("itemstatusname") : "N/A";
                    String categoryid = arrItem.has("categoryid") ?
                            arrItem.getString("categoryid") : "N/A";
                    String categoryname = arrItem.has("categoryname") ?
                            arrItem.getString("categoryname") : "N/A";
                    String userid = arrItem.has("userid") ? arrItem.getString("userid") : "N/A";
                    String userfirstname = arrItem.has("userfirstname") ?
                            arrItem.getString("userfirstname") : "N/A";
                    String userlastname = arrItem.has("userlastname") ?
                            arrItem.getString("userlastname") : "N/A";
                    String usernickname = arrItem.has("usernickname") ?
                            arrItem.getString("usernickname") : "N/A";
                    String locationid = arrItem.has("locationid") ?
                            arrItem.getString("locationid") : "N/A";
                    String locationname = arrItem.has("locationname") ?
                            arrItem.getString("locationname") : "N/A";

                    String sitename = arrItem.has("sitename") ?
                            arrItem.getString("sitename") : "N/A";
                    String supplier = arrItem.has("supplier") ?
                            arrItem.getString("supplier") : "N/A";
                    String suppliers_title = arrItem.has("supplier_name") ?
                            arrItem.getString("supplier_name") : "N/A";
                    String purchase_value = arrItem.has("value") ? arrItem.getString("value") : "N/A";
                    String age_of_assets = arrItem.has("age_of_assets") ? arrItem.getString("age_of_assets") : "N/A";
                    String itemconditionname = arrItem.has("condition_name") ? arrItem.getString("condition_name") : "N/A";
                    String itemname = arrItem.has("item_manu_name") ? arrItem.getString("item_manu_name") : "N/A";
                    String lastfault = arrItem.has("lastfault") ? arrItem.getString("lastfault") : "N/A";
                    String lastseftychk = arrItem.has("lastcompliancecheck") ? arrItem.getString("lastcompliancecheck") : "N/A";
                    String lastseftyResult = arrItem.has("complianceresult") ? arrItem.getString("complianceresult") : "N/A";
                    String timeINcondition = arrItem.has("timeincondition") ? arrItem.getString("timeincondition") : "N/A";
                    String manufacturer_name = arrItem.has("manufacturer_name") ? arrItem.getString("manufacturer_name") : "N/A";

                    List<CustomField> fields = new ArrayList<>();
                    SearchItemCollection searchItemCollection =
                            new SearchItemCollection(itemid, manufacturer, model,
                                    serial_number, barcode, owner_now, owner_since, siteid,
                                    location_now, location_since, value, notes, warranty_date,
                                    purchase_date, replace_date, added_date, pattest_date,
                                    pattest_status, quantity, current_value, pdf_name,
                                    categoryid, categoryname, userid, userfirstname,
                                    userlastname, usernickname, itemphotoid, itemphototitle,
                                    itemphotopath, locationid, locationname, supplier,
                                    suppliers_title, sitename,
                                    itemstatusid, itemstatusname, fields, itemname,
                                    lastfault, lastseftychk, lastseftyResult, timeINcondition, itemconditionname,
                                    age_of_assets, purchase_value);
                    searchItemCollection.setManufacturer_name(manufacturer_name);
                    searchItemCollection.setServiceType_rel("site");
                    JSONArray serviceoverdueArr = jsonObject1.getJSONArray("service_overdue");
                    JSONArray serviceDueArr = jsonObject1.getJSONArray("service_due");
                    if (serviceDueArr.length() != 0 || serviceoverdueArr.length() != 0) {
                        itemCollections.add(searchItemCollection);
                        overDuesList.add(serviceoverdueArr.toString());
                        dueList.add(serviceDueArr.toString());
                    }
                }
                // Both arrays ended with a server message: show it and open nothing. errorMsg then
                // holds the site message because the site loop runs last. Example: location says
                // X, site says Y, and the alert shows Y.
                if (!location_error && !site_error) {
                    util.showAlertMessage(errorMsg);
                    return;
                }
                // With only one side reporting a message, kept items still open the list; if
                // nothing was kept the alert shows that message or the default.
                if (overDuesList.size() + dueList.size() != 0) {
                    ItemList itemList = new ItemList();
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("collection", itemCollections);
                    bundle.putStringArrayList("OverDueList", overDuesList);
                    bundle.putStringArrayList("DueList", dueList);
                    bundle.putString("searchType", searchType);
                    itemList.setArguments(bundle);
                    activity.changePage(itemList);
                } else util.showAlertMessage(errorMsg);
            } catch (JSONException e) {
                Log.e("json exception",e.toString());
                util.showAlertMessage(errorMsg);
            }
        } else util.showAlertMessage(errorMsg);
    }

    /**
     * Any request's failure hides the dialog and shows the failure text exactly as NetworkManager
     * supplied it; there is no request-specific handling.
     */
    @Override
    public void onResultFailure(String failure, int requestNo) {
        util.hideProgressDialog();
        util.showAlertMessage(failure);
    }

    /**
     * Parses the safety-checks-due answer into a local list rather than itemCollections. Raw text
     * "", "null" or "[]" is rejected before parsing. Expects an object whose item_details array
     * holds elements that each contain an inner item_details object; the whole element is kept as
     * JSON text in jsonlist at the same index as its item.
     */
    private void onSafetyCheckDue(String result) {
        if (!result.equals("") && !result.equals("null") && !result.equals(null) && !result.equals("[]")) {
            try {
                ArrayList<SearchItemCollection> collections = new ArrayList<>();
                ArrayList<String> jsonlist = new ArrayList<>();
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.getJSONArray("item_details");
                JSONObject object1;
                for (int x = 0; x < jsonArray.length(); x++) {
                    object1 = jsonArray.getJSONObject(x);
                    JSONObject object = object1.getJSONObject("item_details");
                    // The full element, not just the inner object, goes to jsonlist, so the
                    // results page also receives whatever sits beside item_details.
                    jsonlist.add(object1.toString());
                    String itemid = object.has("itemid") ? object.getString("itemid") : "N/A";
                    String manufacturer = object.has("manufacturer") ? object.getString("manufacturer") : "N/A";
                    String model = object.has("model") ? object.getString("model") : "N/A";
                    String serial_number = object.has("serial_number") ?
                            object.getString("serial_number") : "N/A";
                    String barcode = object.has("barcode") ? object.getString("barcode") : "N/A";
                    // owner_now is filled from the owner_name key in this response.
                    String owner_now = object.has("owner_name") ? object.getString("owner_name") : "N/A";
                    String owner_since = object.has("owner_since") ? object.getString("owner_since") : "N/A";
                    String siteid = object.has("siteid") ? object.getString("siteid") : "N/A";
                    String location_now = object.has("location_now") ? object.getString("location_now") : "N/A";
                    String location_since = object.has("location_since") ? object.getString("location_since")
                            : "N/A";
                    String value = object.has("value") ? object.getString("value") : "N/A";
                    String notes = object.has("notes") ? object.getString("notes") : "N/A";
                    String warranty_date = object.has("warranty_date") ? object.getString("warranty_date")
                            : "N/A";
                    String purchase_date = object.has("purchase_date") ? object.getString("purchase_date")
                            : "N/A";
                    String replace_date = object.has("replace_date") ? object.getString("replace_date") :
                            "N/A";
                    String added_date = object.has("added_date") ? object.getString("added_date") :
                            "N/A";
                    String pattest_date = object.has("pattest_date") ? object.getString("pattest_date") :
                            "N/A";
                    String pattest_status = object.has("pattest_status") ?
                            object.getString("pattest_status") : "N/A";
                    String quantity = object.has("quantity") ? object.getString("quantity") : "N/A";
                    String current_value = object.has("current_value") ?
                            object.getString("current_value") : "N/A";
                    String pdf_name = object.has("pdf_name") ?
                            object.getString("pdf_name") : "N/A";
                    String categoryid = object.has("categoryid") ?
                            object.getString("categoryid") : "N/A";
                    String categoryname = object.has("categoryname") ?
                            object.getString("categoryname") : "N/A";
                    String userid = object.has("userid") ? object.getString("userid") : "N/A";
                    String userfirstname = object.has("userfirstname") ?
                            object.getString("userfirstname") : "N/A";
                    String userlastname = object.has("userlastname") ?
                            object.getString("userlastname") : "N/A";
                    String usernickname = object.has("usernickname") ?
                            object.getString("usernickname") : "N/A";
                    String itemphotoid = object.has("itemphotoid") ?
                            object.getString("itemphotoid") : "N/A";
                    String itemphototitle = object.has("itemphototitle") ?
                            object.getString("itemphototitle") : "N/A";
                    String itemphotopath = object.has("itemphotopath") ?
                            object.getString("itemphotopath") : "N/A";
                    String locationid = object.has("locationid") ?
                            object.getString("locationid") : "N/A";
                    String locationname = object.has("locationname") ?
                            object.getString("locationname") : "N/A";
                    String supplier = object.has("supplier") ?
                            object.getString("supplier") : "N/A";
                    // This response is read with suppliers_title as the key, where the other
                    // parsers read supplier_name.
                    String suppliers_title = object.has("suppliers_title") ?
                            object.getString("suppliers_title") : "N/A";
                    String sitename = object.has("sitename") ?
                            object.getString("sitename") : "N/A";

                    String itemstatusid = object.has("itemstatusid") ?
                            object.getString("itemstatusid") : "N/A";
                    String itemstatusname = object.has("itemstatusname") ?
                            object.getString("itemstatusname") : "N/A";
                    if (object.has("item_manu")) {
                        object.getString("item_manu");
                    }
                    if (object.has("manufacturer_name")) {
                        object.getString("manufacturer_name");
                    }
                    String lastlocationauditdate = object.has("lastlocationauditdate") ? object.getString("lastlocationauditdate") : "N/A";
                    String lastauditpresentitemcount = object.has("lastauditpresentitemcount") ? object.getString("lastauditpresentitemcount") : "N/A";
                    String lastauditmissingitemcount = object.has("lastauditmissingitemcount") ? object.getString("lastauditmissingitemcount") : "N/A";

                    String itemconditionname = object.has("itemconditionname") ? object.getString("itemconditionname") : "N/A";
                    String itemname = object.has("item_manu_name") ? object.getString("item_manu_name") : "N/A";
                    String lastfault = object.has("lastfault") ? object.getString("lastfault") : "N/A";
                    String lastseftychk = object.has("lastcompliancecheck") ? object.getString("lastcompliancecheck") : "N/A";
                    String lastseftyResult = object.has("complianceresult") ? object.getString("complianceresult") : "N/A";
                    String timeINcondition = object.has("timeincondition") ? object.getString("timeincondition") : "N/A";
                    String purchase_value = object.has("value") ? object.getString("value") : "N/A";
                    String age_of_assets = object.has("age_of_assets") ? object.getString("age_of_assets") : "N/A";

                    Log.e("status", itemstatusname);
                    List<CustomField> fields = new ArrayList<>();
                    SearchItemCollection searchItemCollection =
                            new SearchItemCollection(itemid, manufacturer, model,
                                    serial_number, barcode, owner_now, owner_since, siteid,
                                    location_now, location_since, value, notes, warranty_date,
                                    purchase_date, replace_date, added_date, pattest_date,
                                    pattest_status, quantity, current_value, pdf_name,
                                    categoryid, categoryname, userid, userfirstname,
                                    userlastname, usernickname, itemphotoid, itemphototitle,
                                    itemphotopath, locationid, locationname, supplier,
                                    suppliers_title, sitename,
                                    itemstatusid, itemstatusname, fields, itemname,
                                    lastfault, lastseftychk, lastseftyResult, timeINcondition,
                                    itemconditionname, age_of_assets, purchase_value,
                                    lastauditmissingitemcount, lastlocationauditdate, lastauditpresentitemcount);
                    // The manufacturer_name slot is set from the manufacturer value read above.
                    searchItemCollection.setManufacturer_name(manufacturer);
                    collections.add(searchItemCollection);
                }
                // An empty item_details array shows the alert; otherwise the items, their JSON
                // text under "checks" and the search type go to ItemList.
                if (collections.size() > 0) {
                    ItemList itemList = new ItemList();
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("collection", collections);
                    bundle.putStringArrayList("checks", jsonlist);
                    bundle.putString("searchType", searchType);
                    itemList.setArguments(bundle);
                    activity.changePage(itemList);
                } else util.showAlertMessage("No Result Found!");
            } catch (JSONException e) {
                e.printStackTrace();
                util.showAlertMessage("No Result Found!");
            }
        } else util.showAlertMessage("No Result Found!");
    }

    /**
     * Joins every pdf_name inside a pdf_name array of objects with commas. Example:
     * [{"pdf_name":"a.pdf"},{"pdf_name":"b.pdf"}] gives "a.pdf,b.pdf". A missing key gives "". If
     * pdf_name is not an array the first call throws and "" is returned; if a later element lacks
     * the key, the names gathered before it are returned, e.g. "a.pdf".
     */
    public String validatePdf(JSONObject object) {
        String pdf = "";
        if (object.has("pdf_name")) {
            try {
                JSONArray jarr = object.getJSONArray("pdf_name");
                for (int x = 0; x < jarr.length(); x++) {
                    JSONObject job = jarr.getJSONObject(x);
                    // The first name is assigned and later ones appended after a comma, so the
                    // result has no leading separator.
                    if (x == 0)
                        pdf = job.getString("pdf_name");
                    else pdf += "," + job.getString("pdf_name");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.d("pdf", pdf + " ");
        return pdf;
    }
}
