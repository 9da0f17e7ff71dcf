/*
 * Binds AddCreditCardFragment's WebView field to the wv_content view. unbind leaves the field set.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;

public class AddCreditCardFragment_ViewBinding implements Unbinder {
    public AddCreditCardFragment_ViewBinding(AddCreditCardFragment target, View source) {
        target.mShowUrl = Utils.findRequiredViewAsType(source, R.id.wv_content, "field 'mShowUrl'", WebView.class);
    }

    @Override
    public void unbind() {
    }
}
