/* Stand-in for the pdfview library's listener (the library is not served). */
package com.joanzapata.pdfview.listener;

import android.graphics.Canvas;

public interface OnDrawListener {
    void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage);
}
