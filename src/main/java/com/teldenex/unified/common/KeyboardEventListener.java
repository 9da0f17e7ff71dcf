/*
 * Turns changes in the activity's visible height into keyboard shown and hidden events on each
 * global layout pass. The height at construction is the closed reference. While hidden, any drop
 * below the previous pass counts as opening; while shown, only a return to exactly that reference
 * counts as closing. So 1800 to 1000 fires shown and 1000 back to 1800 fires hidden, but 1000 to
 * 1700 fires nothing.
 */
package com.teldenex.unified.common;

import android.app.Activity;
import android.view.ViewTreeObserver;

import com.teldenex.unified.utils.ScreenUtils;

public class KeyboardEventListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public interface IKeyboardListener {
        void onKeyboardShown();
        void onKeyboardHidden();
    }
    private Activity activity;
    private int initialHeight;
    private boolean keyboardShown;
    /**
     * Starts at 0, so the first pass fires nothing and only records the height: 0 is not greater
     * than any height, and keyboardShown is still false.
     */
    private int lastHeight;
    private IKeyboardListener listener;

    public KeyboardEventListener(Activity activity, IKeyboardListener listener) {
        this.activity = activity;
        this.listener = listener;

        captureInitialHeight();
    }

    private boolean hasHeightChanged() {
        return lastHeight != ScreenUtils.getVisibleHeight(activity);
    }

    private boolean isKeyboardClosing() {
        if (!keyboardShown) {
            return false;
        }
        return initialHeight == ScreenUtils.getVisibleHeight(activity);
    }

    private boolean isKeyboardOpening() {
        if (keyboardShown) {
            return false;
        }
        return lastHeight > ScreenUtils.getVisibleHeight(activity);
    }

    private void captureInitialHeight() {
        initialHeight = ScreenUtils.getVisibleHeight(activity);
    }

    private void captureLastHeight() {
        lastHeight = ScreenUtils.getVisibleHeight(activity);
    }

    @Override
    public void onGlobalLayout() {
        if (!hasHeightChanged()) {
            captureLastHeight();
            return;
        }

        if (isKeyboardOpening()) {
            listener.onKeyboardShown();
            keyboardShown = true;
        } else if (isKeyboardClosing()) {
            listener.onKeyboardHidden();
            keyboardShown = false;
        }

        captureLastHeight();
    }
}
