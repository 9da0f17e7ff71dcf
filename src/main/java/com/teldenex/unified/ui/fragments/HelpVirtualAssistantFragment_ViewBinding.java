package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;

public class HelpVirtualAssistantFragment_ViewBinding implements Unbinder {
  public HelpVirtualAssistantFragment_ViewBinding(HelpVirtualAssistantFragment target,
      View source) {
    // Assigns the assistant web view field from its id in source. unbind is empty, so the field is
    // never cleared.
    target.mHelpAssitantUrl = Utils.findRequiredViewAsType(source, R.id.help_assistant_wv_content, "field 'mHelpAssitantUrl'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
