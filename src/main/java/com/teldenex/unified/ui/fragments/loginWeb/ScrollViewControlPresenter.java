/*
 * Keeps content reachable while the soft keyboard is open. setUp registers a KeyboardEventListener
 * on the root view's layout and records the Y of each touch release on the content view. It also
 * sizes the content and scroll views and captures the window height that later keyboard heights
 * are measured from. When the keyboard shows, the footer grows by the keyboard height and the
 * scroll view is scrolled, after a short delay, by an offset chosen from where the user last
 * touched. When it hides, the scroll view is stretched back to the window, scrolled to the top and
 * the footer collapsed.
 */
package com.teldenex.unified.ui.fragments.loginWeb;

import android.app.Activity;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.teldenex.unified.common.KeyboardEventListener;
import com.teldenex.unified.ui.interfaces.presenters.IKeyboardPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.utils.ScreenUtils;

public class ScrollViewControlPresenter implements IKeyboardPresenter, KeyboardEventListener.IKeyboardListener
{

    /**
     * Delay before scrolling, giving the footer resize time to take effect before smoothScrollBy
     * runs.
     */
    private static long    scrollDelayMs = 100;
    private        boolean keyboardVisible;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    private Activity  activity;
    private ScrollView scrollView;
    private ViewGroup rootView;
    private View         footerView;
    private View         contentView;
    /**
     * Y of the last ACTION_UP on the content view, in that view's coordinates. It is zero until
     * the first touch.
     */
    private int touchY;
    /**
     * Visible height captured in setUp, before any keyboard event. Keyboard height is this minus
     * the current visible height.
     */
    private int windowHeight;

    public ScrollViewControlPresenter(Activity activity, ViewGroup rootView, ScrollView scrollView, View contentView, View footerView)
    {
        this.activity = activity;
        this.rootView = rootView;
        this.scrollView = scrollView;
        this.contentView = contentView;
        this.footerView = footerView;
    }

    private int getKeyboardHeight()
    {
        int vh = ScreenUtils.getVisibleHeight(activity);
        return windowHeight - vh;
    }

    private int computeScrollOffset()
    {
        // Example: windowHeight 1800 and visible height 1000 give a keyboard of 800 and a default
        // offset of 400 (scroll down). touchY 1200 is below the visible area, so the offset
        // becomes 200. touchY 300 is under 400, so the offset becomes -400. Any other touchY keeps
        // 400.
        int offset = getKeyboardHeight() / 2;
        if (isTouchBelowScreen())
        {
            offset = touchY - ScreenUtils.getVisibleHeight(activity);
        }
        else if (isTouchInUpperHalf())
        {
            offset = -offset;
        }
        return offset;
    }

    private boolean isTouchInUpperHalf()
    {
        return touchY < getKeyboardHeight() * .5f;
    }

    private boolean isTouchBelowScreen()
    {
        return touchY > ScreenUtils.getVisibleHeight(activity);
    }

    private void layoutContentView()
    {
        // size the content view to the area available for it
        Point point = ScreenUtils.getAvailableSize(activity, contentView);
        ScreenUtils.setSize(contentView, point.x, point.y);
    }

    private void registerListeners()
    {
        keyboardListener = new KeyboardEventListener(activity, this);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
        contentView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    touchY = (int) event.getY();
                }
                // Returning false leaves the event unconsumed, so the touched child still handles
                // it.
                return false;
            }
        });
    }

    private void sizeScrollViewToScreen()
    {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ScreenUtils.setHeight(scrollView, metrics.heightPixels);
    }

    private void scrollContentDelayed()
    {
        // The offset is computed now, from the current touch and heights, not when the delayed
        // runnable runs.
        final int offset = computeScrollOffset();
        scrollView.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                scrollView.smoothScrollBy(0, offset);
            }
        }, scrollDelayMs);
    }

    @Override
    public void onKeyboardShown()
    {
        int height = getKeyboardHeight();
        ScreenUtils.setHeight(footerView, height);
        scrollContentDelayed();
        // Set only here, so a hidden event that arrives before any shown event is ignored.
        keyboardVisible = true;
    }

    @Override
    public void onKeyboardHidden()
    {
        if (!keyboardVisible)
        {
            return;
        }
        // restore the scroll view layout and scroll position, then collapse the footer
        ScreenUtils.stretchToWindow(activity, scrollView);
        // Settles any scroll in progress before jumping back to the top.
        scrollView.computeScroll();
        scrollView.scrollTo(0, 0);

        ScreenUtils.setHeight(footerView, 0);
    }

    @Override
    public void setUp()
    {
        registerListeners();
        layoutContentView();
        sizeScrollViewToScreen();
        // Read last, after the views are sized, as the baseline for getKeyboardHeight. The
        // keyboard must be hidden at this point for keyboard heights to come out right.
        windowHeight = ScreenUtils.getVisibleHeight(activity);
    }

    /**
     * The IKeyboardPresenter lifecycle callbacks from here down do nothing. All work comes from
     * setUp and the keyboard callbacks.
     */
    @Override
    public void attachView(IView view)
    {

    }

    @Override
    public void onResume()
    {

    }

    @Override
    public void onConnectivityChanged(boolean isOnline)
    {

    }

    @Override
    public void detachView()
    {

    }
}
