package com.teldenex.unified.utils;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * Window measurements and view sizing for keeping input fields above the soft keyboard.
 */
public class ScreenUtils {

    /**
     * Height of the part of the window that is not covered, e.g. by the soft keyboard.
     */
    public static int getVisibleHeight(Activity activity) {
        Rect visible = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visible);
        return visible.height();
    }

    /**
     * Width and height of the visible window area from the view's top down.
     */
    public static Point getAvailableSize(Activity activity, View view) {
        Rect visible = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visible);
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int top = Math.max(location[1], visible.top);
        return new Point(visible.width(), visible.bottom - top);
    }

    public static void setSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    public static void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * Gives the scroll view the full display height again.
     */
    public static void stretchToWindow(Activity activity, ScrollView scrollView) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        setHeight(scrollView, metrics.heightPixels);
    }
}
