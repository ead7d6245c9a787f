/*
 * Lists fault records and their items, showing either the "Missing" ones or all others depending
 * on the static CurrentFaultActivity.isMissing2 flag. onCreate reads the item and fault lists from
 * the arguments. onCreateView splits them by index into missing and not-missing pairs before the
 * adapter is built over the chosen half. Tapping a row opens CurrentFault with that row's item and
 * fault. In the non-missing mode, the header's second button reopens this fragment in missing
 * mode, and its third button returns to DashBoard.
 */
package com.evvonia.CurrentFault;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvonia.DashBoard.DashBoard;
import com.evvonia.R;
import com.evvonia.Scanner.ScannerList.ItemListAdapter;
import com.evvonia.Scanner.collection.SearchItemCollection;
import com.evvonia.network.BasicNameValuePair;
import com.evvonia.network.NetworkListeners;
import com.evvonia.network.NetworkManager;
import com.evvonia.utility.IWAUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchCurrentFaultList extends Fragment implements NetworkListeners {
    CurrentFaultActivity activity;
    ListView listView;
    TextView item;
    TextView location;
    RelativeLayout locrel;
    ItemListAdapter adapter;
    Context context;
    private NetworkManager manager;

    private IWAUtil util;
    /**
     * Static, so every instance shares it; onCreate replaces it with the argument list, which
     * pairs by index with faultsHistoryArrayList.
     */
    static ArrayList<SearchItemCollection> collection = new ArrayList<SearchItemCollection>();
    /**
     * Static and shared across instances; setFaults clears and refills it whenever a view is
     * created.
     */
    static ArrayList<SearchItemCollection> missingCollection = new ArrayList<SearchItemCollection>();
    ArrayList<SearchItemCollection> notMissingCollection = new ArrayList<SearchItemCollection>();
    ArrayList<FaultsHistory> faultsHistoryArrayList = new ArrayList<FaultsHistory>();
    ArrayList<FaultsHistory> missingFaults = new ArrayList<FaultsHistory>();
    ArrayList<FaultsHistory> notMissingFaults = new ArrayList<FaultsHistory>();
    /**
     * Index of the last tapped row; checkItemType reads it to pick from the split lists.
     */
    int position = 0;


    /**
     * The keys "collection" and "faultList" are the ones onCreate reads. The item list needs at
     * least as many entries as the fault list, because setFaults indexes both by the same counter.
     */
    public static SearchCurrentFaultList Create(ArrayList<SearchItemCollection> collectionArrayList, ArrayList<FaultsHistory> faultsHistories) {
        SearchCurrentFaultList searchEditFragment = new SearchCurrentFaultList();
        Bundle args = new Bundle();
        args.putParcelableArrayList("collection", collectionArrayList);
        args.putSerializable("faultList", faultsHistories);
        searchEditFragment.setArguments(args);
        return searchEditFragment;

    }


    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int clickedPosition, long id) {

            // Stored first because checkItemType looks rows up through this field, not through the
            // item passed to it.
            position = clickedPosition;
            checkItemType((SearchItemCollection) parent.getAdapter().getItem(clickedPosition));
        }
    };

    List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (CurrentFaultActivity) getActivity();

        context = activity;
        // Both Create and showMissingItem set these keys, so the fragment must be built by one of
        // them.
        collection = getArguments().getParcelableArrayList("collection");
        faultsHistoryArrayList = (ArrayList<FaultsHistory>) getArguments().getSerializable("faultList");

        util = new IWAUtil(context);
        manager=new NetworkManager(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.search_result, null, false);
        // Must run before initViews, because the adapter wraps the split lists that setFaults
        // fills.
        setFaults();
        initViews(v);
        if (CurrentFaultActivity.isMissing2)
            item.setText(String.format(context.getString(R.string.search_result_found), missingCollection.size()));
        else
            item.setText(String.format(context.getString(R.string.search_result_found), notMissingCollection.size()));
        return v;
    }

    private void initViews(View v) {
        item = (TextView) v.findViewById(R.id.item);
        locrel = (RelativeLayout) v.findViewById(R.id.locationnameview);
        listView = (ListView) v.findViewById(R.id.listView);
        location = (TextView) v.findViewById(R.id.locationtxt);
        if (CurrentFaultActivity.isMissing2) {
            adapter = new ItemListAdapter(missingCollection, context);
            item.setText(String.format(context.getString(R.string.search_result_found), missingCollection.size()));
        } else {
            item.setText(String.format(context.getString(R.string.search_result_found), notMissingCollection.size()));
            adapter = new ItemListAdapter(notMissingCollection, context);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    private void checkItemType(SearchItemCollection collections) {

        if (CurrentFaultActivity.isMissing2) {
            CurrentFault frag = new CurrentFault();
            SearchItemCollection collection = missingCollection.get(position);
            // For statuses [Missing, Open, Missing], the missing lists hold pairs 0 and 2, so
            // tapping row 1 opens item 2 together with fault 2.
            FaultsHistory fault = missingFaults.get(position);
            Bundle args = new Bundle();
            args.putParcelable("collection", collection);
            args.putSerializable("FaultData",fault);
            frag.setArguments(args);
            activity.changePage(frag);
        } else {
            CurrentFault frag = new CurrentFault();
            SearchItemCollection collection = notMissingCollection.get(position);
            FaultsHistory fault = notMissingFaults.get(position);
            Bundle args = new Bundle();
            args.putParcelable("collection", collection);
            args.putSerializable("FaultData",fault);
            frag.setArguments(args);
            activity.changePage(frag);
        }
        // Applied after the page change so the slide animation accompanies it.
        activity.overridePendingTransition(R.anim.slideleft1,
                R.anim.slideleft2);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Missing mode hands the header to the activity's missing view; otherwise the header
        // buttons are routed to l.
        if (CurrentFaultActivity.isMissing2) {
            activity.changeHeaderTitle("Current Missing Assets");
            activity.setMisingView();
        } else {
            activity.changeHeaderTitle(getString(R.string.currentdamage));
            activity.setSecondButtonClick(l);
        }
    }

    View.OnClickListener l = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.secondButton:
                    showMissingItem();

                    break;
                // Finishes the current activity before starting DashBoard, so back navigation does
                // not return here.
                case R.id.thirdButton:

                    activity.finish();
                    Intent i = new Intent(context, DashBoard.class);
                    activity.startActivity(i);
                    activity.overridePendingTransition(
                            R.anim.slideright1, R.anim.slideright2);

                    break;
            }
        }

    };

    private void showMissingItem() {
        // The mode switches only if the last split found a missing fault. The flag is set before
        // the new fragment is created so that its onCreateView shows the missing half. The new
        // fragment gets the same full lists and splits them again.
        if (missingFaults.size() > 0) {
            CurrentFaultActivity.isMissing2 = true;
            SearchCurrentFaultList frag = new SearchCurrentFaultList();
            Bundle args = new Bundle();
            args.putParcelableArrayList("collection", collection);
            args.putSerializable("faultList", faultsHistoryArrayList);
            frag.setArguments(args);
            activity.changePage(frag);
        } else {
            util.showAlertMessage("No Missing Fault Found!");
        }
    }

    private void getData() {
        missingCollection = getArguments().getParcelableArrayList("collection");
        missingFaults = (ArrayList<FaultsHistory>) getArguments().getSerializable("data");
        item.setText(String.format(context.getString(R.string.search_result_found), missingCollection.size()));

        adapter.notifyDataSetChanged();
    }

    // Splits the faults and their items into missing and not missing ones
    private void setFaults() {
        missingCollection.clear();
        missingFaults.clear();
        notMissingFaults.clear();
        notMissingCollection.clear();
        for (int x = 0; x < faultsHistoryArrayList.size(); x++) {
            // The comparison is exact and case-sensitive: "missing" counts as not missing, and
            // statusname must be non-null.
            if (faultsHistoryArrayList.get(x).statusname.equals("Missing")) {
                missingFaults.add(faultsHistoryArrayList.get(x));
                missingCollection.add(collection.get(x));
            } else {
                notMissingFaults.add(faultsHistoryArrayList.get(x));
                notMissingCollection.add(collection.get(x));
            }
        }
    }

    /**
     * Successful responses need no handling here; only failures produce an alert.
     */
    @Override
    public void onResultSuccess(String result, int requestNo) {

    }

    @Override
    public void onResultFailure(String failure, int requestNo) {
        util.showAlertMessage(failure);
    }
}
