/*
 * A self-flipping pager whose swipe handling stays off until setPagingEnabled(true). While it is
 * off, both touch hooks return false, so user drags neither change pages nor are consumed, but
 * setCurrentItem and timed flipping still work.
 */
package com.teldenex.unified.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SurveyViewPager extends MaViewPager {
    private boolean pagingEnabled;

    public SurveyViewPager(Context context) {
        super(context);
    }

    public SurveyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (pagingEnabled) {
            return super.onInterceptTouchEvent(event);
        }

        // Not intercepting leaves the touches to the child views.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pagingEnabled) {
            return super.onTouchEvent(event);
        }

        return false;
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }
}
