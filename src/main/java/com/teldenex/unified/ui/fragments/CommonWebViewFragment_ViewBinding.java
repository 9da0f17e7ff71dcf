/*
 * Finds the wv_content view under the given root and stores it, as a WebView, in the fragment's
 * mShowUrl; findRequiredViewAsType throws if the view is missing or mistyped.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;

public class CommonWebViewFragment_ViewBinding implements Unbinder {
    public CommonWebViewFragment_ViewBinding(CommonWebViewFragment commonWebViewFragment, View view) {
        commonWebViewFragment.mShowUrl = Utils.findRequiredViewAsType(view, R.id.wv_content, "field 'mShowUrl'", WebView.class);
    }

    @Override
    public void unbind() {
    }
}
