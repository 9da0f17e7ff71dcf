/*
 * Fills BillDetailsWebViewFragment's WebView field from its layout by id; the lookup fails if the
 * view is missing or is not a WebView, and unbind leaves the field as it is.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;

public class BillDetailsWebViewFragment_ViewBinding implements Unbinder {
    public BillDetailsWebViewFragment_ViewBinding(BillDetailsWebViewFragment fragment, View view) {
        fragment.mShowUrl = Utils.findRequiredViewAsType(view, R.id.wv_content, "field 'mShowUrl'", WebView.class);
    }

    @Override
    public void unbind() {
    }
}
