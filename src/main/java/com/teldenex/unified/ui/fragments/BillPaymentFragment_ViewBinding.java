/*
 * Finds the WebView with id wv_content and stores it in BillPaymentFragment.mShowUrl, failing if
 * it is absent or of another type; unbind does nothing.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;

public class BillPaymentFragment_ViewBinding implements Unbinder {
   public BillPaymentFragment_ViewBinding(BillPaymentFragment target, View source) {
      target.mShowUrl = Utils.findRequiredViewAsType(source, R.id.wv_content, "field 'mShowUrl'", WebView.class);
   }

   @Override
   public void unbind() {
   }
}
