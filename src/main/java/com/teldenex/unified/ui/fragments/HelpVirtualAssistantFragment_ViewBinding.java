/*
 * Binds the assistant web view from an inflated layout into the fragment's mHelpAssitantUrl field
 * and keeps the fragment so that unbind can later set that field to null. findRequiredViewAsType
 * throws if the view is missing or is not a WebView.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;

public class HelpVirtualAssistantFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, and then null for good.
   */
  private HelpVirtualAssistantFragment target;

  public HelpVirtualAssistantFragment_ViewBinding(HelpVirtualAssistantFragment target,
      View source) {
    // Assigns the assistant web view field from its id in source. unbind clears the field.
    this.target = target;
    target.mHelpAssitantUrl = Utils.findRequiredViewAsType(source, R.id.help_assistant_wv_content, "field 'mHelpAssitantUrl'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpVirtualAssistantFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing anything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHelpAssitantUrl = null;
  }
}
