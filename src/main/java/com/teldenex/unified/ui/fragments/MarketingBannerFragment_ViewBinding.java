/*
 * Finds R.id.wv_content and assigns it to mShowUrl, throwing if it is absent or not a WebView;
 * unbind clears nothing.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;

public class MarketingBannerFragment_ViewBinding implements Unbinder {
  public MarketingBannerFragment_ViewBinding(MarketingBannerFragment target, View view) {
    target.mShowUrl = Utils.findRequiredViewAsType(view, R.id.wv_content, "field 'mShowUrl'", WebView.class);
  }

  @Override
  public void unbind() {
  }
}
