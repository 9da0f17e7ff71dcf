/*
 * MaTextView with fixed padding of 4 pixels on the left, top and bottom and none on the right.
 * onDraw resets the text color to login_link_color on every draw.
 */
package com.teldenex.unified.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class HypelinkedTextBox extends MaTextView {

    public HypelinkedTextBox(Context context) {
        super(context);
        setPadding(4, 4, 0, 4);
    }

    public HypelinkedTextBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPadding(4, 4, 0, 4);
    }

    /**
     * Any color set here lasts only until the next onDraw, which resets it to login_link_color.
     */
    public void onClick(View v) {
        this.setTextColor(0xffff00ff);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.setPaintFlags(this.getPaintFlags());
        this.setTextColor(getResources().getColor(R.color.login_link_color));
    }

}
