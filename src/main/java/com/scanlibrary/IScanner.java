package com.scanlibrary;

import android.net.Uri;
import android.view.View;

/**
 * What the scanner's fragments ask of the screen that hosts them.
 */
public interface IScanner {

    /** A picture was taken: crop it. */
    void onBitmapSelect(Uri uri);

    /** A page is ready: add it to the document. */
    void onScanFinish(Uri uri);

    /** Shows the page list (true) or the header (false). */
    void setVisibility(boolean isvisible);

    /** Shows the edit header with its Done listener (true), or the normal header (false). */
    void setEditViewHeader(boolean isVisible, View.OnClickListener listener);
}
