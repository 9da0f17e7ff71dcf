/*
 * Binds the required WebView with id wv_content to mShowUrl. unbind clears nothing.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;

public class PromotionFragment_ViewBinding implements Unbinder {
  public PromotionFragment_ViewBinding(PromotionFragment target, View source) {
    target.mShowUrl = Utils.findRequiredViewAsType(source, R.id.wv_content, "field 'mShowUrl'", WebView.class);
  }

  @Override
  public void unbind() {
  }
}
