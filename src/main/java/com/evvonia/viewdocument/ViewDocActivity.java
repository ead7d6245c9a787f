/*
 * Hosts the document list for one scanned item. It reads the parcelable "collection" extra, sets
 * up the fixed header and footer, and passes a ViewDocument built from that collection to
 * changePage. The back key and the first footer button both call RemoveFragment. The third footer
 * button leaves for DashBoard, and the middle slot is blanked out.
 */
package com.evvonia.viewdocument;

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

public class ViewDocActivity extends FragmentMethods {
	Context context = this;
	TextView headerTitle, textView1, textView2, textView3;
	ImageView imageView1, imageView2, imageView3;
	RelativeLayout firstButton, secondButton, thirdButton;

	SearchItemCollection collection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		setContentView(R.layout.fragment_main);
		// The extra key has to match the one the caller used. The same object is packed again into
		// the fragment's arguments by ViewDocument.Create.
		collection = getIntent().getParcelableExtra("collection");
		initHeaderAndFooter();
		changePage(ViewDocument.Create(collection));
	}

	@Override
	public void onBackPressed() {
		RemoveFragment();
	}

	private void initHeaderAndFooter() {
		headerTitle = (TextView) findViewById(R.id.titleStrip);
		ImageView takepic = (ImageView) findViewById(R.id.takephoto);
		firstButton = (RelativeLayout) findViewById(R.id.firstButton);
		secondButton = (RelativeLayout) findViewById(R.id.secondButton);
		thirdButton = (RelativeLayout) findViewById(R.id.thirdButton);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		textView1 = (TextView) findViewById(R.id.borderText1);
		imageView2 = (ImageView) findViewById(R.id.imageView2);
		textView2 = (TextView) findViewById(R.id.borderText2);
		imageView3 = (ImageView) findViewById(R.id.imageView3);
		textView3 = (TextView) findViewById(R.id.borderText3);

		imageView3.setBackgroundResource(R.drawable.icon_home);
		textView3.setText(context.getString(R.string.home));
		thirdButton.setOnClickListener(onClickListener);

		firstButton.setOnClickListener(onClickListener);
		imageView1.setBackgroundResource(R.drawable.icon_back);
		textView1.setText(context.getString(R.string.back));
		headerTitle.setText("View Document");
		// INVISIBLE, unlike GONE, keeps the middle slot's space in the footer layout.
		imageView2.setVisibility(View.INVISIBLE);
		textView2.setVisibility(View.INVISIBLE);
		takepic.setVisibility(View.GONE);
	}

	/**
	 * One listener serves both visible footer buttons and picks its action by view id. Taps from
	 * any other id fall to default and do nothing.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.firstButton:
				RemoveFragment();
				break;
			case R.id.thirdButton:
				// Finishing first takes this screen off the back stack, so pressing back from
				// DashBoard does not return here.
				finish();
				startActivity(new Intent(context, DashBoard.class));
				overridePendingTransition(R.anim.slideright1, R.anim.slideright2);
				break;
			default:
				break;
			}
		}
	};
}
