/*
 * Hosts the document scanning screen, made of a main content area and a separate container for a
 * documents-list fragment. The first creation adds a picking fragment to the content area (on the
 * back stack) and a ScanDocumentsFragment to the second container. onBitmapSelect pushes a
 * ScanFragment for the chosen image, and onScanFinish passes the result Uri to the documents
 * fragment and shows its container. setEditViewHeader and setAddPageCliclListner switch the header
 * texts and the back button's listener between scanning mode and processing mode. Back navigation
 * finishes the activity when one back stack entry is left and is ignored while the static
 * StartBackPress flag is false.
 */
package com.evvonia.documentScanner;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scanlibrary.IScanner;
import com.scanlibrary.ProgressDialogFragment;
import com.scanlibrary.Utils;
import com.evvonia.R;

public class ScanActivity extends com.scanlibrary.ScanActivity implements IScanner {

    private ProgressDialogFragment progressDialogFragment;
    /**
     * Static, set in onCreate, so getContext returns the most recently created instance.
     */
    private static Context context;
    FrameLayout contentImageFL;
    private RelativeLayout headerRL, doneRL, backRL;
    TextView headerTV;
    private TextView backTV;
    private ImageView backIV;
    boolean scanfragmentadded = false;


    private PickImageFragment pickImageFragment;
    private ScanDocumentsFragment documentsFragment;
    /**
     * Public and static, so it is shared by every instance; while false, onBackPressed does
     * nothing at all.
     */
    public static boolean StartBackPress = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_layout);
        // Must follow setContentView so initView's findViewById calls find the scan_layout views.
        context = this;
        // A recreated activity gets its fragments back from the saved state.
        if (savedInstanceState == null) init();
        else documentsFragment = ScanDocumentsFragment.documentsFragment =
                (ScanDocumentsFragment) getFragmentManager().findFragmentById(R.id.contentImage);
        initView();
    }


    private void init() {
        Utils.deleteImagesGarbage();

        pickImageFragment = PickImageFragment.create();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.content, pickImageFragment);
        // Putting the pick fragment on the back stack makes the stack count 1, which onBackPressed
        // treats as the signal to finish rather than pop.
        fragmentTransaction.addToBackStack(PickImageFragment.class.toString());
        fragmentTransaction.commit();

        documentsFragment = ScanDocumentsFragment.create();
        FragmentManager fragmentManagerList = getFragmentManager();
        FragmentTransaction fragmentTransactionList = fragmentManagerList.beginTransaction();
        // Added without addToBackStack, so back navigation never removes the documents fragment.
        fragmentTransactionList.add(R.id.contentImage, documentsFragment);
        fragmentTransactionList.commit();
    }

    private void initView() {
        contentImageFL = (FrameLayout) findViewById(R.id.contentImage);

        headerRL = (RelativeLayout) findViewById(R.id.headerRL);
        doneRL = (RelativeLayout) findViewById(R.id.doneRL);
        headerTV = (TextView) findViewById(R.id.headerTV);
        backTV = (TextView) findViewById(R.id.backTV);
        backIV = (ImageView) findViewById(R.id.backIV);
        backRL = (RelativeLayout) findViewById(R.id.backRL);

        backRL.setOnClickListener(clickListener);
    }

    /**
     * The default back handler, restored by setAddPageCliclListner(..., false).
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    @Override
    public void onBackPressed() {
        if (StartBackPress) {
            FragmentManager fragmentManager = getFragmentManager();
            int count = fragmentManager.getBackStackEntryCount();
            // Count 1 means only the pick fragment's entry is left, so the activity finishes.
            // After one image is picked the count is 2, and back pops the ScanFragment, bringing
            // the count back to 1.
            if (count == 1) {
                finish();
                // Called right after finish so the exit uses the slide-right animations.
                overridePendingTransition(R.anim.slideright1, R.anim.slideright2);
            } else {
                fragmentManager.popBackStack();
            }
        }
    }

    @Override
    public void onBitmapSelect(Uri uri) {
        scanfragmentadded = true;
        ScanFragment fragment = new ScanFragment();
        Bundle args = new Bundle();
        args.putParcelable("selectedBitmap", uri);
        fragment.setArguments(args);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.content, fragment);
        fragmentTransaction.addToBackStack(ScanFragment.class.toString());
        fragmentTransaction.commit();
    }

    /**
     * Always sets the documents container and the header to opposite states; true shows the
     * documents and hides the header.
     */
    @Override
    public void setVisibility(boolean isvisible) {
        if (isvisible) {
            contentImageFL.setVisibility(View.VISIBLE);
            headerRL.setVisibility(View.GONE);
        } else {
            contentImageFL.setVisibility(View.GONE);
            headerRL.setVisibility(View.VISIBLE);
        }
    }

    public void setAddPageCliclListner(View.OnClickListener addclick, boolean isadd) {
        if (isadd) {
            backRL.setOnClickListener(addclick);
        } else {
            backRL.setOnClickListener(clickListener);
        }
    }

    @Override
    public void setEditViewHeader(boolean isVisible, View.OnClickListener listener) {
        if (isVisible) {
            headerTV.setText("Process");
            backTV.setText("Add Page");
            backIV.setImageResource(R.drawable.add_doc);
            doneRL.setVisibility(View.VISIBLE);
            setVisibility(false);
            doneRL.setOnClickListener(listener);

        } else {
            headerTV.setText("Scan Document");
            backTV.setText("Back");
            backIV.setImageResource(R.drawable.back_icon);
            doneRL.setVisibility(View.GONE);
            setVisibility(true);
            doneRL.setOnClickListener(null);

        }

    }

    public void setHeaderVisiblity(boolean isVisible) {
        if (isVisible) {
            headerRL.setVisibility(View.VISIBLE);
        } else {
            headerRL.setVisibility(View.GONE);
        }

    }

    /**
     * documentsFragment must be non-null, which holds after init or after the lookup on
     * recreation. The container is only made visible if it is currently gone.
     */
    @Override
    public void onScanFinish(Uri uri) {
        documentsFragment.setScannedImage(uri);
        if (contentImageFL.getVisibility() == View.GONE) {
            setVisibility(true);
        }
    }

    public static Context getContext() {
        return context;
    }


    /**
     * Keeps the last dialog shown, so dismissDialog throws a NullPointerException if it is called
     * before any showProgressDialog.
     */
    protected void showProgressDialog(String message) {
        progressDialogFragment = new ProgressDialogFragment(message);
        FragmentManager fm = getFragmentManager();
        progressDialogFragment.show(fm, ProgressDialogFragment.class.toString());
    }

    protected void dismissDialog() {
        // dismissAllowingStateLoss lets the dismissal go through even after the activity's state
        // has been saved.
        progressDialogFragment.dismissAllowingStateLoss();
    }

}
