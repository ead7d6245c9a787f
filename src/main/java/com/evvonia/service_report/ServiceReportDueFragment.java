/*
 * Lists the due and overdue checks for one scanned item in a grid and opens the completion screen
 * for the check that is tapped. Create packs two JSON array strings and the item collection into
 * the arguments. onCreate parses them into dueList, overdue first and then due, and into
 * jsonArrayforSend, which keeps the raw objects in the same order so that a grid position maps to
 * its raw JSON. If there is exactly one check in total, the completion screen opens straight from
 * onCreate. onCreateView builds the title, item photo and grid over dueList, and onResume sets the
 * host's header and home button.
 */
package com.evvonia.service_report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvonia.DashBoard.Adapter.ExpandableHeightGridView;
import com.evvonia.DashBoard.DashBoard;
import com.evvonia.R;
import com.evvonia.Scanner.Scanner;
import com.evvonia.Scanner.ScannerList.ItemList;
import com.evvonia.Scanner.SearchContainer;
import com.evvonia.Scanner.collection.SearchItemCollection;
import com.evvonia.imageload.ImageLoader;
import com.evvonia.network.NetworkManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceReportDueFragment extends Fragment {


    private Context context;
    private ImageLoader loader;
    private ExpandableHeightGridView gridView;
    private TextView titleTV1, titleTV2;
    private RelativeLayout imageRL;
    private SearchItemCollection collection;
    private SearchContainer activity;
    private ServiceReportDueAdapter adapter;
    /**
     * Holds the raw JSON objects in the same order as dueList. The item click reads from it by
     * grid position, so both lists must always be appended together.
     */
    JSONArray jsonArrayforSend = new JSONArray();

    /**
     * Static, so it is shared by all instances and readable from other classes. It holds the
     * length of the most recently parsed overdue array and is updated only when that array parses.
     */
    public static int overdueSize;

    private  String dueData;
    private String overDueData;
    private ArrayList<ServiceDueReport> dueList = new ArrayList<ServiceDueReport>();


    /**
     * Passes the item collection and both JSON strings through the argument bundle, which onCreate
     * reads back.
     */
    public static ServiceReportDueFragment Create(String overDuedata,String duedata,SearchItemCollection collection) {

        ServiceReportDueFragment serviceReportDueFragment = new ServiceReportDueFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("collection", collection);
        bundle.putString("OverDue",overDuedata);
        bundle.putString("DueData",duedata);
        serviceReportDueFragment.setArguments(bundle);

        return serviceReportDueFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The host activity must be a SearchContainer, or this cast throws ClassCastException.
        // Both context and activity then refer to that host.
        context = activity = (SearchContainer) getActivity();
        if (bundle != null) {
            collection = getArguments().getParcelable("collection");
             dueData = bundle.getString("DueData");
             overDueData = bundle.getString("OverDue");
            // Parsing runs here, before any view exists, so dueList is already filled when
            // initView builds the adapter over it.
            parseResponce(dueData,overDueData);
        }
        loader = new ImageLoader(context);
    }

    /**
     * Rebuilds both lists from scratch: overdue records flagged true, then due records flagged
     * false. Both arrays are parsed inside one try block. Malformed overdue JSON therefore adds
     * nothing, while malformed due JSON leaves only the overdue records. In both cases the
     * exception is only printed, and the single-check launch is skipped.
     */
    private void parseResponce(String dueData, String overDueData) {
        // Starting both lists empty keeps them aligned position for position with each other.
        dueList.clear();
        jsonArrayforSend = new JSONArray();
        try {
            JSONArray serviceJson = new JSONArray(overDueData);
            overdueSize = serviceJson.length();
            for (int i = 0; i < serviceJson.length(); i++) {
                JSONObject job = serviceJson.getJSONObject(i);

                     String  service_id = ItemList.validateJson(job,"service_id");
                    String ser_itemname = ItemList.validateJson(job,"ser_itemname");
                    String ser_catname = ItemList.validateJson(job,"ser_catname");
                    String account_id = ItemList.validateJson(job,"account_id");
                    String manager_id = ItemList.validateJson(job, "manager_id");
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
                    String start_date = ItemList.validateJson(job,"start_date");
                    String category_of_check = ItemList.validateJson(job,"category_of_check");
                      String servicetype_rel = ItemList.validateJson(job, "servicetype_rel");


                Log.e("Service Id", service_id);
                Log.e("Service Id", ser_catname);
                Log.e("Service Id", service_type);
                // The true flag marks this record as overdue, which gives it the red icon set in
                // the adapter unless its frequency is "Ad Hoc".
                ServiceDueReport serviceOverDue = new ServiceDueReport(service_id, ser_itemname, ser_catname, account_id, manager_id, service_type, sublastname, manfirstname, category_id, frequency, service_name, subfirstname, manlastname, id, create_date, item_id, submanager_id, action, due_date, frequency_id, start_date, category_of_check,true,servicetype_rel);
                dueList.add(serviceOverDue);
                // Appended in the same step as the dueList entry above, keeping the two lists in
                // the same order.
                jsonArrayforSend.put(job);
            }
            JSONArray serviceJson1 = new JSONArray(dueData);
            for (int i = 0; i < serviceJson1.length(); i++) {
                JSONObject job = serviceJson1.getJSONObject(i);

                String  service_id = ItemList.validateJson(job,"service_id");
                String ser_itemname = ItemList.validateJson(job,"ser_itemname");
                String ser_catname = ItemList.validateJson(job,"ser_catname");
                String account_id = ItemList.validateJson(job,"account_id");
                String manager_id = ItemList.validateJson(job, "manager_id");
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
                String start_date = ItemList.validateJson(job,"start_date");
                String category_of_check = ItemList.validateJson(job,"category_of_check");
                String servicetype_rel = ItemList.validateJson(job,"servicetype_rel");


                Log.e("Service Id", service_id);
                Log.e("Service Id", ser_catname);
                Log.e("Service Id", service_type);
                // The false flag marks this record as due rather than overdue, which gives it the
                // black icon set unless its frequency is "Ad Hoc".
                ServiceDueReport serviceOverDue = new ServiceDueReport(service_id, ser_itemname, ser_catname, account_id, manager_id, service_type, sublastname, manfirstname, category_id, frequency, service_name, subfirstname, manlastname, id, create_date, item_id, submanager_id, action, due_date, frequency_id, start_date, category_of_check,false,servicetype_rel);
                dueList.add(serviceOverDue);
                jsonArrayforSend.put(job);

            }

            // With exactly one check in total, the completion screen opens at once. If the overdue
            // array has length 1, that array holds the check and is sent with the right-slide
            // animation. Otherwise the due array holds it and is sent with the left-slide
            // animation. Either way the extra is an array of exactly one object, the same shape
            // the item click sends.
            if (dueList.size() == 1) {
                if (serviceJson.length() == 1) {
                    Intent intent = new Intent(context, ServiceReportActivity.class);
                    intent.putExtra("collection", collection);
                    intent.putExtra("Duesitem", serviceJson.toString());
                    startActivity(intent);
                    activity.overridePendingTransition(R.anim.slideright1, R.anim.slideright2);
                } else {
                    Intent intent = new Intent(context, ServiceReportActivity.class);
                    intent.putExtra("collection", collection);
                    intent.putExtra("Duesitem", serviceJson1.toString());
                    startActivity(intent);
                    activity.overridePendingTransition(R.anim.slideleft1, R.anim.slideleft2);
                }
            }

            Log.d("datalist size", dueList.size() + "vv");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.servicereport_due, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        titleTV1 = (TextView) view.findViewById(R.id.titleTV1);
        titleTV2 = (TextView) view.findViewById(R.id.titleTV2);
        imageRL = (RelativeLayout) view.findViewById(R.id.imageRL);
        ImageView picIV = (ImageView) view.findViewById(R.id.picIV);
        ImageView placeholder = (ImageView) view
                .findViewById(R.id.placeholder);

        // Scanner.isLocationSiteSearch is a static flag. Location and site searches hide the photo
        // block and use a title that starts with the location.
        if (Scanner.isLocationSiteSearch) {

            setTitleLocationSite();

        } else {
            setTitle();
        }

        // Loads the item photo from NetworkManager.IMAGE plus the item's path at the 80dp
        // dimension for both sides. An empty or "N/A" path shows the placeholder view instead.
        if (!"".equals(collection.itemphotopath)
                && !"N/A".equals(collection.itemphotopath)) {
            loader.DisplayImage(NetworkManager.IMAGE + collection.itemphotopath,
                    R.drawable.placeholder, picIV, (int) context
                            .getResources().getDimension(R.dimen.dimen_80),
                    (int) context.getResources()
                            .getDimension(R.dimen.dimen_80), -1);
        } else {
            placeholder.setVisibility(View.VISIBLE);
        }

        gridView = (ExpandableHeightGridView) view.findViewById(R.id.gridViewitem);
        gridView.setExpanded(true);
        // The adapter gets this fragment's own dueList, already filled in onCreate, so the grid
        // shows the parsed rows as soon as it is attached.
        adapter = new ServiceReportDueAdapter(this.dueList, context);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(itemClickListener);
    }

    /**
     * Wraps the tapped check's raw JSON in a one-element array, matching the single-check path in
     * parseResponce, and opens the completion screen with the left-slide animation. The position
     * indexes jsonArrayforSend, which relies on that array matching dueList's order.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                Log.d("on otem click", position + "....");
                JSONArray jsonArray1 = new JSONArray();
                JSONObject jsonObject = jsonArrayforSend.getJSONObject(position);
                jsonArray1.put(jsonObject);
                Intent intent = new Intent(context, ServiceReportActivity.class);
                intent.putExtra("collection", collection);
                intent.putExtra("Duesitem", jsonArray1.toString());
                startActivity(intent);
                activity.overridePendingTransition(R.anim.slideleft1, R.anim.slideleft2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Builds two title lines and skips any field whose text is the literal "null". Line one is
     * barcode, item name and manufacturer; line two is model, site and location. For example,
     * barcode "B1", name "Pump" and a "null" manufacturer give "B1 Pump " with a trailing space.
     */
    private void setTitle() {

        String dataT1 = "";
        String dataT2 = "";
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

        if (!collection.model.equals("null")) {
            dataT2 = dataT2 + collection.model + " ";
        }

        if (!collection.sitename.equals("null")) {
            dataT2 = dataT2 + collection.sitename + " ";
        }

        if (!collection.locationname.equals("null")) {
            dataT2 = dataT2 + collection.locationname;
        }

        titleTV2.setText(dataT2);

    }

    /**
     * Joins location, barcode and site into the first title, skipping "null" values, and lets that
     * title wrap over several lines. It also hides the photo block and leaves titleTV2 untouched.
     */
    private void setTitleLocationSite() {

        String dataT1 = "";

        imageRL.setVisibility(View.GONE);

        if (!collection.locationname.equals("null")) {
            dataT1 = collection.locationname + " ";
        }
        if (!collection.barcode.equals("null")) {
            dataT1 = dataT1 + collection.barcode + " ";
        }

        if (!collection.sitename.equals("null")) {
            dataT1 = dataT1 + collection.sitename;
        }


        titleTV1.setText(dataT1);
        titleTV1.setSingleLine(false);

    }

    /**
     * Home action installed into the host's header by onResume. It finishes the host activity,
     * opens the dashboard and plays the right-slide transition.
     */
    View.OnClickListener l = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            activity.finish();
            Intent intent = new Intent(context,
                    DashBoard.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slideright1,
                    R.anim.slideright2);

        }
    };



    /**
     * The header title and home button are set again each time this fragment resumes, including on
     * return from the completion screen.
     */
    @Override
    public void onResume() {
        super.onResume();

        activity.changeHeaderTitle(context.getString(R.string.list_of_checks));
        activity.setOnClickListener(l, R.drawable.icon_home, R.string.home);
    }


}
