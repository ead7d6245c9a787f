/*
 * Shows service history entries as single-line text rows. Each row joins, with spaces, the
 * reformatted completion date, service name, service type, logfirstname and loglastname of one
 * ServiceHistoryDetailModel.
 */
package com.evvonia.service_history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvonia.R;

import java.util.ArrayList;

public class ServiceHistoryAdapter extends BaseAdapter
{
	Context context;
	ArrayList<ServiceHistoryDetailModel> list;
	
	public ServiceHistoryAdapter(Context context,ArrayList<ServiceHistoryDetailModel> list)
	{
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position) 
	{ 
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position; 
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Recycled rows are reused. The textviewspinner layout's root must be a TextView, because
		// the row view is cast to one below.
		if(convertView==null)
		{
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.textviewspinner, null);
		}

		TextView txt = (TextView) convertView;
		
		ServiceHistoryDetailModel model = list.get(position);
		txt.setText(getcompleteDate(model.complete_date) + " "+ model.service_name + " " + model.service_type + " " + model.logfirstname +" "+ model.loglastname);

		return convertView;
	}

	/**
	 * Takes the part before the first space, in the form "y-m-d", and returns it as "d/m/y". null,
	 * "null", "" and "N/A" come back unchanged. If that part has fewer than three hyphen-separated
	 * pieces, the index error is caught and just the first part is returned, so "abc def" gives
	 * "abc".
	 */
	public static String getcompleteDate(String complete_date) {
		if(complete_date!=null)
			if(!complete_date.equals("null"))
				if(!complete_date.equals(""))
					if(!complete_date.equals("N/A")){
						try{

							String[] date_arr = complete_date.split(" ");
							complete_date = date_arr[0];
							String[] arr1 = complete_date.split("-");
							String y = arr1[0];
							String m = arr1[1];
							String d = arr1[2];
							complete_date = d + "/" + m + "/" + y;
						}
						catch(Exception e){
							e.printStackTrace();
						}

					}

		return complete_date;
	}
}
