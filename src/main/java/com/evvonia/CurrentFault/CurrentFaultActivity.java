/*
 * Hosts the current-fault screens as fragments under one shared header and a three-button footer,
 * starting with CurrentFaultList. Fragments call back into the activity to change the title and to
 * rebind the footer's second and third buttons for their own screen. The public static flags are
 * shared state that the fragments read and set, so they outlive any one fragment. Both the
 * hardware back key and the first footer button go through RemoveFragment, which clears flags by
 * back-stack depth and then pops one entry or closes the activity.
 */
package com.evvonia.CurrentFault;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvonia.FragmentMethods;
import com.evvonia.R;

import java.io.Serializable;

public class CurrentFaultActivity extends FragmentMethods {

    /**
     * Read by CurrentFaultList to choose between its missing and not-missing modes; set true by
     * the list's missing-items button and cleared when back navigation happens with exactly two
     * back-stack entries.
     */
    public static boolean isMissing = false;
    /**
     * Cleared when back navigation happens with exactly four back-stack entries; nothing in this
     * class sets it true.
     */
    public static boolean isMissing2 = false;
    /**
     * Cleared in onCreate and on every back navigation through RemoveFragment.
     */
    public static boolean isFixUpdate = false;
    RelativeLayout firstButton;
    RelativeLayout secondButton;
    RelativeLayout thirdButton;
    ImageView imageView1;
    TextView textView1;
    ImageView imageView2;
    TextView textView2;
    ImageView imageView3;
    TextView textView3;
    TextView headerTitle;
    private ImageView takephoto;
    Context context = this;
    private FragmentManager fragmentManager;
    /**
     * Passed to CurrentFaultSearch.Create when the default search button is tapped.
     */
    String searchType = "Current_Faults";
    String home;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.fragment_main);

        // Null when the launching intent carries no "home" extra.
        home = getIntent().getStringExtra("home");
        initHeaderAndFooter();
        changePage(CurrentFaultList.Create());
        // The flags are static and outlive the activity, so a previous visit could leave them
        // true. Resetting them makes this visit start in not-missing mode, with read-only details.
        isMissing=false;
        isMissing2=false;
        isFixUpdate=false;

    }

    /**
     * Binds the header and footer views and applies the default footer: back on the first button
     * and search on the third, both routed to onClickListener.
     */
    private void initHeaderAndFooter() {

        headerTitle = (TextView) findViewById(R.id.titleStrip);
        takephoto = (ImageView) findViewById(R.id.takephoto);
        firstButton = (RelativeLayout) findViewById(R.id.firstButton);
        thirdButton = (RelativeLayout) findViewById(R.id.thirdButton);
        secondButton = (RelativeLayout) findViewById(R.id.secondButton);
        imageView1 = (ImageView)findViewById(R.id.imageView1);
        textView1 = (TextView)findViewById(R.id.borderText1);
        imageView2 = (ImageView)findViewById(R.id.imageView2);
        textView2 = (TextView)findViewById(R.id.borderText2);
        imageView3 = (ImageView)findViewById(R.id.imageView3);
        textView3 = (TextView)findViewById(R.id.borderText3);
        imageView3.setVisibility(View.VISIBLE);
        textView3.setVisibility(View.VISIBLE);

        headerTitle.setText(getString(R.string.currentdamage));
        imageView1.setBackgroundResource(R.drawable.icon_back);
        textView1.setText(context.getString(R.string.back));

        imageView3.setBackgroundResource(R.drawable.icon_search);
        textView3.setText(context.getString(R.string.search));

        // The second slot shows the missing icon and label, but no listener is attached here; a
        // fragment supplies one later through setNotMissingView or the other setters.
        imageView2.setImageResource(R.drawable.icon_missing);
        textView2.setText("MISSING ITEMS");

        firstButton.setOnClickListener(onClickListener);
        thirdButton.setOnClickListener(onClickListener);
        takephoto.setVisibility(View.GONE);

    }

    public void changeHeaderTitle(String title){

        headerTitle.setText(title);


    }

    /**
     * Gives the third button a caller-chosen listener, background and label, and empties the
     * second slot, removing its listener so it no longer responds.
     */
    public void setOnClickListener(View.OnClickListener clickListener,int imageResoure,int title){

        thirdButton.setOnClickListener(clickListener);
        imageView3.setBackgroundResource(imageResoure);
        textView3.setText(context.getString(title));
        imageView2.setVisibility(View.GONE);
        textView2.setText("");
        secondButton.setOnClickListener(null);
        imageView3.setImageResource(R.drawable.icon_search);

    }

    /**
     * Routes both the second and third buttons to the same listener, so the caller must tell them
     * apart by view id; the third slot is relabelled as home.
     */
    public void setSecondButtonClick(View.OnClickListener clickListener){

        secondButton.setOnClickListener(clickListener);
        imageView2.setVisibility(View.VISIBLE);
        textView2.setText("MISSSING ITEMS");
        imageView2.setImageResource(R.drawable.icon_missing);
        imageView3.setVisibility(View.VISIBLE);
        thirdButton.setOnClickListener(clickListener);
        imageView3.setImageResource(R.drawable.icon_home);
        textView3.setText(getString(R.string.home));

    }

    /**
     * Gives the second button a caller-chosen listener, icon and label; the third slot only gets
     * the home icon, and its listener and label stay as they were.
     */
    public void setSecondButtonClick2(View.OnClickListener clickListener,int imageResource,int text){

        imageView2.setVisibility(View.VISIBLE);
        textView2.setVisibility(View.VISIBLE);
        secondButton.setOnClickListener(clickListener);
        imageView2.setImageResource(imageResource);
        textView2.setText(context.getString(text));
        imageView3.setVisibility(View.VISIBLE);
        imageView3.setImageResource(R.drawable.icon_home);

    }

    @Override
    public void onBackPressed() {
        // Back presses take the same path as the footer's back button.
        RemoveFragment();
    }


    /**
     * Default footer handler: back pops one screen, and the third button opens the fault search
     * for the "Current_Faults" type.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            int id = view.getId();
            switch (id) {
                case R.id.firstButton:
                    RemoveFragment();
                    break;
                case R.id.thirdButton:
                    changePage(CurrentFaultSearch.Create(searchType));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void RemoveFragment() {

        // Any back step drops update mode, so the screen shown next starts read-only.
        isFixUpdate=false;
        // Fetched lazily because the field is not set in onCreate.
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }

        // The depth checks run before the pop, so they see the count as it is now. With two
        // entries, isMissing is cleared before popping down to one; with four, isMissing2 is
        // cleared.
        if (fragmentManager.getBackStackEntryCount() == 2) {
            isMissing = false;
        }
        if (fragmentManager.getBackStackEntryCount() == 4) {
            isMissing2 = false;
        }

        // With one entry or none, nothing is popped; the activity finishes and slides out to the
        // right.
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack();
        } else {
            finish();
            overridePendingTransition(R.anim.slideright1, R.anim.slideright2);
        }
    }

    /**
     * Empties the second and third slots and removes their listeners, leaving back as the only
     * working footer button.
     */
    public void setMisingView(){

        imageView2.setVisibility(View.GONE);
        textView2.setText("");
        secondButton.setOnClickListener(null);
        imageView3.setVisibility(View.GONE);
        textView3.setText("");
        thirdButton.setOnClickListener(null);

    }

    /**
     * Restores the not-missing footer: the second button runs the caller's listener, while the
     * third returns to this activity's own search handler.
     */
    public void setNotMissingView(View.OnClickListener clickListener) {

        imageView2.setVisibility(View.VISIBLE);
        textView2.setText("MISSING ITEMS");
        secondButton.setOnClickListener(clickListener);
        imageView2.setImageResource(R.drawable.icon_missing);
        imageView3.setImageResource(R.drawable.icon_search);
        imageView3.setVisibility(View.VISIBLE);
        textView3.setText(getString(R.string.search));
        thirdButton.setOnClickListener(onClickListener);
    }

    /**
     * Turns the second button into save with a tick icon and the third into home, both on one
     * listener that must check the view id.
     */
    public void setManualMisingView(View.OnClickListener clickListener){

        imageView2.setVisibility(View.VISIBLE);
        imageView3.setVisibility(View.VISIBLE);
        imageView2.setImageResource(R.drawable.tick);
        imageView3.setImageResource(R.drawable.icon_home);
        textView2.setText(R.string.save);
        secondButton.setOnClickListener(clickListener);
        thirdButton.setOnClickListener(clickListener);

    }

    /**
     * One note attached to a fault. It is Serializable so that a FaultsHistory holding a list of
     * these can be put into a Bundle with putSerializable, since Java serialization needs every
     * reachable object to be serializable.
     */
    public static class NotesData implements Serializable {
        public String jobnote;
        public String date_;
        public String firstname;
        public String lastname;
        public String severity;
        public String reason_code;
        public String fix_code;
        public String action_;

        public NotesData(String jobnote, String date_, String firstname, String lastname, String severity, String reason_code, String fix_code, String action_) {
            this.jobnote = jobnote;
            this.date_ = date_;
            this.firstname = firstname;
            this.lastname = lastname;
            this.severity = severity;
            this.reason_code = reason_code;
            this.fix_code = fix_code;
            this.action_ = action_;
        }
    }
}
