/*
 * Assigns the FAQ list view from the inflated layout to the fragment's mFaqTopics field by id, and
 * throws if it is missing or not a MaListView. unbind does nothing.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaListView;

public class HelpFAQuestionFragment_ViewBinding implements Unbinder {
  public HelpFAQuestionFragment_ViewBinding(HelpFAQuestionFragment target, View source) {
    target.mFaqTopics = Utils.findRequiredViewAsType(source, R.id.lv_faq, "field 'mFaqTopics'", MaListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
