/*
 * A checkbox styled like the text views: it reads the MaTextView attributes, applies a typeface
 * from them and, on old platforms, sets a fixed left padding.
 */
package com.teldenex.unified.ui.controls.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.teldenex.unified.R;

public class MaCheckBox extends AppCompatCheckBox {

    public MaCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadStyle(attrs, 0);
    }

    public MaCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadStyle(attrs, defStyle);
    }

    protected void loadStyle(AttributeSet attrs, int defStyle) {
        // Falls back to the platform checkboxStyle only when the XML gives no style attribute.
        defStyle = attrs.getStyleAttribute() == 0 ? android.R.attr.checkboxStyle : defStyle;
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MaTextView, defStyle, 0);
        TypeFaces.applyTypeface(getContext(), this, a, 1, 0);
        a.recycle();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN){
            // Applies on API 16 and below; the 50 is raw pixels, and top, right and bottom padding
            // are reset to 0.
            this.setPadding(50, 0 ,0,0);
        }
    }
}
