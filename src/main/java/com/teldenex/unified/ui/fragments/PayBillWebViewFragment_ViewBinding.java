/*
 * Binds the required WebView with id pay_bill_wv_content to mPayBillUrl. unbind clears nothing.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;

public class PayBillWebViewFragment_ViewBinding implements Unbinder {
  public PayBillWebViewFragment_ViewBinding(PayBillWebViewFragment target, View source) {
    target.mPayBillUrl = Utils.findRequiredViewAsType(source, R.id.pay_bill_wv_content, "field 'mPayBillUrl'", WebView.class);
  }

  @Override
  public void unbind() {
  }
}
