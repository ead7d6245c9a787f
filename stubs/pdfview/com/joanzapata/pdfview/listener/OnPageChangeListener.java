/* Stand-in for the pdfview library's listener (the library is not served). */
package com.joanzapata.pdfview.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
