/*
 * Shows one page and wires the delete, add and done actions to the shared ScanDocumentsFragment.
 * onDestroyView undoes the header changes on every way out, because close() pops this fragment off
 * the back stack.
 */
package com.evvonia.documentScanner;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvonia.R;
import com.scanlibrary.Utils;

import java.io.IOException;

/**
 * Shows one scanned page. Delete removes it; "Add Page" in the header takes a picture that goes in
 * right after it; Done closes.
 */
public class ResultFragment extends Fragment {

    /**
     * Set in onCreateView and used again in onDestroyView to restore the header.
     */
    private ScanActivity activity;

    public static ResultFragment create(Uri uri) {
        ResultFragment fragment = new ResultFragment();
        Bundle args = new Bundle();
        args.putParcelable("scannedResult", uri);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (ScanActivity) getActivity();
        View view = inflater.inflate(R.layout.result_layout, null);
        // If the page cannot be read, the image stays empty but the buttons still work.
        try {
            ((ImageView) view.findViewById(R.id.scannedImage))
                    .setImageBitmap(Utils.getBitmap(activity, (Uri) getArguments().getParcelable("scannedResult")));
        } catch (IOException e) {
            Log.e("ResultFragment", "page not read", e);
        }
        view.findViewById(R.id.deletePageLL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This goes through the static documentsFragment, so that fragment must already
                // exist.
                ScanDocumentsFragment.documentsFragment.deleteSigleImage();
                close();
            }
        });
        activity.setEditViewHeader(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        activity.setAddPageCliclListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from this fragment, so the result returns to this fragment's
                // onActivityResult and not to PickImageFragment's.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), PickImageFragment.CAPTURE_PAGE);
            }
        }, true);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Unlike PickImageFragment, this does not check stopDetection.
        if (requestCode == PickImageFragment.CAPTURE_PAGE && resultCode == Activity.RESULT_OK) {
            try {
                // If saving throws, no page is added and the fragment stays open.
                ScanDocumentsFragment.documentsFragment.onsetScanImagePosition(
                        Utils.saveImage((Bitmap) data.getExtras().get("data")));
                close();
            } catch (IOException e) {
                Log.e("ResultFragment", "page not saved", e);
            }
        }
    }

    /**
     * Popping the back stack ends in onDestroyView, which resets the header.
     */
    private void close() {
        getFragmentManager().popBackStack();
    }

    /** Back or close: the header and the page list come back as they were. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        activity.setAddPageCliclListner(null, false);
        activity.setEditViewHeader(false, null);
        // Once the last page is gone, the activity's page area is hidden.
        if (ScanDocumentsFragment.documentsFragment.images.isEmpty()) {
            activity.setVisibility(false);
        }
    }
}
