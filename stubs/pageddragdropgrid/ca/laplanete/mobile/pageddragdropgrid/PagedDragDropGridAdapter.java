/*
 * Stand-in for the paged drag-and-drop grid library (not served): the adapter contract that
 * DashBoard/Adapter/ItemAdapter implements.
 */
package ca.laplanete.mobile.pageddragdropgrid;

import android.view.View;

public interface PagedDragDropGridAdapter {
    int pageCount();

    int itemCountInPage(int page);

    View view(int page, int index);

    int rowCount();

    int columnCount();

    int getPageWidth(int page);

    Object getItemAt(int page, int index);

    void printLayout();

    void swapItems(int pageIndex, int itemIndexA, int itemIndexB);

    void moveItemToPreviousPage(int pageIndex, int itemIndex);

    void moveItemToNextPage(int pageIndex, int itemIndex);

    void deleteItem(int pageIndex, int itemIndex);

    int deleteDropZoneLocation();

    boolean showRemoveDropZone();

    boolean disableZoomAnimationsOnChangePage();
}
