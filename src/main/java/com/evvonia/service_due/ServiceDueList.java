/*
 * Shows a list of due checks in one of three modes chosen by the static searchType. "manual
 * search" shows SearchItem.dueCollection, "AllServiceDue Search" shows the all-users result held
 * in allServicedue, and any other mode fetches the current user's checks from the service_Due
 * endpoint. Each mode filters out entries with frequency id "1" before display. Tapping a row
 * pushes a tag onto ServiceDueActivity.counterList and opens a ServiceReportFragment. The footer's
 * second button requests every user's due checks; a non-empty result opens a new list fragment in
 * "AllServiceDue Search" mode.
 */
package com.evvonia.service_due;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvonia.R;
import com.evvonia.Scanner.ScannerList.ItemList;
import com.evvonia.Scanner.SearchItem;
import com.evvonia.network.BasicNameValuePair;
import com.evvonia.network.NetworkListeners;
import com.evvonia.network.NetworkManager;
import com.evvonia.service_report.ServiceReportFragment;
import com.evvonia.utility.IWAUtil;
import com.evvonia.utility.VariableType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceDueList extends Fragment implements NetworkListeners {
	ServiceDueActivity activity;
	private NetworkManager networkManager;
	private IWAUtil util;
	/**
	 * Both lists are static, so they are shared by every instance of this fragment. collection is
	 * the list the most recently built adapter reads, and it is cleared and refilled in place.
	 */
	private static ArrayList<ServiceDueModelData> collection = new ArrayList<ServiceDueModelData>();
	private static ArrayList<ServiceDueModelData> allServicedue = new ArrayList<ServiceDueModelData>();
	ServiceDueListAdapter adapter;
	Context context;
	TextView item;
	ListView listView;
	List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
	/**
	 * Static and shared by all instances. It is written by onCreate, by onallServiceSearch and by
	 * the activity's checkSearchType, and it is read by onCreateView, onResume and goforSearch.
	 */
	public static String searchType;

	int position = 0;

	/**
	 * Factory that stores the mode under "searchtype" so onCreate can copy it into the static
	 * field.
	 */
	public static ServiceDueList Create(String searchType) {
		ServiceDueList list = new ServiceDueList();
		Bundle bundle = new Bundle();
		bundle.putString("searchtype", searchType);
		list.setArguments(bundle);
		return list;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = activity = (ServiceDueActivity) getActivity();
		// Every instance created overwrites the shared mode; the activity restores the right value
		// from its tag history when the user navigates back.
		searchType = getArguments().getString("searchtype");
		util = new IWAUtil(context);
		networkManager = new NetworkManager(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.search_result, null, false);

		// Empties the shared list before choosing the mode. The first two branches then point
		// collection at a new copy of their source list.
		collection.clear();
		if (searchType.equals("manual search")) {
			collection = (ArrayList<ServiceDueModelData>) getArguments()
					.getSerializable("collection");

			// Copies the list held by SearchItem into a new list, so the filtering below does not
			// change the source.
			collection = new ArrayList<ServiceDueModelData>(SearchItem.dueCollection);
			filterList();
			initViews(view);

		} else if (searchType.equals("AllServiceDue Search")) {

			// Copies the all-users result stored by an earlier onallServiceSearch.
			collection = new ArrayList<ServiceDueModelData>(allServicedue);
			filterList();
			initViews(view);
		} else {
			// Views and adapter are built first, because onItemSearch later fills this same list
			// object and notifies the adapter.
			initViews(view);
			loadData();

		}

		return view;
	}
	
	// Keeps only the entries whose frequency id is not "1"
	private void filterList(){
		// Works in place. For frequency ids "1", "2", "1", "3", two entries remain. Clearing and
		// refilling collection, instead of replacing it, keeps the object the adapter holds.
		ArrayList<ServiceDueModelData> templist = new ArrayList<ServiceDueModelData>();
		for(int i=0;i<collection.size();i++){
			ServiceDueModelData modelData = collection.get(i);
			if(!modelData.frequency_id.equals("1")){
				templist.add(modelData);
			}
		}
		collection.clear();
		collection.addAll(templist);
	}

	private void initViews(View view) {

		item = (TextView) view.findViewById(R.id.item);
		listView = (ListView) view.findViewById(R.id.listView);

		adapter = new ServiceDueListAdapter(collection, context);
		// Header text is the string resource formatted with the entry count left after filtering.
		item.setText(String.format(context.getString(R.string.search_result_found), collection.size()));
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(itemClickListener);

	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			ServiceDueList.this.position = position;
			// Pushed before opening the report, so the activity's back handling drops this tag and
			// restores the mode of the list underneath.
			ServiceDueActivity.counterList.add("Complete Service");
			checkItemType((ServiceDueModelData) parent.getAdapter().getItem(
					position));
		}
	};

	/**
	 * Opens the report for the tapped row, always passing the mode "Service Due" and the row's
	 * model object as the serialized "collection" argument.
	 */
	private void checkItemType(ServiceDueModelData collection) {

		ServiceReportFragment fragment = new ServiceReportFragment();
		Bundle bundle = new Bundle();
		bundle.putString("searchtype", "Service Due");
		bundle.putSerializable("collection", collection);
		fragment.setArguments(bundle);
		activity.changePage(fragment);
		activity.overridePendingTransition(R.anim.slideleft1, R.anim.slideleft2);

	}

	@Override
	public void onResume() {

		super.onResume();

		// Runs on every return to this fragment, so the footer and title match the mode; in
		// all-due mode both right-hand buttons are disabled.
		if (searchType.equals("manual search")) {
			activity.setDueListManualSearch(l);
			activity.changeHeaderTitle("MyChecks Due");
		} else if (searchType.equals("AllServiceDue Search")) {

			activity.changeHeaderTitle("All Checks Due");
			activity.setAllserviceDue();
		} else {
			activity.setDueList(l);
			activity.changeHeaderTitle("MyChecks Due");
		}

	}

	/**
	 * Footer listener that the activity's setters install on this fragment's behalf: the second
	 * button requests all due checks, the third opens search.
	 */
	View.OnClickListener l = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			int id = v.getId();
			switch (id) {

			case R.id.secondButton:
				searchAllServiceDue();
				break;

			case R.id.thirdButton:
				goforSearch();

				break;

			default:
				break;
			}
			// Applied after every click, including ids with no case.
			activity.overridePendingTransition(R.anim.slideright1, R.anim.slideright2);

		}
	};

	
	/**
	 * Same request as loadData, except that "loggeduserdue" is "-1" and the reply is routed to
	 * onallServiceSearch by the ServiceDue request number.
	 */
	private void searchAllServiceDue() {

		String username = (String) util.getFromSharedPreference(
				VariableType.STRING, "username");
		String password = (String) util.getFromSharedPreference(
				VariableType.STRING, "password");
		String timestamp = "" + new Date().getTime();
		String logged_userid = (String) util.getFromSharedPreference(
				VariableType.STRING, "userid");
		String loggeduserdue = "-1";// Get All ServiceDue

		list.clear();
		list.add(new BasicNameValuePair("username", username));
		list.add(new BasicNameValuePair("password", password));
		list.add(new BasicNameValuePair("timestamp", timestamp));
		list.add(new BasicNameValuePair("logged_userid", logged_userid));
		list.add(new BasicNameValuePair("loggeduserdue", loggeduserdue));

		util.showProgressDialog("Loading...");
		// The request number is what onResultSuccess uses to tell this reply apart from the
		// per-user load.
		networkManager.getData(NetworkManager.API + "service_Due", "POST", list,
				networkManager.isNetworkAvailable(), this,
				NetworkListeners.ServiceDue);
		
		
	}

	private void goforSearch() {
		// Tag pushed so that going back from the search screen pops it; the search tag is not one
		// of the three modes, so searchType is left unchanged.
		ServiceDueActivity.counterList.add("Search Item");
		activity.changePage(SearchItem.Create(searchType,false));
	}

	/**
	 * Builds the per-user request from the stored username, password and user id, plus the current
	 * time in milliseconds as the timestamp. The list is cleared first because the field is reused
	 * across requests.
	 */
	private void loadData() {

		String username = (String) util.getFromSharedPreference(
				VariableType.STRING, "username");
		String password = (String) util.getFromSharedPreference(
				VariableType.STRING, "password");
		String timestamp = "" + new Date().getTime();
		String logged_userid = (String) util.getFromSharedPreference(
				VariableType.STRING, "userid");
		String loggeduserdue = "0";// 0=userwise

		list.clear();
		list.add(new BasicNameValuePair("username", username));
		list.add(new BasicNameValuePair("password", password));
		list.add(new BasicNameValuePair("timestamp", timestamp));
		list.add(new BasicNameValuePair("logged_userid", logged_userid));
		list.add(new BasicNameValuePair("loggeduserdue", loggeduserdue));

		util.showProgressDialog("Loading...");
		networkManager.getData(NetworkManager.API + "service_Due", "POST", list,
				networkManager.isNetworkAvailable(), this,
				NetworkListeners.itemLookup2);

	}

	@Override
	public void onResultSuccess(String result, int requestNo) {

		// Each known request hides the progress dialog before parsing; other request numbers are
		// ignored.
		switch (requestNo) {

		case NetworkListeners.itemLookup2:
			util.hideProgressDialog();
			onItemSearch(result);
			break;

		case NetworkListeners.ServiceDue:
			util.hideProgressDialog();
			onallServiceSearch(result);
			break;

		}

	}

	/**
	 * Parses the all-users reply into the static allServicedue. If the list is not empty, it opens
	 * a new fragment in "AllServiceDue Search" mode, whose onCreateView copies and filters that
	 * list.
	 */
	private void onallServiceSearch(String result) {
		try {

			allServicedue.clear();

			JSONObject jsonObject = new JSONObject(result);
			// getJSONArray throws if the key is missing, so a reply without "service_due" ends in
			// the catch block and shows the alert.
			JSONArray arrResults = jsonObject.getJSONArray("service_due");
			JSONObject jsonObject2 = new JSONObject();
			if (arrResults != null && arrResults.length() > 0) {
				for (int j = 0; j < arrResults.length(); j++) {
					jsonObject2 = arrResults.getJSONObject(j);
					String barcode = ItemList.validateJson(
							jsonObject2, "barcode");
					String categoryid = ItemList.validateJson(
							jsonObject2, "categoryid");
					String categoryname = ItemList.validateJson(
							jsonObject2, "categoryname");
					String condition_id = ItemList.validateJson(
							jsonObject2, "condition_id");
					String condition_name = ItemList.validateJson(
							jsonObject2, "condition_name");
					String due_date = ItemList.validateJson(
							jsonObject2, "due_date");

					String frequency = ItemList.validateJson(
							jsonObject2, "frequency");

					String frequency_id = ItemList.validateJson(
							jsonObject2, "frequency_id");

					String item_manu = ItemList.validateJson(
							jsonObject2, "item_manu");
					String item_manu_name = ItemList.validateJson(
							jsonObject2, "item_manu_name");
					String itemid = ItemList.validateJson(
							jsonObject2, "itemid");
					String locationid = ItemList.validateJson(
							jsonObject2, "locationid");
					String locationname = ItemList.validateJson(
							jsonObject2, "locationname");
					String manufacturer = ItemList.validateJson(
							jsonObject2, "manufacturer");
					String manufacturer_name = ItemList.validateJson(
							jsonObject2, "manufacturer_name");
					String model = ItemList.validateJson(
							jsonObject2, "model");
										String owner_name = ItemList.validateJson(
							jsonObject2, "owner_name");
										String owner_now = ItemList.validateJson(
							jsonObject2, "owner_now");
										String photo_id = ItemList.validateJson(
							jsonObject2, "photo_id");
										String service_id = ItemList.validateJson(
							jsonObject2, "service_id");
										 String service_name = ItemList.validateJson(
							jsonObject2, "service_name");
										String site = ItemList.validateJson(
							jsonObject2, "site");
										String siteid = ItemList.validateJson(
							jsonObject2, "siteid");
										String sitename = ItemList.validateJson(
							jsonObject2, "sitename");
										 String start_date = ItemList.validateJson(
							jsonObject2, "start_date");
										 String supplier_name = ItemList.validateJson(
							jsonObject2, "supplier_name");
										 String userphotopath = ItemList.validateJson(
							jsonObject2, "userphotopath");
										String userphototitle = ItemList.validateJson(
							jsonObject2, "userphototitle");
											String servicetype_rel = ItemList.validateJson(
							jsonObject2, "servicetype_rel");
											String service_type = ItemList.validateJson(
							jsonObject2, "service_type");
											 String category_of_check = ItemList.validateJson(
							jsonObject2, "category_of_check");

					// The model constructor takes these thirty-one strings positionally, so the
					// argument order must match its parameter list.
					ServiceDueModelData modelData = new ServiceDueModelData(
							barcode, categoryid, categoryname, condition_id,
							condition_name, due_date, frequency,
							frequency_id, item_manu, item_manu_name,
							itemid, locationid, locationname,
							manufacturer, manufacturer_name, model,
							owner_name, owner_now, photo_id,
							service_id, service_name, site,
							siteid, sitename, start_date,
							supplier_name, userphotopath, userphototitle,
							servicetype_rel, service_type, category_of_check);

					allServicedue.add(modelData);


				}
			}
			// An empty array and a missing key both end with the same alert, and in both cases no
			// screen is opened.
			if(allServicedue.size()==0){
				util.showAlertMessage("No Checks Due ! All checks have been completed");
			}else{
				// This instance is used only to take the class name for the back-stack entry name.
				ServiceDueList list = new ServiceDueList();
				// The mode and its tag are recorded before the page change, so going back from the
				// new fragment drops this tag and restores the mode underneath.
				searchType="AllServiceDue Search";
				ServiceDueActivity.counterList.add("AllServiceDue Search");
				String backStateName = list.getClass().getName();
				activity.changePage(Create("AllServiceDue Search"),backStateName+"3");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			util.showAlertMessage("No Checks Due ! All checks have been completed");

		}
	}

	/**
	 * Parses the per-user reply into the shared collection that the adapter was bound to in
	 * initViews.
	 */
	public void onItemSearch(String result) {

		collection.clear();

		try {

		JSONObject jsonObject = new JSONObject(result);
		JSONArray arrResults = jsonObject.getJSONArray("service_due");
		JSONObject jsonObject2 = new JSONObject();
		// Every step from here to the adapter refresh runs only when the array has at least one
		// entry. An empty array leaves the list and header as initViews set them.
		if (arrResults != null && arrResults.length() > 0) {
			for (int j = 0; j < arrResults.length(); j++) {
				jsonObject2 = arrResults.getJSONObject(j);
				String barcode = ItemList.validateJson(
						jsonObject2, "barcode");
				String categoryid = ItemList.validateJson(
						jsonObject2, "categoryid");
				String categoryname = ItemList.validateJson(
						jsonObject2, "categoryname");
				String condition_id = ItemList.validateJson(
						jsonObject2, "condition_id");
				String condition_name = ItemList.validateJson(
						jsonObject2, "condition_name");
				String due_date = ItemList.validateJson(
						jsonObject2, "due_date");

				String frequency = ItemList.validateJson(
						jsonObject2, "frequency");

				String frequency_id = ItemList.validateJson(
						jsonObject2, "frequency_id");

				String item_manu = ItemList.validateJson(
						jsonObject2, "item_manu");
				String item_manu_name = ItemList.validateJson(
						jsonObject2, "item_manu_name");
				String itemid = ItemList.validateJson(
						jsonObject2, "itemid");
				String locationid = ItemList.validateJson(
						jsonObject2, "locationid");
				String locationname = ItemList.validateJson(
						jsonObject2, "locationname");
				String manufacturer = ItemList.validateJson(
						jsonObject2, "manufacturer");
				String manufacturer_name = ItemList.validateJson(
						jsonObject2, "manufacturer_name");
				String model = ItemList.validateJson(
						jsonObject2, "model");
									String owner_name = ItemList.validateJson(
						jsonObject2, "owner_name");
									String owner_now = ItemList.validateJson(
						jsonObject2, "owner_now");
									String photo_id = ItemList.validateJson(
						jsonObject2, "photo_id");
									String service_id = ItemList.validateJson(
						jsonObject2, "service_id");
									 String service_name = ItemList.validateJson(
						jsonObject2, "service_name");
									String site = ItemList.validateJson(
						jsonObject2, "site");
									String siteid = ItemList.validateJson(
						jsonObject2, "siteid");
									String sitename = ItemList.validateJson(
						jsonObject2, "sitename");
									 String start_date = ItemList.validateJson(
						jsonObject2, "start_date");
									 String supplier_name = ItemList.validateJson(
						jsonObject2, "supplier_name");
									 String userphotopath = ItemList.validateJson(
						jsonObject2, "userphotopath");
									String userphototitle = ItemList.validateJson(
						jsonObject2, "userphototitle");
										String servicetype_rel = ItemList.validateJson(
						jsonObject2, "servicetype_rel");
										String service_type = ItemList.validateJson(
						jsonObject2, "service_type");
										 String category_of_check = ItemList.validateJson(
						jsonObject2, "category_of_check");

				ServiceDueModelData modelData = new ServiceDueModelData(
						barcode, categoryid, categoryname, condition_id,
						condition_name, due_date, frequency,
						frequency_id, item_manu, item_manu_name,
						itemid, locationid, locationname,
						manufacturer, manufacturer_name, model,
						owner_name, owner_now, photo_id,
						service_id, service_name, site,
						siteid, sitename, start_date,
						supplier_name, userphotopath, userphototitle,
						servicetype_rel, service_type, category_of_check);

				collection.add(modelData);
			}
			
			// This count is taken before filtering. If every entry has frequency id "1", the
			// filtered list is empty but this alert is not shown; when it is shown, its button
			// finishes the activity.
			if(collection.size()==0){
				util.showAlertMessage("No Checks Due ! All checks have been completed",new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						getActivity().finish();
					}
				});
			}
			
			filterList();
			
			item.setText(String.format(context.getString(R.string.search_result_found), collection.size()));

			// This refresh works because filterList and the parsing loop both modified the list
			// object the adapter holds, not a replacement.
			adapter.notifyDataSetChanged();
		}

		} catch (JSONException e) {
			e.printStackTrace();
			util.showAlertMessage("No Checks Due ! All checks have been completed");
		}

		
	}

	@Override
	public void onResultFailure(String failure, int requestNo) {
		util.hideProgressDialog();
		util.showAlertMessage(failure);
	}
}
