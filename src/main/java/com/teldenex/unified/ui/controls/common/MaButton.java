/*
 * A button that reads its MaButton styled attributes and hands them to TypeFaces.applyTypeface
 * before recycling the array.
 */
package com.teldenex.unified.ui.controls.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.teldenex.unified.R;

public class MaButton extends AppCompatButton {

    public MaButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadStyle(attrs, 0);
    }

    public MaButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        loadStyle(attrs, defStyle);
    }

    protected void loadStyle(AttributeSet attrs, int defStyle) {
        // Without an XML style attribute the platform buttonStyle becomes the default; with one,
        // the passed defStyle is kept, so the two-argument constructor then uses 0.
        defStyle = attrs.getStyleAttribute() == 0 ? android.R.attr.buttonStyle : defStyle;
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MaButton, defStyle, 0);
        TypeFaces.applyTypeface(getContext(), this, a, 1, 0);
        a.recycle();
    }
}
