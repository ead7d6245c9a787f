package com.evvonia.Scanner.ScannerList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvonia.R;
import com.evvonia.Scanner.collection.SearchItemCollection;

import java.util.ArrayList;

/**
 * One text row per item found. It keeps the caller's list, so rows the caller adds later show after
 * notifyDataSetChanged.
 */
public class ItemListAdapter extends BaseAdapter {

	ArrayList<SearchItemCollection> list;
	LayoutInflater inflater;

	public ItemListAdapter(ArrayList<SearchItemCollection> list, Context context) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public SearchItemCollection getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are cast directly, so the root of search_result_row must be a TextView.
		TextView textView = (TextView) convertView;
		if (textView == null) {
			textView = (TextView) inflater.inflate(R.layout.search_result_row, null, false);
		}
		SearchItemCollection item = list.get(position);
		// Empty parts and the text "null" are left out, as in ServiceReportFragment's titles.
		StringBuilder text = new StringBuilder();
		for (String part : new String[]{item.barcode, item.getItemname(), item.getManufacturer_name(), item.model,
				item.locationname, item.sitename}) {
			if (part != null && !part.isEmpty() && !part.equals("null")) {
				text.append(text.length() == 0 ? "" : " ").append(part);
			}
		}
		textView.setText(text);
		return textView;
	}
}
