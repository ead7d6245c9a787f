/*
 * Hosts the check-completion fragment under a header and a three-button footer labelled back,
 * submit and home. onCreate reads the item collection and a JSON string of due items from the
 * launching intent, sets up the header and footer, and hands both values to
 * ServiceReportFragment.Create. Back and home share one listener in this class. The submit button
 * gets its listener only through setSecondButton. The back button, the hardware back key and
 * RemoveFragment2 all end by finishing the activity.
 */
package com.evvonia.service_report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvonia.DashBoard.DashBoard;
import com.evvonia.FragmentMethods;
import com.evvonia.R;
import com.evvonia.Scanner.collection.SearchItemCollection;

public class ServiceReportActivity extends FragmentMethods {

    private RelativeLayout firstButton, secondButton, thirdButton;
    private ImageView imageView1, imageView2, imageView3,takePic;
    private TextView textView1, textView2, textView3, headerTitle;

    private FragmentManager fragmentManager;
    private Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_main);
        Intent intent = getIntent();
        getSupportActionBar().hide();
        // Must be set before initHeaderFoooter, which reads its label strings through context.
        context = this;
        SearchItemCollection collection = intent.getParcelableExtra("collection");

        String finalpath = intent.getStringExtra("Duesitem");

        // Log.d throws a NullPointerException on a null message, so the launching intent must
        // always carry the "Duesitem" extra.
        Log.d("Due",finalpath);
        initHeaderFoooter();
        // changePage comes from FragmentMethods. It receives the fragment built from the same
        // collection and JSON string that arrived in the intent.
        changePage(ServiceReportFragment.Create(collection, finalpath));

    }
    /**
     * Finds the footer and header views, then sets the title, icons and labels. The photo button
     * is hidden on this screen. Only the back and home buttons get listeners here.
     */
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

        headerTitle.setText("Complete Check");
        takePic.setVisibility(View.GONE);
        imageView1.setBackgroundResource(R.drawable.icon_back);
        textView1.setText(context.getString(R.string.back));

        imageView2.setBackgroundResource(R.drawable.tick);
        textView2.setText(context.getString(R.string.submit));

        imageView3.setBackgroundResource(R.drawable.icon_home);
        textView3.setText(context.getString(R.string.home));

        setFirstButton();
        setThirdButton();


    }

    /**
     * Public so that other code, such as the hosted fragment, can attach the submit action. It
     * uses secondButton, so it only works after onCreate has run initHeaderFoooter.
     */
    public void setSecondButton(View.OnClickListener listener) {
        secondButton.setOnClickListener(listener);
    }

    public void setFirstButton() {
        firstButton.setOnClickListener(onClickListener);
    }

    public void setThirdButton() {
        thirdButton.setOnClickListener(onClickListener);
    }


    @Override
    public void onBackPressed() {
        // The hardware back key takes the same path as the footer back button, so it also closes
        // the activity.
        RemoveFragment2();
    }

    /**
     * Shared by the back and home buttons and dispatched on the clicked view's id. Any other id
     * does nothing.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.firstButton:
                    RemoveFragment2();

                    break;

                case R.id.thirdButton:
                    onThirdButtonClickListener(v);
                    break;

            }
        }
    };


    /**
     * Finishes this screen before opening the dashboard, then plays the right-slide transition.
     */
    private void onThirdButtonClickListener(View v) {
        finish();
        Intent intent = new Intent(ServiceReportActivity.this, DashBoard.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slideright1, R.anim.slideright2);

    }

    /**
     * Fetches the support fragment manager on first use and reuses it afterwards. With more than
     * one back-stack entry it pops one and then finishes anyway. Otherwise it finishes with the
     * right-slide transition. In both branches the activity closes.
     */
    public void RemoveFragment2() {

        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }

        if (fragmentManager.getBackStackEntryCount() > 1) {

            fragmentManager.popBackStack();
            finish();

        } else {
            finish();
            overridePendingTransition(R.anim.slideright1, R.anim.slideright2);
        }

    }
}
