/*
 * Pages forward on a timer: the Timer's background thread posts a Runnable to the handler, and
 * that Runnable moves one page ahead until the last page. A positive interval must be set before
 * startFlipping, because Timer rejects a period of 0, and stopFlipping cancels the timer.
 */
package com.teldenex.unified.ui.controls;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import java.util.Timer;
import java.util.TimerTask;

public class MaViewPager extends ViewPager {
    private Handler handler = new Handler();
    private long flipInterval;
    private Timer timer;

    public MaViewPager(Context context) {
        super(context);
    }

    public MaViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFlipInterval(long flipInterval) {
        this.flipInterval = flipInterval;
    }

    public void stopFlipping() {
        if (this.timer != null) {
            this.timer.cancel();
            // A cancelled Timer cannot take new tasks, so it is dropped and the next startFlipping
            // builds a fresh one.
            this.timer = null;
        }
    }

    public void startFlipping() {
        Runnable update = new Runnable() {
            public void run() {
                int currentItem = getCurrentItem();
                int adapterCount = getAdapter() != null ? getAdapter().getCount() : 0;
                // With 3 pages this goes 0→1→2 and then stops moving while the timer keeps firing;
                // with no adapter the count is 0 and no page changes.
                if (currentItem < (adapterCount - 1)) {
                    setCurrentItem(currentItem + 1, true);
                }
            }
        };

        if (this.timer == null) {
            this.timer = new Timer();
        }
        this.timer.schedule(new TimerTask() {
            public void run() {
                handler.post(update);
            }
        }, this.flipInterval, this.flipInterval);
    }
}
