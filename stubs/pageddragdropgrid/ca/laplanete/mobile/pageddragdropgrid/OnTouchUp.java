/* Stand-in for the paged drag-and-drop grid library (not served): called when a drag ends. */
package ca.laplanete.mobile.pageddragdropgrid;

public interface OnTouchUp {
    void onTouch();
}
