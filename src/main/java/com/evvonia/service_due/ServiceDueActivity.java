/*
 * Hosts the service-due screens as fragments under a shared header and a three-button footer, and
 * handles back navigation. The fragments rewire the second and third buttons, the title and the
 * icons through the public setters. The static counterList records a tag for each screen opened.
 * Going back drops the top tag and pushes the tag below it into ServiceDueList.searchType, then
 * pops the fragment back stack, finishing the activity once a single entry remains.
 */
package com.evvonia.service_due;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvonia.FragmentMethods;
import com.evvonia.R;
import com.evvonia.utility.IWAUtil;

import java.util.ArrayList;

public class ServiceDueActivity extends FragmentMethods {

	private ImageView takePic;
	private RelativeLayout firstButton;
	private TextView headerTitle;
	private ImageView imageView1, imageView2, imageView3;
	private TextView textView1, textView2, textView3;
	private FragmentManager fragmentManager;
	private Context context;
	private RelativeLayout secondButton;
	private RelativeLayout thirdButton;
	/**
	 * Navigation history of screen tags, shared statically with the fragments. ServiceDueList
	 * pushes "Complete Service", "Search Item" or "AllServiceDue Search" as it opens screens, and
	 * checkSearchType reads it back.
	 */
	public static ArrayList<String> counterList = new ArrayList<String>();
	public static boolean isallServiceDue = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_main);
		Intent i = getIntent();
		getSupportActionBar().hide();
		// Seeds the history with the bottom tag on a fresh start, or whenever the list is empty,
		// so checkSearchType always has an entry to read.
		if (savedInstanceState == null || counterList.isEmpty()) counterList.add("Service Due");
		String searchType = IWAUtil.getStringwithoutspace(i.getStringExtra("searchtype"));
		// Must be set before initHeaderFoooter, which calls context.getString for the footer
		// labels.
		context = this;
		initHeaderFoooter();
		// Only on a fresh start; on recreation the fragment manager restores the fragments already
		// shown, so adding the first list again would duplicate it.
		if (savedInstanceState == null) changePage(ServiceDueList.Create(searchType));
	}

	private void initHeaderFoooter() {

		firstButton = (RelativeLayout) findViewById(R.id.firstButton);
		secondButton = (RelativeLayout) findViewById(R.id.secondButton);
		thirdButton = (RelativeLayout) findViewById(R.id.thirdButton);
		takePic = (ImageView) findViewById(R.id.takephoto);
		headerTitle = (TextView) findViewById(R.id.titleStrip);
		textView1 = (TextView) findViewById(R.id.borderText1);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView2 = (ImageView) findViewById(R.id.imageView2);
		textView2 = (TextView) findViewById(R.id.borderText2);
		imageView3 = (ImageView) findViewById(R.id.imageView3);
		textView3 = (TextView) findViewById(R.id.borderText3);

		headerTitle.setText("Checks Due");
		takePic.setVisibility(View.GONE);

		imageView1.setBackgroundResource(R.drawable.icon_back);
		textView1.setText(context.getString(R.string.back));

		imageView2.setBackgroundResource(R.drawable.icon_search);
		textView2.setText(context.getString(R.string.allservice_due));

		imageView3.setBackgroundResource(R.drawable.icon_search);
		textView3.setText(context.getString(R.string.search));

		// The second button gets no listener here; it stays inert until a fragment calls one of
		// the setters below.
		firstButton.setOnClickListener(onClickListener);
		thirdButton.setOnClickListener(onClickListener);

	}

	/**
	 * Default list mode: both footer buttons go to the fragment's listener, which maps the second
	 * to the all-due request and the third to search.
	 */
	public void setDueList(OnClickListener l) {
		imageView2.setVisibility(View.VISIBLE);
		imageView3.setVisibility(View.VISIBLE);
		textView2.setText(getString(R.string.allservice_due));
		imageView2.setImageResource(R.drawable.icon_search);
		secondButton.setOnClickListener(l);

		textView3.setText(getString(R.string.search));
		imageView3.setImageResource(R.drawable.icon_search);
		thirdButton.setOnClickListener(l);

	}

	/**
	 * Same as setDueList, except that the third button becomes Home and goes to this activity's
	 * listener, which clears the history and finishes.
	 */
	public void setDueListManualSearch(OnClickListener l) {
		imageView2.setVisibility(View.VISIBLE);
		imageView3.setVisibility(View.VISIBLE);
		textView2.setText(getString(R.string.allservice_due));
		imageView2.setImageResource(R.drawable.icon_search);
		secondButton.setOnClickListener(l);

		textView3.setText(getString(R.string.home));
		imageView3.setImageResource(R.drawable.icon_home);
		thirdButton.setOnClickListener(onClickListener);

	}

	/**
	 * Hides the second button's icon and clears its label, but keeps whatever listener it already
	 * had.
	 */
	public void setSearchView(OnClickListener listener, int icon, String title) {
		imageView3.setVisibility(View.VISIBLE);
		textView2.setText("");
		imageView2.setVisibility(View.INVISIBLE);
		thirdButton.setOnClickListener(listener);
		imageView3.setImageResource(icon);
		textView3.setText(title);

	}

	/**
	 * Second button gets the caller's icon, label and listener; third button becomes Home, handled
	 * by this activity.
	 */
	public void setCompleteReport(OnClickListener l, int seconIcon,
			String secondTxt) {
		imageView2.setVisibility(View.VISIBLE);
		imageView3.setVisibility(View.VISIBLE);
		textView2.setText(secondTxt);
		imageView2.setImageResource(seconIcon);
		secondButton.setOnClickListener(l);
		thirdButton.setOnClickListener(onClickListener);
		textView3.setText(getString(R.string.home));
		imageView3.setImageResource(R.drawable.icon_home);
	}

	public void changeHeaderTitle(String title) {

		headerTitle.setText(title);
	}

	public void setOnClickListener(OnClickListener l, int icon, String txt) {
		textView2.setText(txt);
		imageView2.setImageResource(icon);
		secondButton.setOnClickListener(l);

	}

	public void setThirdButtonClick(OnClickListener listener) {
		
		thirdButton.setOnClickListener(listener);
	}
	public void setUpThirdButtonClick(int icon, String txt) {

		textView3.setText(txt);
		imageView3.setImageResource(icon);
		thirdButton.setOnClickListener(onClickListener);
		
	}
	
	public void setSecondButtonClick(OnClickListener listener) {

		

		secondButton.setOnClickListener(listener);
	}

	/**
	 * Activity-level footer handling: the first button acts like the system back key, and the
	 * third button leaves the whole activity.
	 */
	OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			int id = v.getId();
			switch (id) {

			case R.id.firstButton:
				RemoveFragment2();
				break;

			case R.id.thirdButton:
				onThirdButtonClickListener(v);
				break;

			default:
				break;
			}


		}

	};
	@Override
	public void onBackPressed() {
		RemoveFragment2();
	}

	
	/**
	 * Clears the entire history, not just the top tag, because the activity is being closed rather
	 * than stepped back.
	 */
	private void onThirdButtonClickListener(View v) {

		counterList.clear();
		finish();
		overridePendingTransition(R.anim.slideright1, R.anim.slideright2);
	}

	/**
	 * Steps the tag history first, so the fragment that becomes visible after the pop sees the
	 * restored searchType in its onResume.
	 */
	public void RemoveFragment2() {

		checkSearchType();
		if (fragmentManager == null)
			fragmentManager = getSupportFragmentManager();
		

		// With one entry or fewer there is nothing to return to inside the activity, so it
		// finishes with the slide-right animation instead.
		if (fragmentManager.getBackStackEntryCount() > 1) {
			
			fragmentManager.popBackStack();
		}else {
			finish();
			overridePendingTransition(R.anim.slideright1, R.anim.slideright2);
		}

	}

	// Drops the current screen from the history and restores the search type of the one below it
	private void checkSearchType() {
		// The size guard never removes the bottom tag. For ["Service Due", "Complete Service"],
		// the last tag is dropped and "Service Due" becomes searchType. If the new top is "Search
		// Item", searchType is left unchanged.
		if(counterList.size()>1)
		counterList.remove(counterList.size()-1);
		String t = counterList.get(counterList.size()-1);
		
		if(t.equals("Service Due") || t.equals("manual search") || t.equals("AllServiceDue Search")){
			
			ServiceDueList.searchType = t;
			Log.d("search typr",ServiceDueList.searchType);	
		}
	}
	/**
	 * Blanks and disables both right-hand footer buttons: no text, an invisible icon and a null
	 * listener.
	 */
	public void setAllserviceDue(){
		textView2.setText("");
		imageView2.setVisibility(View.INVISIBLE);
		secondButton.setOnClickListener(null);

		textView3.setText("");
		imageView3.setVisibility(View.INVISIBLE);
		thirdButton.setOnClickListener(null);
	}

	

}
