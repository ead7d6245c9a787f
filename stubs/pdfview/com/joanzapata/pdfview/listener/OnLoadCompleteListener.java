/* Stand-in for the pdfview library's listener (the library is not served). */
package com.joanzapata.pdfview.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
