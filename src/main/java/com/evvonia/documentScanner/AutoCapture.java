/*
 * Declares one callback, onDelayCaptureImage, through which an implementer receives an image Uri.
 */
package com.evvonia.documentScanner;

import android.net.Uri;

public interface AutoCapture {
    public void onDelayCaptureImage(Uri uri);
}
