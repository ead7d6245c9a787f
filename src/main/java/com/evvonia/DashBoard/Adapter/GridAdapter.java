/*
 * Supplies dashboard tiles to an Android adapter-backed view from a fixed list of eight Items
 * built in the constructor. getView inflates the gridviewrow layout only when no recycled view is
 * passed in. It then binds the item's drawable and name. Finally addGridvalidation shows or hides
 * a counter badge from static counts held on DashBoard. Item ids are not in list order, so a
 * tile's position and its id usually differ.
 */
package com.evvonia.DashBoard.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvonia.DashBoard.Collection.Item;
import com.evvonia.DashBoard.DashBoard;
import com.evvonia.R;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter {
	public ArrayList<Item> itemArrayList = new ArrayList<Item>();
	Context context;

	public GridAdapter(Context context) {
		// setList reads no context, so filling the list before the context is stored has no effect
		// on its result.
		setList();
		this.context = context;
	}

	/**
	 * The order of the adds is the display order. The ids run 1,3,2,4,8,5,6,7, so for example
	 * position 1 holds id 3.
	 */
	private void setList() {
		itemArrayList.add(new Item(1, "Complete Check", R.drawable.check));
		itemArrayList.add(new Item(3, "Check History", R.drawable.history));
		itemArrayList.add(new Item(2, "MyChecks Due", R.drawable.due));
		itemArrayList.add(new Item(4, "View Documents", R.drawable.icon_view_documents));
		itemArrayList.add(new Item(8, "Scanner", R.drawable.document_scanner));
		itemArrayList.add(new Item(5, "Current Faults", R.drawable.icon_current_fault));
		itemArrayList.add(new Item(6, "Report Fault", R.drawable.icon_report_fault));
		itemArrayList.add(new Item(7, "Fix/Update Fault", R.drawable.icon_fix_item));
	}

	public int getCount() {
		return itemArrayList.size();
	}

	public Item getItem(int position) {
		return itemArrayList.get(position);
	}

	/**
	 * Returns the position, not the Item id: position 1 yields 1 even though that tile's id is 3.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup paramViewGroup) {
		ItemHolder holder = null;
		// Only inflates when there is nothing to recycle. The child views are looked up again
		// below on every call, whether the view was recycled or not.
		if (convertView == null) {
			holder = new ItemHolder();
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.gridviewrow, null, false);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();

		}
		holder = new ItemHolder();
		holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
		holder.textView = (TextView) convertView.findViewById(R.id.textView);
		holder.counterTV = (TextView) convertView.findViewById(R.id.counterTV);
		Item item = getItem(position);
		holder.imageView.setBackgroundResource(item.getDrawable());
		holder.textView.setText(item.getName());
		addGridvalidation(holder, item, convertView);
		return convertView;
	}

	/**
	 * Picks the tile by its display name, so renaming a tile in setList drops its badge. Current
	 * Faults shows DashBoard.currentfault and MyChecks Due shows DashBoard.servicedue_count, each
	 * only when above zero. Each branch also clears the matching DashBoard first-render flag.
	 */
	private void addGridvalidation(ItemHolder holder, Item item, View convertView) {

		int servicedue_count = DashBoard.safetyDueCount;
		int currentfault = DashBoard.currentfault;
		if (item.getName().equals("Current Faults")) {
			DashBoard.isfirstfault = false;
			if (currentfault > 0) {

				holder.counterTV.setVisibility(View.VISIBLE);
				// Pads the count with spaces, so 3 is shown as " 3 ".
				holder.counterTV.setText(" " + currentfault + " ");
				Log.d("current fault adpter ", "" + currentfault);
			} else {
				// The badge is hidden explicitly because a recycled row may still show a badge
				// from an earlier count.
				holder.counterTV.setVisibility(View.GONE);
			}

		}
		if (item.getName().equals("MyChecks Due")) {
			DashBoard.isfirstservice = false;
			if (DashBoard.servicedue_count > 0) {
				holder.counterTV.setVisibility(View.VISIBLE);
				holder.counterTV.setText(" " + DashBoard.servicedue_count + " ");

			} else {
				holder.counterTV.setVisibility(View.GONE);
			}
		}

	}

	private class ItemHolder {
		ImageView imageView;
		TextView textView;
		TextView counterTV;
	}

}
