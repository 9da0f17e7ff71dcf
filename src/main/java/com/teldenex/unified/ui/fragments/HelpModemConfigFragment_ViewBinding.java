/*
 * Assigns the modem web view from the inflated layout to the fragment's mHelpModemUrl field by id,
 * and throws if it is missing or not a WebView. unbind does nothing.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;

public class HelpModemConfigFragment_ViewBinding implements Unbinder {
  public HelpModemConfigFragment_ViewBinding(HelpModemConfigFragment target, View source) {
    target.mHelpModemUrl = Utils.findRequiredViewAsType(source, R.id.help_modem_wv_content, "field 'mHelpModemUrl'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
