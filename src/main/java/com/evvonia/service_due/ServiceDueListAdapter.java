/*
 * Presents service-due entries as single-line text rows. The row text depends on the entry's
 * servicetype_rel, and each row starts with the due date reordered by getDueDate.
 */
package com.evvonia.service_due;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvonia.R;

import java.util.List;

public class ServiceDueListAdapter extends BaseAdapter {

	Context context;
	List<ServiceDueModelData> list;

	LayoutInflater inflater;

	public ServiceDueListAdapter(List<ServiceDueModelData> list, Context context) {
		this.context = context;
		// Keeps the caller's list reference, so when ServiceDueList changes that list and calls
		// notifyDataSetChanged the rows update.
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ServiceDueModelData getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an id does not identify an entry once the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row layout's root is cast to a TextView, and a recycled row is reused as is.
		TextView textView = (TextView) convertView;
		ServiceDueModelData collection = list.get(position);
		if (textView == null)
			textView = (TextView) inflater.inflate(R.layout.search_result_row,
					null, false);

		// "service" rows show the item and manufacturer details, "location" rows show the site,
		// location and service type, and any other value shows the site and service type only.
		if (collection.servicetype_rel.equals("service")) {
			textView.setText(getDueDate(collection)+ " " + collection.service_name + " "
					+ collection.locationname + " " + collection.barcode + " "
					+ collection.item_manu_name + " " + collection.manufacturer_name
					 + " " + collection.model);

		} else if (collection.servicetype_rel.equals("location")) {

			textView.setText(getDueDate(collection)+ " " + collection.service_name + " "
					+ collection.sitename + " " + collection.locationname + " "
					+ collection.barcode + " " + collection.service_type);

		} else {

			textView.setText(getDueDate(collection)+ " " + collection.service_name + " "
					+ collection.sitename + " " + collection.barcode + " "
					+ collection.service_type);
		}

		return textView;
	}
	
	// Turns "yyyy-MM-dd ..." into "dd/MM/yyyy"
	private String getDueDate(ServiceDueModelData collection){
		String date = collection.due_date;
		// Empty values and the literal markers "N/A" and "null" are returned unchanged. Otherwise
		// only the text before the first space is split on "-", and its three parts are written in
		// reverse order with "/" between them.
		if(date!=null && !date.equals("") && !date.equals("N/A") && !date.equals("null")){
			String [] arr = date.split(" ");
			String [] arr2 = arr[0].split("-");
			date=arr2[2]+"/"+arr2[1]+"/"+arr2[0];
		
		}
		return date;
	}
	
}
