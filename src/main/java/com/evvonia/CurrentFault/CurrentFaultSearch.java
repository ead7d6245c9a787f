/*
 * Sends the chosen search filters to the faultsLookup endpoint and shows the faults it returns.
 * search() turns each spinner and text box into a form field, posts them, and leaves the progress
 * dialog showing. The reply arrives in onResultSuccess or onResultFailure, which hide the dialog.
 * On success the reply is parsed into items and faults, and the fragment either alerts or swaps in
 * the result list page. The spinners depend on onCreate having loaded the saved lookup data before
 * onCreateView fills them.
 */
package com.evvonia.CurrentFault;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.evvonia.R;
import com.evvonia.Scanner.collection.SearchItemCollection;
import com.evvonia.itemlookupparam.ItemlookUpParam;
import com.evvonia.itemlookupparam.adapter.CategoriesAdapter;
import com.evvonia.itemlookupparam.adapter.ItemAdapter;
import com.evvonia.itemlookupparam.adapter.LocationsAdapter;
import com.evvonia.itemlookupparam.adapter.ManufacturerAdapter;
import com.evvonia.itemlookupparam.adapter.OwnerAdapter;
import com.evvonia.itemlookupparam.adapter.SitesAdapter;
import com.evvonia.itemlookupparam.collection.Categories;
import com.evvonia.itemlookupparam.collection.Items;
import com.evvonia.itemlookupparam.collection.Locations;
import com.evvonia.itemlookupparam.collection.Manufacturer;
import com.evvonia.itemlookupparam.collection.Owners;
import com.evvonia.itemlookupparam.collection.Sites;
import com.evvonia.network.BasicNameValuePair;
import com.evvonia.network.NetworkListeners;
import com.evvonia.network.NetworkManager;
import com.evvonia.utility.IWAUtil;
import com.evvonia.utility.VariableType;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The Current Faults search form, shown in CurrentFaultActivity. It posts faultsLookup with the
 * fields of the item search form (position 0 of a spinner and an empty box mean "-1", an unchosen
 * manufacturer ""), reads the reply with CurrentFaultList's parser and lists the faults found.
 */
public class CurrentFaultSearch extends Fragment implements NetworkListeners {

    /**
     * Set in onCreate to the same object as context. Both onCreateView and onResume use it, so
     * they depend on onCreate having run first.
     */
    CurrentFaultActivity activity;
    Context context;
    IWAUtil util;
    NetworkManager networkManager;
    /**
     * Built from the "itemLookUp" preference, which SplashActivity saves from the
     * item_lookup_param reply. All six spinners take their entries from it.
     */
    ItemlookUpParam itemlookUpParam;
    Spinner item, selectManufacture, selectowner, selectLocation, selectSite, selectCategory;
    EditText freetextET, qrcodeET;
    /**
     * The same list is reused for each search, so search() clears it before adding fields.
     */
    List<BasicNameValuePair> list = new ArrayList<>();

    public static CurrentFaultSearch Create(String searchType) {
        CurrentFaultSearch search = new CurrentFaultSearch();
        Bundle bundle = new Bundle();
        bundle.putString("searchType", searchType);
        search.setArguments(bundle);
        return search;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a CurrentFaultActivity; any other activity makes this cast throw.
        context = activity = (CurrentFaultActivity) getActivity();
        util = new IWAUtil(context);
        networkManager = new NetworkManager(context);
        itemlookUpParam = new ItemlookUpParam((String) util.getFromSharedPreference(VariableType.STRING, "itemLookUp"), context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.itemsearch2, null, false);
        item = (Spinner) view.findViewById(R.id.item);
        selectManufacture = (Spinner) view.findViewById(R.id.selectManufacture);
        selectSite = (Spinner) view.findViewById(R.id.selectSite);
        selectowner = (Spinner) view.findViewById(R.id.selectOwner);
        selectLocation = (Spinner) view.findViewById(R.id.selectLocation);
        selectCategory = (Spinner) view.findViewById(R.id.selectCategory);
        freetextET = (EditText) view.findViewById(R.id.freetextET);
        qrcodeET = (EditText) view.findViewById(R.id.qrcodeET);
        // search() treats position 0 of every spinner as "nothing chosen" and sends a placeholder
        // value instead of an id.
        item.setAdapter(new ItemAdapter(context, itemlookUpParam.getItem()));
        selectManufacture.setAdapter(new ManufacturerAdapter(context, itemlookUpParam.getManufacturers()));
        selectCategory.setAdapter(new CategoriesAdapter(context, itemlookUpParam.getCategories()));
        selectSite.setAdapter(new SitesAdapter(context, itemlookUpParam.getSites()));
        selectowner.setAdapter(new OwnerAdapter(context, itemlookUpParam.getOwner()));
        selectLocation.setAdapter(new LocationsAdapter(context, itemlookUpParam.getLocations()));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs again each time this page comes back to the front, so the shared header is reset to
        // this page's title and search button.
        activity.changeHeaderTitle(getString(R.string.Searchforfault));
        activity.setOnClickListener(searchClickListener, R.drawable.icon_search, R.string.search);
    }

