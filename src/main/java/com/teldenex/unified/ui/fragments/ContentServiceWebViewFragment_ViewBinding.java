package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;

/**
 * This class is responsible for the Fragment for the View in Content Service WebView.
 */
public class ContentServiceWebViewFragment_ViewBinding implements Unbinder {

    /**
     * Throws if wv_content is missing from the layout or is not a WebView.
     */
    public ContentServiceWebViewFragment_ViewBinding(ContentServiceWebViewFragment target, View view) {
        target.mContent = Utils.findRequiredViewAsType(view, R.id.wv_content, "field 'mContent'", WebView.class);
    }

    @Override
    public void unbind() {
    }
}
