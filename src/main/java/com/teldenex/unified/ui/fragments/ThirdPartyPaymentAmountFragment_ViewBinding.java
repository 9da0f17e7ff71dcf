/*
 * Binds ThirdPartyPaymentAmountFragment's amount field, submit button, info text and web view from
 * source, and routes submit clicks to submitAmount. Each lookup is required, so a missing id fails
 * at bind time.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaEditText;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class ThirdPartyPaymentAmountFragment_ViewBinding implements Unbinder {
  public ThirdPartyPaymentAmountFragment_ViewBinding(
      final ThirdPartyPaymentAmountFragment target, View source) {
    target.mAmount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'mAmount'", MaEditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.submit_button, "field 'mSubmit' and method 'submitAmount'");
    target.mSubmit = Utils.castView(view, R.id.submit_button, "field 'mSubmit'", MaButton.class);
    // The debouncing listener drops a quick repeat tap, so a double tap does not submit the
    // payment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitAmount();
      }
    });
    target.mInfo = Utils.findRequiredViewAsType(source, R.id.tv_information, "field 'mInfo'", MaTextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.wv_content, "field 'mWebView'", WebView.class);
  }

  /**
   * No references are kept here, so there is nothing to release.
   */
  @Override
  public void unbind() {
  }
}
