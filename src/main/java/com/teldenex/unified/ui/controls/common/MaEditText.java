/*
 * An edit text that applies a typeface from its MaEditText attributes and keeps an enter action on
 * the soft keyboard.
 */
package com.teldenex.unified.ui.controls.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;

import com.teldenex.unified.R;

public class MaEditText extends AppCompatEditText {

    public int maskLength;
    public char maskChar;

    public MaEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadStyle(attrs, 0);
    }

    public MaEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadStyle(attrs, defStyle);
    }

    protected void loadStyle(AttributeSet attrs, int defStyle) {
        // Falls back to the platform editTextStyle only when the XML gives no style attribute.
        defStyle = attrs.getStyleAttribute() == 0 ? android.R.attr.editTextStyle : defStyle;
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MaEditText, defStyle, 0);
        TypeFaces.applyTypeface(getContext(), this, a, 1, 0);
        a.recycle();
    }

    public void setKbi(KeyboardInterceptor kbi) {
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        InputConnection defaultConnection = super.onCreateInputConnection(editorInfo);
        // This runs after super has filled editorInfo, because super sets IME_FLAG_NO_ENTER_ACTION
        // for multi-line text and clearing it earlier would be overwritten; clearing it lets the
        // keyboard offer the action in place of a bare newline key.
        editorInfo.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        return defaultConnection;
    }

    public interface KeyboardInterceptor {
    }
}
