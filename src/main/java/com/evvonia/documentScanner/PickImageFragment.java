package com.evvonia.documentScanner;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvonia.R;
import com.scanlibrary.IScanner;
import com.scanlibrary.Utils;

import java.io.IOException;

/**
 * Takes each page's picture with the camera, through the platform's image-capture intent, and
 * hands it to the scanner screen to be cropped. While stopDetection is set (the document is being
 * made) a picture that still arrives is dropped.
 */
public class PickImageFragment extends Fragment {

    static final int CAPTURE_PAGE = 2001;
    public static boolean stopDetection = false;
    public static PickImageFragment pickImageFragment;

    public static PickImageFragment create() {
        pickImageFragment = new PickImageFragment();
        return pickImageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pick_image, null);
        view.findViewById(R.id.cameraLL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopDetection = false;
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAPTURE_PAGE);
            }
        });
        return view;
    }

    /** Closes the camera if it is still open. */
    public void stop_camera() {
        getActivity().finishActivity(CAPTURE_PAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAPTURE_PAGE && resultCode == Activity.RESULT_OK && !stopDetection) {
            try {
                ((IScanner) getActivity()).onBitmapSelect(Utils.saveImage((Bitmap) data.getExtras().get("data")));
            } catch (IOException e) {
                Log.e("PickImageFragment", "page not saved", e);
            }
        }
    }
}
