/*
 * Hosts the fix/update-fault screen. onCreate reads the parcelable stored under "collection" in
 * the launching intent and sets up a header and a three-button footer. It then passes the
 * collection to Fixitem.Create and shows the result with changePage. The first footer button calls
 * RemoveFragment, and the third closes this activity and opens DashBoard with a slide transition.
 * The second button gets no listener here; secondButtonClickListener attaches one.
 */
package com.evvonia.Fixitem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvonia.DashBoard.DashBoard;
import com.evvonia.FragmentMethods;
import com.evvonia.R;
import com.evvonia.Scanner.collection.SearchItemCollection;

public class FixitemActivity extends FragmentMethods{
 	Context context=this;
	TextView headerTitle;
	SearchItemCollection collection;
	private ImageView takephoto;
	RelativeLayout firstButton,secondButton,thirdButton;  
	ImageView imageView1,imageView2,imageView3;
	TextView textView1,textView2,textView3;
	
	@Override
    protected void onCreate(Bundle savedInstanceState){
	super.onCreate(savedInstanceState);
	getSupportActionBar().hide();
	// setContentView must run before initHeaderAndFooter, because findViewById looks up ids in
	// this layout and returns null before it is set.
	setContentView(R.layout.fragment_main);
	// getParcelableExtra returns null when the intent has no "collection" extra; that value is
	// passed to Fixitem.Create as is.
	collection
		 = getIntent().getParcelableExtra("collection");
	initHeaderAndFooter(); 	  
	changePage(Fixitem.Create(collection));
	}
	
	
	@Override
	public void onBackPressed() {
		
		// The default back handling runs first, then RemoveFragment.
		super.onBackPressed();
		RemoveFragment();
	};
	

		
private void initHeaderAndFooter() {
		
		headerTitle = (TextView) findViewById(R.id.titleStrip);
		takephoto=(ImageView) findViewById(R.id.takephoto);
		firstButton = (RelativeLayout) findViewById(R.id.firstButton);
		secondButton= (RelativeLayout) findViewById(R.id.secondButton);
		thirdButton = (RelativeLayout) findViewById(R.id.thirdButton);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		textView1 = (TextView) findViewById(R.id.borderText1);
		imageView2 = (ImageView) findViewById(R.id.imageView2);
		textView2 = (TextView) findViewById(R.id.borderText2);
		imageView3 = (ImageView) findViewById(R.id.imageView3);
		textView3 = (TextView) findViewById(R.id.borderText3);

		imageView1.setBackgroundResource(R.drawable.icon_back);
		textView1.setText(context.getString(R.string.back));
	
		imageView2.setBackgroundResource(R.drawable.tick);
		textView2.setText(context.getString(R.string.submit));

		imageView3.setBackgroundResource(R.drawable.icon_home);
		textView3.setText(context.getString(R.string.home));

		
		
		// Only the first and third buttons get the shared listener, so secondButton does nothing
		// until secondButtonClickListener is called.
		thirdButton.setOnClickListener(onClickListener);
		firstButton.setOnClickListener(onClickListener);

		headerTitle.setText("Fix Update Fault");
		takephoto.setVisibility(View.GONE);
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {

			switch (view.getId()) {
			case R.id.firstButton:
				RemoveFragment();
				break;

			case R.id.thirdButton:
				// Closes this screen and opens DashBoard; overridePendingTransition, called after
				// both, applies the slide animations to this switch.
				finish();
				startActivity(new Intent(context,
						DashBoard.class));
				overridePendingTransition(R.anim.slideright1,
						R.anim.slideright2);
				break;
			}
		}
	};	
	
		/**
		 * Replaces any listener on secondButton; it only works after onCreate, because
		 * secondButton is assigned in initHeaderAndFooter.
		 */
		public void secondButtonClickListener(View.OnClickListener onClickListener) {
		secondButton.setOnClickListener(onClickListener);
	}


	
}
