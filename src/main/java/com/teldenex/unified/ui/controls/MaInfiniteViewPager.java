package com.teldenex.unified.ui.controls;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.teldenex.unified.ui.adapters.InfinitePagerAdapter;

/**
 * View pager that pages endlessly in both directions over an InfinitePagerAdapter: it starts in
 * the middle of the adapter's positions, on the first real page. A listener hears when the user
 * starts dragging a page.
 */
public class MaInfiniteViewPager extends ViewPager {

    public interface OnSwipeListener {
        void onSwipe();
    }

    private OnSwipeListener onSwipeListener;

    public MaInfiniteViewPager(Context context) {
        super(context);
        init();
    }

    public MaInfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Only a user's drag puts the pager in the dragging state, never setCurrentItem.
                if (state == SCROLL_STATE_DRAGGING && onSwipeListener != null) {
                    onSwipeListener.onSwipe();
                }
            }
        });
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.onSwipeListener = onSwipeListener;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof InfinitePagerAdapter) {
            setCurrentItem(((InfinitePagerAdapter) adapter).getMiddlePosition(), false);
        }
    }
}
