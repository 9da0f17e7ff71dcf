/*
 * Binds the WebView with id wv_content to the fragment's mShowUrl field, failing with an error
 * that names the field if the view is missing or is not a WebView.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;

public class TopUpWebViewFragment_ViewBinding implements Unbinder {
    public TopUpWebViewFragment_ViewBinding(TopUpWebViewFragment target, View source) {
        target.mShowUrl = Utils.findRequiredViewAsType(source, R.id.wv_content, "field 'mShowUrl'", WebView.class);
    }

    @Override
    public void unbind() {
    }
}
