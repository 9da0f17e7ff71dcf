package com.teldenex.unified.ui.controls.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * List view that can size itself to all of its rows.
 */
public class MaListView extends ListView {
    boolean expanded = false;

    public MaListView(Context context) {

        super(context);
    }

    public MaListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MaListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Set whether to use as an expanded ListView.
     * <p>Default is "false".
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Return whether to use as an expanded ListView.
     */
    public boolean isExpanded() {
        return this.expanded;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isExpanded()) {
            // Measure the full content height so the list does not scroll on its own.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
            ViewGroup.LayoutParams params = getLayoutParams();
            // Storing the measured height in the layout params keeps the full height on later
            // layout passes; the view must already have layout params.
            params.height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
