/*
 * Stand-in for the paged drag-and-drop grid library (not served), with the members ItemAdapter
 * calls: a long click starts a drag, and lifting the finger ends it and tells the OnTouchUp.
 */
package ca.laplanete.mobile.pageddragdropgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class PagedDragDropGrid extends FrameLayout implements View.OnLongClickListener {

    private OnTouchUp onTouchUp;
    private View dragged;

    public PagedDragDropGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchUp(OnTouchUp onTouchUp) {
        this.onTouchUp = onTouchUp;
    }

    @Override
    public boolean onLongClick(View v) {
        dragged = v;
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (dragged != null && event.getAction() == MotionEvent.ACTION_UP) {
            dragged = null;
            if (onTouchUp != null) onTouchUp.onTouch();
        }
        return super.onInterceptTouchEvent(event);
    }
}