    View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            search();
        }
    };

    /**
     * Fields are added in alphabetical order of their keys. The request is sent with the code
     * CurrentFault_2, but neither result callback checks the code.
     */
    private void search() {
        // Without clearing, a second search would also send the fields from the first one.
        list.clear();
        list.add(new BasicNameValuePair("barcode_id", text(qrcodeET)));
        list.add(new BasicNameValuePair("category_id", selectCategory.getSelectedItemPosition() == 0 ? "-1"
                : ((Categories) selectCategory.getSelectedItem()).categoriesId));
        list.add(new BasicNameValuePair("freetext", text(freetextET)));
        list.add(new BasicNameValuePair("item_manu", item.getSelectedItemPosition() == 0 ? "-1"
                : ((Items) item.getSelectedItem()).itemid));
        list.add(new BasicNameValuePair("location_id", selectLocation.getSelectedItemPosition() == 0 ? "-1"
                : ((Locations) selectLocation.getSelectedItem()).locationsId));
        // Unlike the other spinners, no manufacturer sends an empty string rather than "-1".
        list.add(new BasicNameValuePair("manufacturer", selectManufacture.getSelectedItemPosition() == 0 ? ""
                : ((Manufacturer) selectManufacture.getSelectedItem()).manu_id));
        list.add(new BasicNameValuePair("mode", "search"));
        list.add(new BasicNameValuePair("owner_id", selectowner.getSelectedItemPosition() == 0 ? "-1"
                : ((Owners) selectowner.getSelectedItem()).ownerId));
        list.add(new BasicNameValuePair("password", util.getFromSharedPreference(VariableType.STRING, "password")));
        list.add(new BasicNameValuePair("site_id", selectSite.getSelectedItemPosition() == 0 ? "-1"
                : ((Sites) selectSite.getSelectedItem()).sitesId));
        list.add(new BasicNameValuePair("timestamp", new Date().getTime() + ""));
        list.add(new BasicNameValuePair("username", util.getFromSharedPreference(VariableType.STRING, "username")));
        util.showProgressDialog("Loading...");
        networkManager.getData(NetworkManager.API + "faultsLookup", "POST", list, networkManager.isNetworkAvailable(), this, NetworkListeners.CurrentFault_2);
    }

    /**
     * TextUtils.isEmpty only checks the length, so "" becomes "-1" while " " is sent unchanged as
     * " ".
     */
    private static String text(EditText editText) {
        String text = editText.getText().toString();
        return TextUtils.isEmpty(text) ? "-1" : text;
    }

    @Override
    public void onResultSuccess(String result, int requestCode) {
        // The dialog is hidden before parsing, so it closes on every outcome, including a parse
        // error.
        util.hideProgressDialog();
        ArrayList<SearchItemCollection> items = new ArrayList<>();
        ArrayList<FaultsHistory> faults = new ArrayList<>();
        try {
            // parseFaults fills both lists. A JSONException means the reply does not have the
            // expected shape, and it is shown as "No Result Found!".
            CurrentFaultList.parseFaults(result, items, faults);
        } catch (JSONException e) {
            util.showAlertMessage("No Result Found!");
            return;
        }
        // Only the faults list decides the outcome; parsed items with no faults still count as no
        // result.
        if (faults.isEmpty()) {
            util.showAlertMessage("No Result Found!");
        } else {
            activity.changePage(SearchCurrentFaultList.Create(items, faults));
        }
    }

    @Override
    public void onResultFailure(String error, int requestCode) {
        // The error text from the network layer is shown to the user as it is.
        util.hideProgressDialog();
        util.showAlertMessage(error);
    }
}
