/*
 * Binds LoginRedirectWebFragment's root layout and WebView fields by id from the inflated layout;
 * unbind does nothing, so both fields keep their views.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;

public class LoginRedirectWebFragment_ViewBinding implements Unbinder {
    /**
     * Either lookup fails at bind time if its id is missing or the view has another type.
     */
    public LoginRedirectWebFragment_ViewBinding(LoginRedirectWebFragment target, View source) {
        target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRootLayout'", LinearLayout.class);
        target.mLoginWebView = Utils.findRequiredViewAsType(source, R.id.wv_login, "field 'mLoginWebView'", WebView.class);
    }

    @Override
    public void unbind() {
    }
}
