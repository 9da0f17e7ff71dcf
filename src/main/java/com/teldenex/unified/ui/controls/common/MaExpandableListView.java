/*
 * An expandable list that can measure itself at full content height, and that restyles its child
 * divider on each measure pass from two settings. The expanded flag and both divider settings
 * start off, and changes take effect on the next measure pass, since the setters request no
 * layout.
 */
package com.teldenex.unified.ui.controls.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.core.content.res.ResourcesCompat;

public class MaExpandableListView extends ExpandableListView {
    private boolean expanded;
    private boolean disableChildDivider;
    private String dividerColor;

    public MaExpandableListView(Context context) {
        super(context);
    }

    public MaExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MaExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isDisableChildDivider() {
        return disableChildDivider;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public String getDividerColor() {
        return dividerColor;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isExpanded()) {
            // Integer.MAX_VALUE >> 2 fits the size bits of a MeasureSpec and is large enough that
            // AT_MOST measures every row. The result is written into the layout params so the
            // parent keeps that height.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        if (isDisableChildDivider()) {
            setChildDivider(ResourcesCompat.getDrawable(getResources(), android.R.color.transparent, null));
        }

        if (getDividerColor() != null) {
            // Runs after the transparent divider, so a color wins when both are set. The value
            // carries no '#', so "D0D0D0" becomes "#D0D0D0", and Color.parseColor throws on a
            // value it cannot parse.
            String color = "#" + getDividerColor();
            setChildDivider(new ColorDrawable(Color.parseColor(color)));
        }
    }

    public void setDisableChildDivider(boolean disableChildDivider) {
        this.disableChildDivider = disableChildDivider;
    }

    public void setDividerColor(String dividerColor) {
        this.dividerColor = dividerColor;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
