/*
 * Shows a list of scanned items and lets the user tap rows to mark each one present or missing,
 * then posts both groups of item ids to the server. The item list arrives through fragment
 * arguments. The on/off flags live in a boolean array that this fragment shares with
 * ManualMissingAdapter. The host CurrentFaultActivity owns the action buttons, and onResume gives
 * it this fragment's click listener. Server replies come back through the NetworkListeners
 * callbacks, which close the progress dialog.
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
import com.evvonia.Scanner.collection.SearchItemCollection;
import com.evvonia.network.BasicNameValuePair;
import com.evvonia.network.NetworkListeners;
import com.evvonia.network.NetworkManager;
import com.evvonia.utility.IWAUtil;
import com.evvonia.utility.VariableType;

import java.util.ArrayList;
import java.util.List;

public class CurrentFaultMissingManual extends Fragment implements NetworkListeners
{
	Context context;
	ArrayList<SearchItemCollection> collection=new ArrayList<SearchItemCollection>();
	ArrayList<FaultsHistory> faultsHistoryArrayList=new ArrayList<FaultsHistory>();
	CurrentFaultActivity activity;
	ListView listView;
	TextView location,item;
	private boolean[] bool;
	ManualMissingAdapter adapter;
	private IWAUtil util;
	RelativeLayout locrel;
	private  String MissingManual_Search="MISSING ITEMS";
	int position=0;
	private NetworkManager manager;

	/**
	 * Arguments go into a Bundle rather than a constructor, so the system can rebuild the fragment
	 * with the same data.
	 */
	public static CurrentFaultMissingManual Create(ArrayList<SearchItemCollection> collection, ArrayList<FaultsHistory> faultsHistoryArrayList) {
		CurrentFaultMissingManual currentFaultMissingManual = new CurrentFaultMissingManual();
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("collection", collection);
		bundle.putSerializable("faultList", faultsHistoryArrayList);
		currentFaultMissingManual.setArguments(bundle);
		return currentFaultMissingManual;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This cast requires the host to be a CurrentFaultActivity, because onResume and the
		// button listener call methods on it.
		context=activity=(CurrentFaultActivity) getActivity();
		collection=getArguments().getParcelableArrayList("collection");

		util=new IWAUtil(context);
		manager=new NetworkManager(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.search_result, null,false);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		item=(TextView) view.findViewById(R.id.item);
		locrel=(RelativeLayout) view.findViewById(R.id.locationnameview);
		listView=(ListView) view.findViewById(R.id.listView);
		location=(TextView) view.findViewById(R.id.locationtxt);
		// Each item gets one flag, and every flag starts false, so each item counts as missing
		// until it is tapped. The adapter holds this same array, so changes here show after a
		// refresh.
		bool=new boolean[collection.size()];
		adapter=new ManualMissingAdapter(collection,context,bool);
		item.setText(String.format(context.getString(R.string.search_result_found), collection.size()));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
	}

	private AdapterView.OnItemClickListener itemClickListener =new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {

			// The index is saved in the field because checkItemType picks the flag by this field,
			// not by its item argument.
			CurrentFaultMissingManual.this.position=position;
			checkItemType((SearchItemCollection) parent.getAdapter().getItem(position));
		}

	};

	// Toggles the present/missing flag of the tapped row
	private void checkItemType(SearchItemCollection collection) {

		if(bool[position]==true) {
			bool[position] = false;
		} else{
			bool[position] = true;
		}

		// Redraws the rows so the adapter shows the flag that was just flipped.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
		activity.changeHeaderTitle("Current Missing Assets");
		// This runs on every resume, so the activity's buttons always reach this fragment's
		// listener.
		activity.setManualMisingView(l);
	}

	/**
	 * The list is reused for every submit, and submitItems clears it first so parameters do not
	 * pile up.
	 */
	List<BasicNameValuePair> list=new ArrayList<>();

	private void submitItems() {

		String username = (String) util.getFromSharedPreference(VariableType.STRING, "username");
		String password = (String) util.getFromSharedPreference(VariableType.STRING, "password");
		String item_found="";
		String item_not_found="";
		// Splits the item ids by flag into two comma-separated strings. For example, ids A, B and
		// C with flags true, false, true give items_present "A,C" and items_missing "B".
		for(int x=0;x<collection.size();x++){
			if(bool[x]){
				if(item_found.isEmpty()){
					item_found=collection.get(x).itemid;
				} else{
					item_found=item_found + "," + collection.get(x).itemid;
				}
			}
			else{
				if(item_not_found.isEmpty()){
					item_not_found=collection.get(x).itemid;
				} else{
					item_not_found=item_not_found + "," + collection.get(x).itemid;
				}
			}
		}
		list.clear();
		list.add(new BasicNameValuePair("username", username));
		list.add(new BasicNameValuePair("password", password));
		list.add(new BasicNameValuePair("items_present", item_found));
		list.add(new BasicNameValuePair("items_missing", item_not_found));

		Log.d("username", username);
		Log.d("items_present", item_found);
		Log.d("items_missing", item_not_found);

		// The dialog opens before the request, and each callback closes it.
		util.showProgressDialog("Loading...");
		// The itemfound request number lets onResultSuccess tell which reply this is.
		manager.getData(NetworkManager.API + "setMissingFound", "POST", list, manager.isNetworkAvailable(), this, NetworkListeners.itemfound);

	}

	View.OnClickListener l=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id=v.getId();
			switch (id) {
				case R.id.secondButton:
					submitItems();
					break;
				case R.id.thirdButton:
					// Closes this screen and opens the dashboard with a slide-right animation.
					activity.finish();
					Intent intent=new Intent(context,DashBoard.class);
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.slideright1, R.anim.slideright2);
					break;
			}
		}
	};

	@Override
	public void onResultSuccess(String result, int requestNo) {

		switch (requestNo) {
			// Only the itemfound reply is handled, and the result body is not read.
			case NetworkListeners.itemfound:

				util.hideProgressDialog();
				break;

		}
	}

	@Override
	public void onResultFailure(String failure, int requestNo) {
		// Every failure, whatever its request number, closes the dialog and shows the failure
		// text.
		util.hideProgressDialog();
		util.showAlertMessage(failure);
	}
}
