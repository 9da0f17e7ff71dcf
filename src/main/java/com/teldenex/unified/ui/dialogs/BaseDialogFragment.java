/*
 * Gives dialog fragments a shared helper that sizes their window to 95% of the visible display
 * width, with the height wrapping the content and the window centred.
 */
package com.teldenex.unified.ui.dialogs;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

public class BaseDialogFragment extends DialogFragment {

    protected void sizeDialogToScreen() {
        Rect displayRectangle = new Rect();
        // Needs a live dialog, so call it only once the dialog exists, as from onCreateView.
        Window window = getDialog().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getDialog().getWindow().getAttributes());
        // Truncated to whole pixels: a 1080 px visible frame gives 1026 px.
        lp.width = (int) (displayRectangle.width() * 0.95f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity= Gravity.CENTER;
        getDialog().getWindow().setAttributes(lp);

    }
}
