/*
 * Stand-in for the zxing Android app's CaptureActivity (package com.google.zxing.client.android),
 * which no registry serves as a library. It holds only what Scanner and SendDocumentActivity use.
 *
 * The camera is a device and is not rebuilt: the frame the camera would give is handed in as an
 * image through onPreviewFrame(Bitmap). While the preview is running, each frame is decoded with the
 * real com.google.zxing:core (QR codes and the common 1D codes) and the real Result goes to
 * handleDecode. After a decode the preview holds until restartPreviewAfterDelay lets the next frame
 * be decoded, as the camera preview does.
 */
package com.google.zxing.client.android;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

public class CaptureActivity extends ActionBarActivity {

    /** Size of the framing area, measured by the subclass. */
    protected Point layoutResoltuion;

    private final MultiFormatReader reader = new MultiFormatReader();
    private final Handler handler = new Handler();
    private boolean previewing;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_128,
                BarcodeFormat.CODE_39, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
    }

    @Override
    protected void onResume() {
        super.onResume();
        previewing = true;
    }

    @Override
    protected void onPause() {
        previewing = false;
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    /**
     * One camera frame. Returns true when it held a code that was handed to handleDecode.
     */
    public boolean onPreviewFrame(Bitmap frame) {
        if (!previewing) {
            return false;
        }
        int width = frame.getWidth(), height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
        } catch (NotFoundException e) {
            return false;
        } finally {
            reader.reset();
        }
        handleDecode(result, frame, 1f);
        return true;
    }

    /**
     * A code was found: the preview holds until restartPreviewAfterDelay.
     */
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        previewing = false;
    }

    public void restartPreviewAfterDelay(long delayMS) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                previewing = true;
            }
        }, delayMS);
    }
}
