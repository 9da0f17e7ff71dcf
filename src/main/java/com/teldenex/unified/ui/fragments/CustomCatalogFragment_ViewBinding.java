package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;

/**
 * This class is responsible for the Fragment for the View in Custom Catalog Controller.
 */
public class CustomCatalogFragment_ViewBinding implements Unbinder {

    /**
     * Throws if custom_catalog_wv_content is missing or is not a WebView.
     */
    public CustomCatalogFragment_ViewBinding(CustomCatalogFragment target, View view) {
        target.mCustomCatalogUrl = Utils.findRequiredViewAsType(view, R.id.custom_catalog_wv_content, "field 'mCustomCatalogUrl'", WebView.class);
    }

    @Override
    public void unbind() {
    }
}
