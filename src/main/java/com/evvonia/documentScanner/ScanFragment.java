package com.evvonia.documentScanner;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.scanlibrary.CaptureAutoDetect;
import com.scanlibrary.IScanner;
import com.scanlibrary.ImageTester;
import com.scanlibrary.Point;
import com.scanlibrary.Utils;

import java.io.IOException;

/**
 * Crops the picture in the "selectedBitmap" argument to the page corners ImageTester finds (the
 * whole picture when it finds none, or when the picture is smaller than its search window),
 * saves the page, hands it to the scanner screen and closes.
 */
public class ScanFragment extends Fragment implements CaptureAutoDetect {

    private Bitmap page;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView pageIV = new ImageView(getActivity());
        try {
            page = Utils.getBitmap(getActivity(), (Uri) getArguments().getParcelable("selectedBitmap"));
            if (page.getWidth() >= 150 && page.getHeight() >= 151) {
                new ImageTester(this).startTask(page);
            }
            pageIV.setImageBitmap(page);
            ((IScanner) getActivity()).onScanFinish(Utils.saveImage(page));
        } catch (IOException e) {
            Log.e("ScanFragment", "page not read", e);
        }
        getFragmentManager().popBackStack();
        return pageIV;
    }

    @Override
    public void Captureimage(Point[] points) {
        int left = (int) Math.min(points[0].getX(), points[2].getX());
        int top = (int) Math.min(points[0].getY(), points[1].getY());
        int right = Math.min((int) Math.max(points[1].getX(), points[3].getX()), page.getWidth() - 1);
        int bottom = Math.min((int) Math.max(points[2].getY(), points[3].getY()), page.getHeight() - 1);
        if (right > left && bottom > top) {
            page = Bitmap.createBitmap(page, left, top, right - left + 1, bottom - top + 1);
        }
    }
}
