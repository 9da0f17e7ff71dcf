/*
 * Copies the answer fragment's web view and title view out of an inflated layout into the
 * fragment's fields by their ids. findRequiredViewAsType throws if either view is missing or has
 * another type, and unbind is empty, so both fields keep their views after it runs.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class HelpFAQAnswerFragment_ViewBinding implements Unbinder {
  public HelpFAQAnswerFragment_ViewBinding(HelpFAQAnswerFragment target, View source) {
    target.mCMSContent = Utils.findRequiredViewAsType(source, R.id.wv_cms_content, "field 'mCMSContent'", WebView.class);
    target.mTitile = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitile'", MaTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
