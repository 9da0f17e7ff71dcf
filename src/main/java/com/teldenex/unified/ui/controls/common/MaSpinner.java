/*
 * A spinner that obtains its MaSpinner styled attributes at construction and recycles them.
 */
package com.teldenex.unified.ui.controls.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

import com.teldenex.unified.R;

public class MaSpinner extends AppCompatSpinner {

    public MaSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadStyle(attrs, 0);
    }

    public MaSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadStyle(attrs, defStyle);
    }

    protected void loadStyle(AttributeSet attrs, int defStyle) {
        // Unlike the other controls here, defStyle is used as given, with no fallback to a
        // platform style, so the two-argument constructor passes 0.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MaSpinner, defStyle, 0);
        ta.recycle();
    }
}
