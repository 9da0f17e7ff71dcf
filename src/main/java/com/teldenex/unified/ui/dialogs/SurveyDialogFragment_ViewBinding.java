/*
 * Binds the survey pager by id, throwing if it is missing or is not a SurveyViewPager; unbind does
 * nothing.
 */
package com.teldenex.unified.ui.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.SurveyViewPager;

public class SurveyDialogFragment_ViewBinding implements Unbinder {
  public SurveyDialogFragment_ViewBinding(SurveyDialogFragment target, View source) {
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", SurveyViewPager.class);
  }

  @Override
  public void unbind() {
  }
}
