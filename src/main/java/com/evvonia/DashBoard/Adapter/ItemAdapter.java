/*
 * Feeds a paged drag-and-drop grid of dashboard tiles and keeps the arrangement per user id in
 * shared preferences. The constructor loads the saved pages as JSON and builds one default page of
 * seven tiles only when nothing usable was loaded. Screen size picks a 3×3 or 4×4 grid. view
 * builds each tile, sends clicks to the ClickListener and passes long presses to the grid. The
 * grid changes pages through swapItems and the move methods. onTouch, registered as the grid's
 * touch-up callback, drops empty pages, adjusts the activity's current page number and writes the
 * layout back.
 */
package com.evvonia.DashBoard.Adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ca.laplanete.mobile.pageddragdropgrid.OnTouchUp;
import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGrid;
import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGridAdapter;

import com.evvonia.DashBoard.Collection.Item;
import com.evvonia.DashBoard.Collection.Page;
import com.evvonia.DashBoard.DashBoard;
import com.evvonia.R;
import com.evvonia.SplashActivity;
import com.evvonia.utility.IWAUtil;
import com.evvonia.utility.VariableType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemAdapter implements PagedDragDropGridAdapter, OnTouchUp {
	private final String ITEMDATA = "itemdata";
	/**
	 * Public static, so these badge views outlive this adapter and are reachable without an
	 * instance; they are assigned in addGridvalidation.
	 */
	public static TextView safetcheckTV, servicedueTV, currentfaultTV;
	private DashBoard activity;
	private ClickListener listener;
	Context context;
	List<Page> pages = new ArrayList<Page>();
	private PagedDragDropGrid gridview;
	LayoutInflater layoutInflater;
	private int i = 0;
	private int j = 0;
	/**
	 * True only when the width is at most 320 and the height at most 480; it selects the 3×3
	 * layout.
	 */
	boolean chk;
	/**
	 * Scratch list of empty pages found by onTouch, cleared at the start of each call.
	 */
	ArrayList<Page> page = new ArrayList<Page>();
	IWAUtil util;

	public ItemAdapter(Activity activity, PagedDragDropGrid gridview, int width, int height) {
		this.activity = (DashBoard) activity;
		this.context = this.activity;
		this.gridview = gridview;
		Log.e("in item adapter", "...");
		layoutInflater = LayoutInflater.from(activity);
		util = new IWAUtil(context);
		// An empty result, from no saved data or a parse failure on the first page, leads to the
		// default page built below.
		pages = retriveData();
		// Both bounds must hold: 320×480 sets chk true, while 320×800 sets it false.
		if (width <= 320 && height <= 480) {
			chk = true;
			Log.e("check ", "1");
		} else {
			chk = false;
			Log.e("check ", "0");
		}
		{
			if (pages.size() == 0) {

				// Both branches add the same seven tiles; chk only changes the row and column
				// counts.
				if (chk) {
					Log.e("check ", "true");
					List<Item> items = new ArrayList<Item>();
					Page page = new Page();
					items.add(new Item(1, "Complete Check", R.drawable.check));
					items.add(new Item(3, "Check History", R.drawable.history));
					items.add(new Item(2, "MyChecks Due", R.drawable.due));
					items.add(new Item(4, "View Documents", R.drawable.icon_view_documents));
					items.add(new Item(5, "Current Faults", R.drawable.icon_current_fault));
					items.add(new Item(6, "Report Fault", R.drawable.icon_report_fault));
					items.add(new Item(7, "Fix/Update Fault", R.drawable.icon_fix_item));
					page.setItems(items);
					pages.add(page);
				} else {
					Log.e("check ", "false");
					Page page = new Page();
					List<Item> items = new ArrayList<Item>();
					items.add(new Item(1, "Complete Check", R.drawable.check));
					items.add(new Item(3, "Check History", R.drawable.history));
					items.add(new Item(2, "MyChecks Due", R.drawable.due));
					items.add(new Item(4, "View Documents", R.drawable.icon_view_documents));
					items.add(new Item(5, "Current Faults", R.drawable.icon_current_fault));
					items.add(new Item(6, "Report Fault", R.drawable.icon_report_fault));
					items.add(new Item(7, "Fix/Update Fault", R.drawable.icon_fix_item));
					page.setItems(items);
					pages.add(page);
				}

			}
			// Registers for touch-up so onTouch can prune empty pages and save after each drag.
			this.gridview.setOnTouchUp(this);
		}

	}

	public int pageCount() {
		return pages.size();
	}

	private List<Item> itemsInPage(int page) {
		// A page index at or past the end yields an empty list instead of throwing, so with one
		// page itemCountInPage(5) returns 0.
		return (pages.size() > page) ? pages.get(page).getItems() : Collections.<Item> emptyList();
	}

	@Override
	public int itemCountInPage(int page) {
		return itemsInPage(page).size();
	}

	public void setClickListener(ClickListener l) {
		this.listener = l;
	}

	@Override
	public View view(int page, int index) {
		Item item = getItem(page, index);
		// A fresh row is inflated on every call; no view is reused.
		View convertView = layoutInflater.inflate(R.layout.gridviewrow, null, false);
		itemHolder holder = new itemHolder();
		holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
		holder.textView = (TextView) convertView.findViewById(R.id.textView);
		holder.counterTV = (TextView) convertView.findViewById(R.id.counterTV);
		holder.imageView.setBackgroundResource(item.getDrawable());
		holder.textView.setText(item.getName());
		addGridvalidation(holder, item, convertView);
		convertView.setClickable(true);
		// The Item is stored as the tag so the click handler can read it back from the clicked
		// view.
		convertView.setTag(item);
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onClickPagedGridItem((Item) v.getTag());
				}
			}
		});

		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				// Hands the long press to the grid; its return value tells Android whether the
				// press was consumed.
				return gridview.onLongClick(v);
			}
		});
		return convertView;

	}

	/**
	 * Badge views are captured into the static fields only while the DashBoard first-render flags
	 * are true. Later calls update the captured view rather than this row's. A count of zero
	 * leaves the badge as it is.
	 */
	private void addGridvalidation(itemHolder holder, Item item, View convertView) {
		int servicedue_count = DashBoard.safetyDueCount;
		int currentfault = DashBoard.currentfault;
		if (item.getName().equals("Current Faults")) {
			if (DashBoard.isfirstfault) {
				currentfaultTV = holder.counterTV;
			}
			DashBoard.isfirstfault = false;
			if (currentfault > 0) {

				currentfaultTV.setVisibility(View.VISIBLE);
				currentfaultTV.setText(" " + currentfault + " ");
				Log.d("current fault adpter ", "" + currentfault);
			}

		}
		if (item.getName().equals("MyChecks Due")) {
			if (DashBoard.isfirstservice) {
				servicedueTV = holder.counterTV;
			}
			DashBoard.isfirstservice = false;
			if (DashBoard.servicedue_count > 0) {
				servicedueTV.setVisibility(View.VISIBLE);
				servicedueTV.setText(" " + DashBoard.servicedue_count + " ");
			}
		}
		// Only levels 2, 3 and 4 may see the archive item
		if (item.getName().equals("Archive/Remove Items")) {
			// The empty branch keeps the tile visible; any other level id, for example "1", hides
			// the row.
			if (SplashActivity.levelId.equals("3") || SplashActivity.levelId.equals("4")
					|| SplashActivity.levelId.equals("2")) {
			} else {
				convertView.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Throws IndexOutOfBoundsException for an index past the page's items.
	 */
	private Item getItem(int page, int index) {
		List<Item> items = itemsInPage(page);
		return items.get(index);
	}

	@Override
	public int rowCount() {
		// 3×3 fits 9 tiles per page and 4×4 fits 16, so the seven default tiles fit on one page
		// either way.
		return chk ? 3 : 4;
	}

	@Override
	public int columnCount() {
		return chk ? 3 : 4;
	}

	@Override
	public int getPageWidth(int page) {
		return 0;
	}

	@Override
	public Object getItemAt(int page, int index) {
		// Unlike itemsInPage, this throws for a page index out of range.
		return getPage(page).getItems().get(index);
	}

	@Override
	public void printLayout() {
	}

	private Page getPage(int pageIndex) {
		return this.pages.get(pageIndex);
	}

	public void swapItems(int pageIndex, int itemIndexA, int itemIndexB) {
		Log.d("page" + pageIndex, itemIndexA + "..." + itemIndexB);
		getPage(pageIndex = 0).swapItems(itemIndexA, itemIndexB);
	}

	@Override
	public void moveItemToPreviousPage(int pageIndex, int itemIndex) {
		// On page 0 there is no left page, so nothing moves. Otherwise the item is removed from
		// the start page and passed to the landing page's addItem.
		int leftPageIndex = pageIndex - 1;
		if (leftPageIndex >= 0) {
			Page startPage = getPage(pageIndex);
			Page landingPage = getPage(leftPageIndex);
			Item movedItem = startPage.removeItem(itemIndex);
			landingPage.addItem(movedItem);
		}
	}

	@Override
	public void moveItemToNextPage(int pageIndex, int itemIndex) {
		int rightPageIndex = pageIndex + 1;
		// On the last page there is no right page, so nothing moves.
		if (rightPageIndex < pageCount()) {
			Page startPage = getPage(pageIndex);
			Page landingPage = getPage(rightPageIndex);
			Item movedItem = startPage.removeItem(itemIndex);
			landingPage.addItem(movedItem);
		}

	}

	@Override
	public void deleteItem(int pageIndex, int itemIndex) {
	}

	@Override
	public int deleteDropZoneLocation() {
		return 2;
	}

	@Override
	public boolean showRemoveDropZone() {
		return false;
	}

	@Override
	public boolean disableZoomAnimationsOnChangePage() {
		return false;
	}

	private class itemHolder {
		ImageView imageView;
		TextView textView;
		TextView counterTV;
	}

	/************* intefcae implementation *****************/

	@Override
	public void onTouch() {
		// Empty pages are collected first and removed afterwards, so the scan's indices stay valid
		// while it runs.
		int page_number = activity.currenPageNumber;
		page.clear();
		int page_length = pages.size();
		for (int i = 0; i < page_length; i++) {
			Log.e(i + "--" + pages.size(), "" + pages.get(i).getItems().size());
			if (pages.get(i).getItems().size() == 0) {
				page.add(pages.get(i));
				// Each empty page before the current one shifts it left: if page 0 is empty and
				// the current page is 2, it becomes 1.
				if (page_number > i)
				{
					page_number--;
					}
			}
		}
		for (int i = 0; i < page.size(); i++)
			pages.remove(page.get(i));

		// Writes the adjusted number back so the activity still points at the same page after the
		// removals.
		activity.currenPageNumber = page_number;
		// Runs after every touch-up, so the stored layout follows each drag.
		saveInPrefrence();
	}

	/**
	 * Method to save data by using IWA util in prefrences..
	 */
	private void saveInPrefrence() {

		// Stores an array of pages, each an array of {id, name, image} objects, where image is the
		// drawable resource id.
		JSONArray pageArray = new JSONArray();

		for (int i = 0; i < pages.size(); i++) {
			JSONArray itemArray = new JSONArray();
			List<Item> items = pages.get(i).getItems();
			for (int j = 0; j < items.size(); j++) {
				Item item = items.get(j);
				JSONObject object = new JSONObject();
				// If a put fails, the error is printed and the possibly partial object is still
				// added.
				try {
					object.put("id", item.getId());
					object.put("name", item.getName());
					object.put("image", item.getDrawable());
				} catch (Exception e) {
					e.printStackTrace();
				}
				itemArray.put(object);
			}

			pageArray.put(itemArray);
		}
		// The key is "itemdata_" plus the user id, so each user keeps a separate layout.
		String userid = (String) util.getFromSharedPreference(VariableType.STRING, "userid");
		util.saveInPreference(ITEMDATA + "_" + userid, pageArray.toString());
	}

	/**
	 * Method to read saved data by using IWA util...
	 * 
	 * @return the saved pages, empty if none could be read
	 */
	private ArrayList<Page> retriveData() {

		ArrayList<Page> pageList = new ArrayList<Page>();
		String userid = (String) util.getFromSharedPreference(VariableType.STRING, "userid");
		String data = (String) util.getFromSharedPreference(VariableType.STRING, ITEMDATA + "_" + userid);

		// With no stored data, an empty list is returned.
		if (data != null) {
			try {
				JSONArray pageArray = new JSONArray(data);
				for (int i = 0; i < pageArray.length(); i++) {
					JSONArray array = pageArray.getJSONArray(i);
					List<Item> itemsList = new ArrayList<Item>();
					for (int j = 0; j < array.length(); j++) {
						JSONObject object = array.getJSONObject(j);
						long id = object.getLong("id");
						String name = object.getString("name");
						int image = object.getInt("image");
						itemsList.add(new Item(id, name, image));
					}
					Page page = new Page();
					page.setItems(itemsList);
					pageList.add(page);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return pageList;
	}
}
