/*
 * Shows an item's previous completed checks as a list under a header row that describes the item,
 * and opens a detail page when a row is tapped. onCreate reads the search type from the arguments
 * into a static field. onCreateView then takes the item and the history from the arguments and
 * builds the header and adapter in initView. For manual search it next parses raw JSON into the
 * same list object the adapter already holds. A static flag on Scanner picks between an
 * item-oriented header and a location-oriented one, and the host must be a ServiceHistoryActivity,
 * which is used for titles and page changes.
 */
package com.evvonia.service_history;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvonia.R;
import com.evvonia.Scanner.Scanner;
import com.evvonia.Scanner.ScannerList.ItemList;
import com.evvonia.Scanner.collection.SearchItemCollection;
import com.evvonia.imageload.ImageLoader;
import com.evvonia.network.NetworkManager;
import com.evvonia.utility.IWAUtil;
import com.evvonia.utility.LocationDetector;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceHistoryFragment extends Fragment{

    /**
     * context and activity are set to the same host object in onCreate; activity is the typed
     * reference used for header and paging calls.
     */
    private Context                                          context;
    private TextView                                         titleTV1, titleTV2;
    private ImageView                                        picIV, placeholder;
    private ListView                                         historyLv;
    private SearchItemCollection                             collection;
    private IWAUtil                                          util;
    private ImageLoader                                      loader;
    private RelativeLayout                                   imageRL;

    /**
     * Raw JSON text of the history, set only in the second branch of onCreateView and turned into
     * rows by parseHistoryData.
     */
    private String                                           manualHistorydata;
    private ServiceHistoryActivity                           activity;
    /**
     * The adapter wraps whatever list object this field holds when initView runs, so later updates
     * must change that object in place rather than assign a new list.
     */
    private ArrayList<ServiceHistoryDetailModel>             historyDetailModels=new ArrayList<>();
    private ServiceHistoryAdapter                            adapter;
    /**
     * Static, so every instance shares one value; each onCreate overwrites it with its own
     * "searchType" argument before onCreateView reads it.
     */
    static    String                                              fromSearch;


    /**
     * The history goes under "historyColletion" and the item list under "collection"; onCreateView
     * looks them up by these exact spellings, so renaming a key on either side breaks the lookup.
     */
    public static  ServiceHistoryFragment Create(ArrayList<SearchItemCollection> collection, ArrayList<ServiceHistoryDetailModel> historyCollection,
         String fromSearch){
        ServiceHistoryFragment fragment=new ServiceHistoryFragment();
        Bundle bundle=new Bundle();
        bundle.putSerializable("historyColletion",historyCollection);
        bundle.putParcelableArrayList("collection",collection);
         bundle.putString("searchType",fromSearch);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be a ServiceHistoryActivity; any other host throws
        // ClassCastException here.
        context=activity=(ServiceHistoryActivity) getActivity();
        // getArguments must be non-null at this point, so the fragment needs arguments set before
        // it is created, as Create does.
        fromSearch=getArguments().getString("searchType");
        util = new IWAUtil(context);
        loader=new ImageLoader(context);
        // The address lookup starts only when util reports GPS as enabled.
        if(util.isGpsEnble()){
            LocationDetector lo=new LocationDetector(context);
            lo.getAddress();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.servicehistory, null);
        Bundle bundle=getArguments();
        // The "searchType" argument picks where the item and history come from; the factory's
        // arguments are read as the scanner's, whatever the search. In that branch only the first
        // element of the parcelled list is used, so that list must not be empty.
        if(fromSearch.equals("scanner search") || bundle.containsKey("historyColletion")) {
            collection = (SearchItemCollection) bundle.getParcelableArrayList("collection").get(0);
            // This replaces the field's initial empty list before initView runs, so the adapter
            // wraps the passed models.
            historyDetailModels = (ArrayList<ServiceHistoryDetailModel>)bundle.getSerializable("historyColletion");
        }else{
            // This branch expects one parcelable item and the history as a JSON string under
            // "historyCollection", a key spelled differently from the factory's.
            collection=bundle.getParcelable("collection");
             manualHistorydata=bundle.getString("historyCollection");
        }
        // initView must run before parseHistoryData, because parsing calls notifyDataSetChanged on
        // the adapter created here.
        initView(view);

        // Only manual search parses history here; scanner search and the factory already gave
        // parsed models in the arguments.
        if(fromSearch.equals("manual search") && manualHistorydata != null)
            parseHistoryData(manualHistorydata);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // This runs on each resume, so coming back from the detail page restores this page's
        // header title and second button.
        activity.changeHeaderTitle("Previous Completed Checks");
        activity.setSecondButtonVisibility();
    }


    /**
     * The header layout is inflated on its own and its views are looked up in it, not in the
     * fragment's view; only the list comes from the main layout.
     */
    private void initView(View view){
         LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         View headerview=inflater.inflate(R.layout.service_history_header,null);

        placeholder=(ImageView)headerview.findViewById(R.id.placeholder);
        picIV=(ImageView)headerview.findViewById(R.id.picIV);
        titleTV1=(TextView)headerview.findViewById(R.id.titleTV1);
        titleTV2=(TextView)headerview.findViewById(R.id.titleTV2);
        imageRL=(RelativeLayout)headerview.findViewById(R.id.imageRL);

         historyLv=(ListView)view.findViewById(R.id.historyLV);

         adapter=new ServiceHistoryAdapter(context,historyDetailModels);
         historyLv.setAdapter(adapter);
         historyLv.setOnItemClickListener(itemClickListener);
         // The header takes list position 0, which is why the click listener ignores position 0
         // and subtracts one.
         historyLv.addHeaderView(headerview);

        // The static Scanner flag chooses the location-oriented header over the item-oriented one.
        if(Scanner.isLocationSiteSearch==true){
            setTitleImageLocation();
       }
        else{
            setTitle_Image();
        }
    }

    /**
     * The photo is loaded from NetworkManager.IMAGE plus the item's photo path, sized to dimen_80
     * in both directions; an empty path shows the placeholder view instead. Two title lines
     * follow.
     */
    private void setTitle_Image(){
        /*  *******   Image ********* */

        if(!collection.itemphotopath.equals(""))
            loader.DisplayImage(NetworkManager.IMAGE + collection.itemphotopath, R.drawable.placeholder, picIV,(int)context.getResources().getDimension(R.dimen.dimen_80),(int)context.getResources().getDimension(R.dimen.dimen_80), -1);
       else
            placeholder.setVisibility(View.VISIBLE);

        /*  *******   Title ********* */

         String dataT1="";
         String  dataT2="";

        // A field holding the literal text "null" is skipped, and each kept part is followed by a
        // space except the last; barcode "B12", item name "Drill" and manufacturer "null" give
        // "B12 Drill " with a trailing space.
        if(!collection.barcode.equals("null"))
            dataT1=collection.barcode+" ";
        if(!collection.getItemname().equals("null"))
            dataT1=dataT1+collection.getItemname()+" ";
        if(!collection.getManufacturer_name().equals("null"))
            dataT1=dataT1+collection.getManufacturer_name();
        titleTV1.setText(dataT1);


        // The second line joins model, location and site the same way; model "null", location "Bay
        // 2" and site "North" give "Bay 2 North".
        if(!collection.model.equals("null"))
            dataT2=dataT2+collection.model+" ";
        if(!collection.locationname.equals("null"))
            dataT2=dataT2+collection.locationname+" ";
        if(!collection.sitename.equals("null"))
            dataT2=dataT2+collection.sitename;
        titleTV2.setText(dataT2);
    }

    /**
     * The image rules match setTitle_Image, but the imageRL container is then hidden, and only
     * titleTV1 is filled; titleTV2 keeps its layout text.
     */
    private void setTitleImageLocation(){
       if(!collection.itemphotopath.equals(""))
           loader.DisplayImage(NetworkManager.IMAGE + collection.itemphotopath, R.drawable.placeholder, picIV,(int)context.getResources().getDimension(R.dimen.dimen_80),(int)context.getResources().getDimension(R.dimen.dimen_80), -1);
        else
           placeholder.setVisibility(View.VISIBLE);

       /*  *******   Title ********* */
        String dataT1 = "";
        imageRL.setVisibility(View.GONE);
        // The order is location, barcode, site; location "Store", barcode "null" and site "North"
        // give "Store North".
        if(!collection.locationname.equals("null"))
            dataT1 = collection.locationname + " ";
        if(!collection.barcode.equals("null"))
            dataT1 = dataT1 + collection.barcode + " ";
        if(!collection.sitename.equals("null"))
            dataT1=dataT1+collection.sitename;

        titleTV1.setText(dataT1);
        // This lets the combined text wrap over several lines instead of being cut to one.
        titleTV1.setSingleLine(false);
    }

    /**
     * The text must be a JSON array of objects; each object becomes one ServiceHistoryDetailModel,
     * and the adapter is refreshed once after the loop.
     */
    private void parseHistoryData( String historydata){
        try {

            JSONArray jsonArray = new JSONArray(historydata);
            // Clearing the existing list keeps the adapter's reference valid; an empty array
            // leaves no rows but still refreshes the adapter.
            historyDetailModels.clear();
            for(int i=0;i<jsonArray.length();i++){

                JSONObject     arrItem = jsonArray.getJSONObject(i);
                // Each plain field is read through ItemList.validateJson by its JSON key, so these
                // key spellings must match the data's.
                String    action = ItemList.validateJson(arrItem, "action");
                String          actionnote = ItemList.validateJson(arrItem, "actionnote");
                String   category_id = ItemList.validateJson(arrItem, "category_id");
                String     complete_date = ItemList.validateJson(arrItem, "complete_date");
                String            end_date = ItemList.validateJson(arrItem, "end_date");
                String    frequency = ItemList.validateJson(arrItem, "frequency");
                String    frequency_id = ItemList.validateJson(arrItem, "frequency_id");
                String    historyid = ItemList.validateJson(arrItem, "historyid");
                String         item_id = ItemList.validateJson(arrItem, "item_id");
                String         itemid = ItemList.validateJson(arrItem, "itemid");
                String         logfirstname = ItemList.validateJson(arrItem, "logfirstname");
                String   loglastname = ItemList.validateJson(arrItem, "loglastname");
                String  manfirstname = ItemList.validateJson(arrItem, "manfirstname");
                String  manlastname = ItemList.validateJson(arrItem, "manlastname");
                String    manservice_check = ItemList.validateJson(arrItem, "manservice_check");
                String    note_field = ItemList.validateJson(arrItem, "note_field");
                String     photo_check = ItemList.validateJson(arrItem, "photo_check");
                String    recservice = ItemList.validateJson(arrItem, "recservice");
                String    recservice_check = ItemList.validateJson(arrItem, "recservice_check");
                String    sercompletedate = ItemList.validateJson(arrItem, "sercompletedate");
                String    serdetail_history = ItemList.validateJson(arrItem, "serdetail_history");
                String      service_id = ItemList.validateJson(arrItem, "service_id");
                String      service_name = ItemList.validateJson(arrItem, "service_name");
                String         service_photoarr="";
                // The photo and signature arrays are kept as JSON text, or as an empty string when
                // the key is absent; a present value that is not an array makes getJSONArray
                // throw, which ends the whole parse.
                if(arrItem.has("service_photoarr"))
                    service_photoarr = arrItem.getJSONArray("service_photoarr").toString();

                String         service_signaturearr="";
                if(arrItem.has("service_signaturearr"))
                    service_signaturearr = arrItem.getJSONArray("service_signaturearr").toString();

                String      service_type = ItemList.validateJson(arrItem, "service_type");
                String      servicephotoid = ItemList.validateJson(arrItem, "servicephotoid");
                String     servicesignatureid = ItemList.validateJson(arrItem, "servicesignatureid");
                String        signature = ItemList.validateJson(arrItem, "signature");
                String      start_date = ItemList.validateJson(arrItem, "start_date");
                String  subfirstname = ItemList.validateJson(arrItem, "subfirstname");
                String sublastname = ItemList.validateJson(arrItem, "sublastname");
                String   submanservice_checkbox = ItemList.validateJson(arrItem, "submanservice_checkbox");
                String   servicetype_rel = ItemList.validateJson(arrItem, "servicetype_rel");
                String service_address = ItemList.validateJson(arrItem, "service_address");

           // Every argument is a positional String, so the order must match the model's
           // constructor exactly; swapping two would still compile but put the values in the wrong
           // fields.
           ServiceHistoryDetailModel historyDetailModel=new ServiceHistoryDetailModel(action , actionnote ,category_id ,complete_date,end_date, frequency  ,frequency_id ,
            historyid ,item_id,itemid ,logfirstname,loglastname,manfirstname,manlastname,
                    manservice_check, note_field ,photo_check ,recservice,recservice_check,sercompletedate ,serdetail_history,
                    service_id,service_name,service_photoarr,service_signaturearr,service_type,servicephotoid,servicesignatureid,
                    signature,start_date,subfirstname, sublastname, submanservice_checkbox,servicetype_rel,service_address);
                historyDetailModels.add(historyDetailModel); // Adding HistoryDetailModel to List
            }
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            // A JSONException stops the loop. Rows added before the failing element stay in the
            // list, but notifyDataSetChanged is skipped, so the list view is not told about them.
            e.printStackTrace();
        }
    }


    AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is the header row, so tapping it does nothing.
            if(position==0)
                return;
            // This maps a list position to a model index: the third data row arrives as position 3
            // and maps to index 2.
            position=position-1;

            ServiceHistoryDetailModel historyDetailModel=historyDetailModels.get(position);
            // Opens the detail page for the current item and the tapped history entry through the
            // host activity's changePage.
            activity.changePage(CompleteServiceHistory.Create(collection, historyDetailModel));
        }
    };

}
