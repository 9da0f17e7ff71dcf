/*
 * A text view that applies a typeface from its MaTextView styled attributes, falling back to the
 * platform textViewStyle when the XML gives no style.
 */
package com.teldenex.unified.ui.controls.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.teldenex.unified.R;

public class MaTextView extends AppCompatTextView {

    public MaTextView(Context context) {
        // With no attributes to read, load is skipped here and TypeFaces.applyTypeface is not
        // called.
        super(context);
    }

    public MaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        load(attrs, 0);
    }

    public MaTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        load(attrs, defStyle);
    }

    protected void load(AttributeSet attrs, int defStyle) {
        // A plain MaTextView in XML resolves through textViewStyle, while one with a style
        // attribute keeps the defStyle passed in.
        defStyle = attrs.getStyleAttribute() == 0 ? android.R.attr.textViewStyle : defStyle;
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MaTextView, defStyle, 0);
        TypeFaces.applyTypeface(getContext(), this, a, 1, 0);
        a.recycle();
    }
}
