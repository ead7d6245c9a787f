/*
 * Hosts the service history screens. onCreate reads the search type and the history data from the
 * launching Intent, sets up the header and the three-slot footer, then shows a
 * ServiceHistoryFragment built from those extras. The first footer button and the system back key
 * both go through RemoveFragment2, which pops the fragment back stack and finishes the activity
 * once one entry or fewer is left. The middle footer slot starts hidden; setSecondButton shows it
 * as a send-mail action and setSecondButtonVisibility hides it again. changeHeaderTitle replaces
 * the header text set in initHeaderFoooter.
 */
package com.evvonia.service_history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvonia.DashBoard.DashBoard;
import com.evvonia.FragmentMethods;
import com.evvonia.R;
import com.evvonia.Scanner.collection.SearchItemCollection;

import java.util.ArrayList;

public class ServiceHistoryActivity extends FragmentMethods{
    public RelativeLayout firstButton;
    private RelativeLayout secondButton, thirdButton;
    private ImageView imageView1, imageView2, imageView3;
    private TextView textView1, textView2, textView3;
    private TextView headerTitle;
    private FragmentManager fragmentManager;
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_main);
        // Must be assigned before initHeaderFoooter, which reads strings through it.
        context = this;
        getSupportActionBar().hide();
        Intent intent = getIntent();
        // The searchType extra must be present, because fromSearch is compared with equals below.
        String fromSearch = intent.getStringExtra("searchType");
        initHeaderFoooter();

        // A scanner search passes a list of items and a list of parsed history models. Any other
        // search type passes a single item and the history as a string, which reach the fragment
        // through its arguments Bundle together with the search type.
        if(fromSearch.equals("scanner search")){
            ArrayList<SearchItemCollection> collection = intent.getParcelableArrayListExtra("collection");
            ArrayList<ServiceHistoryDetailModel> historyDetailModelsList = (ArrayList<ServiceHistoryDetailModel>) intent.getSerializableExtra("historyCollection");
            changePage(ServiceHistoryFragment.Create(collection, historyDetailModelsList, fromSearch));
        }
        else {
            SearchItemCollection collection = (SearchItemCollection) intent.getParcelableExtra("collection");
            String historyDetailModel = intent.getStringExtra("historyCollection");
            Bundle bundle=new Bundle();
            bundle.putParcelable("collection", collection);
            bundle.putString("historyCollection", historyDetailModel);
            bundle.putString("searchType", fromSearch);
            ServiceHistoryFragment serviceHistoryFragment = new ServiceHistoryFragment();
            serviceHistoryFragment.setArguments(bundle);
            changePage(serviceHistoryFragment);
        }
    }

    private void initHeaderFoooter() {
        firstButton = (RelativeLayout) findViewById(R.id.firstButton);
        secondButton = (RelativeLayout) findViewById(R.id.secondButton);
        thirdButton = (RelativeLayout) findViewById(R.id.thirdButton);

        ImageView takePic = (ImageView) findViewById(R.id.takephoto);
        headerTitle = (TextView) findViewById(R.id.titleStrip);

        textView1 = (TextView) findViewById(R.id.borderText1);
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        textView2 = (TextView) findViewById(R.id.borderText2);
        imageView3 = (ImageView) findViewById(R.id.imageView3);
        textView3 = (TextView) findViewById(R.id.borderText3);

        headerTitle.setText("Previous Completed Checks");
        takePic.setVisibility(View.GONE);
        imageView1.setBackgroundResource(R.drawable.icon_back);
        textView1.setText(context.getString(R.string.back));
        imageView2.setBackgroundResource(R.drawable.icon_search);
        textView2.setText(context.getString(R.string.allservice_due));
        imageView3.setBackgroundResource(R.drawable.icon_home);
        textView3.setText(context.getString(R.string.home));

        // INVISIBLE keeps the slot's space until setSecondButton reveals it. secondButton gets no
        // listener here, so tapping it does nothing until then.
        imageView2.setVisibility(View.INVISIBLE);
        textView2.setText("");

        // Only the first and third buttons share this listener, which tells them apart by view id.
        firstButton.setOnClickListener(onClickListener);
        thirdButton.setOnClickListener(onClickListener);
    }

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

                default:
                    break;
            }
        }


    };

    public void changeHeaderTitle(String title){
        headerTitle.setText(title);
    }

    @Override
    public void onBackPressed() {
        RemoveFragment2();
    }

    /**
     * Shows the middle slot as a tick with the send-mail label and sends its taps to the given
     * listener, replacing any earlier one.
     */
    public void setSecondButton(View.OnClickListener listener) {
        imageView2.setVisibility(View.VISIBLE);
        textView2.setVisibility(View.VISIBLE);

        imageView2.setImageResource(R.drawable.tick);
        textView2.setText(R.string.sendmail);

        secondButton.setOnClickListener(listener);
    }

    /**
     * Closes this screen, then opens DashBoard with the slide-right transition.
     */
    private void onThirdButtonClickListener(View v) {
        finish();
        Intent intent = new Intent(ServiceHistoryActivity.this, DashBoard.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slideright1, R.anim.slideright2);
    }

    /**
     * With more than one back stack entry, the top fragment is popped. With one or none, the
     * activity finishes with the slide-right transition. The manager is fetched on first use and
     * then cached in the field.
     */
    public void RemoveFragment2() {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack();
        } else {
            finish();
            overridePendingTransition(R.anim.slideright1, R.anim.slideright2);
        }
    }

    /**
     * Undoes setSecondButton: the slot is hidden with GONE, so it takes no space, and its listener
     * is cleared.
     */
    public void setSecondButtonVisibility() {
        imageView2.setVisibility(View.GONE);
        textView2.setVisibility(View.GONE);
        secondButton.setOnClickListener(null);
    }
}
