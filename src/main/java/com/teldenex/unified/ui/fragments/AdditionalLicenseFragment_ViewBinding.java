/*
 * ButterKnife binding that assigns the WebView field of AdditionalLicenseFragment from the
 * inflated layout, throwing if wv_content is missing or not a WebView.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;

public class AdditionalLicenseFragment_ViewBinding implements Unbinder {

  public AdditionalLicenseFragment_ViewBinding(AdditionalLicenseFragment fragment, View view) {
    fragment.mShowUrl = Utils.findRequiredViewAsType(view, R.id.wv_content, "field 'mShowUrl'", WebView.class);
  }

  @Override
  public void unbind() {
  }
}
