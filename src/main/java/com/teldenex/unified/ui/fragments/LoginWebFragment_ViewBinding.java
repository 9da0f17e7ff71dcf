/*
 * Binds the login fragment's views: the constructor finds the root LinearLayout and the login
 * WebView by id in the source view and stores them in the target's fields.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;

public class LoginWebFragment_ViewBinding implements Unbinder {
    public LoginWebFragment_ViewBinding(LoginWebFragment target, View source) {
        target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRootLayout'", LinearLayout.class);
        target.mLoginWebView = Utils.findRequiredViewAsType(source, R.id.wv_login, "field 'mLoginWebView'", WebView.class);
    }

    @Override
    public void unbind() {
    }
}
