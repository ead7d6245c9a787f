/*
 * Hosts the search screens. onCreate reads a search-type string and a location flag from the
 * launching intent, builds a header and a three-button footer, then picks the first page for
 * changePage. Most types open SearchItem. Complete_Check opens ServiceReportDueFragment when the
 * intent also carries a "collection" parcelable, and SearchItem otherwise. Public methods let
 * callers retitle the header and set the icon, label and listener of the second and third buttons.
 * Both the system back key and the first button go through RemoveFragment2, which pops one
 * back-stack entry or closes the activity.
 */
package com.evvonia.Scanner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvonia.FragmentMethods;
import com.evvonia.ItemType;
import com.evvonia.R;
import com.evvonia.Scanner.collection.SearchItemCollection;
import com.evvonia.service_report.ServiceReportDueFragment;

public class SearchContainer extends FragmentMethods {

	Context context = this;

	TextView headerTitle;
	private FragmentManager fragmentManager;

	RelativeLayout firstButton, secondButton, thirdButton;
	ImageView imageView1, imageView2, imageView3;
	TextView textView1, textView2, textView3;
	/**
	 * onCreate overwrites this with the intent's KEY_typeofsearch extra; checkItemType compares it
	 * with ItemType constant names.
	 */
	String searchType = "";
	public static final String KEY_typeofsearch = "typeofsearch";
	public static String KEY_IsLocationsearch = "IsLocationSearch";

	private Intent intent;
	/**
	 * Read from KEY_IsLocationsearch, default false; it chooses the header title and is passed on
	 * to SearchItem.Create.
	 */
	private boolean isLocationSearch = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// --------hide top action bar
		getSupportActionBar().hide();
		setContentView(R.layout.fragment_main);
		intent = getIntent();
		searchType = intent.getStringExtra(KEY_typeofsearch);

		isLocationSearch = intent.getBooleanExtra(KEY_IsLocationsearch, false);
		initHeaderAndFooter();
		checkItemType();
	}

	private void checkItemType() {

		// The match is on enum constant names. For example, an extra equal to
		// ItemType.Current_Faults.name() opens SearchItem. A type that matches none of these names
		// and is not Complete_Check shows no page.
		if (searchType.equals(ItemType.MyChecks_Due.name())
				|| searchType.equals(ItemType.Check_History.name())
				|| searchType.equals(ItemType.View_Documents.name())
				|| searchType.equals(ItemType.Current_Faults.name())
				|| searchType.equals(ItemType.Report_Fault.name())
				|| searchType.equals(ItemType.Fix_Update_Fault.name()))
			changePage(SearchItem.Create(searchType, isLocationSearch));
		else if (searchType.equals(ItemType.Complete_Check.name())) {
			SearchItemCollection collection = intent
					.getParcelableExtra("collection");
			// With a collection, the report fragment opens directly with the OverDue and DueData
			// string extras, which are null when absent. Without one, SearchItem is shown as for
			// the other types.
			if (collection != null) {

				String OverDue = intent.getStringExtra("OverDue");
				String DueData = intent.getStringExtra("DueData");
				changePage(ServiceReportDueFragment.Create(OverDue, DueData,
						collection));
			} else
				changePage(SearchItem.Create(searchType, isLocationSearch));
		}
	}

	private void initHeaderAndFooter() {

		headerTitle = (TextView) findViewById(R.id.titleStrip);
		ImageView takephoto = (ImageView) findViewById(R.id.takephoto);
		takephoto.setVisibility(View.GONE);
		firstButton = (RelativeLayout) findViewById(R.id.firstButton);
		secondButton = (RelativeLayout) findViewById(R.id.secondButton);
		thirdButton = (RelativeLayout) findViewById(R.id.thirdButton);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		textView1 = (TextView) findViewById(R.id.borderText1);
		imageView2 = (ImageView) findViewById(R.id.imageView2);
		textView2 = (TextView) findViewById(R.id.borderText2);
		imageView3 = (ImageView) findViewById(R.id.imageView3);
		textView3 = (TextView) findViewById(R.id.borderText3);
		// Only the second button's icon and label start hidden; secondButtonClickLisner or
		// hideSecondButton(false) shows them again.
		imageView2.setVisibility(View.GONE);
		textView2.setVisibility(View.GONE);

		imageView1.setBackgroundResource(R.drawable.icon_back);
		textView1.setText(context.getString(R.string.back));

		imageView3.setBackgroundResource(R.drawable.icon_search);
		textView3.setText(context.getString(R.string.search));

		// Only firstButton gets a listener here. thirdButton shows a search icon but has no
		// listener until setOnClickListener is called.
		firstButton.setOnClickListener(onClickListener);

		if (isLocationSearch) {
			headerTitle
					.setText(getString(R.string.searchfor_locationchecks));
		} else {
			headerTitle.setText(getString(R.string.searchfor_assetschecks));
		}

	}

	/**
	 * Replaces the title chosen in initHeaderAndFooter from isLocationSearch.
	 */
	public void changeHeaderTitle(String headerText) {
		headerTitle.setText(headerText);
	}

	// on click of second button
	public void secondButtonClickLisner(View.OnClickListener onClickListener,
			int drawableRes, int stringRes) {

		// The icon and label must be made visible again because initHeaderAndFooter hid them; then
		// the given resources and listener are applied.
		imageView2.setVisibility(View.VISIBLE);
		textView2.setVisibility(View.VISIBLE);
		imageView2.setBackgroundResource(drawableRes);
		textView2.setText(context.getString(stringRes));

		secondButton.setOnClickListener(onClickListener);
	}

	// on click of 3rd Button
	public void setOnClickListener(View.OnClickListener onClickListener,
			int drawableRes, int stringRes) {
		// Replaces the third button's listener and swaps its icon and label; stringRes must be a
		// string resource id because it goes through getString.
		thirdButton.setOnClickListener(onClickListener);

		// --set drawable resource
		imageView3.setBackgroundResource(drawableRes);
		textView3.setText(context.getString(stringRes));

	}

	/**
	 * igsHide true hides the second button's icon and label, and false shows them; the listener on
	 * secondButton is left as it is.
	 */
	public void hideSecondButton(boolean igsHide) {
		if (!igsHide) {
			imageView2.setVisibility(View.VISIBLE);
			textView2.setVisibility(View.VISIBLE);
		} else {
			imageView2.setVisibility(View.GONE);
			textView2.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {

		// super.onBackPressed is not called, so back handling goes only through RemoveFragment2.
		RemoveFragment2();
	}

	public void RemoveFragment2() {

		// The manager is fetched on first use and reused on later calls.
		if (fragmentManager == null) {
			fragmentManager = getSupportFragmentManager();
		}
		// With more than one entry, say 2, one pop returns to the earlier page. With 1 or 0
		// entries, the activity finishes with the slide-right transition instead.
		if (fragmentManager.getBackStackEntryCount() > 1) {
			fragmentManager.popBackStack();
		} else {
			finish();
			overridePendingTransition(R.anim.slideright1, R.anim.slideright2);
		}
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			switch (view.getId()) {
			// Only firstButton is handled; views that get other listeners through the public
			// setters are not routed here.
			case R.id.firstButton:

				RemoveFragment2();
				break;
			}
		}
	};

}
