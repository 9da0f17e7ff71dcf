/*
 * Binds the required list with id recent_activity_details to mList. unbind clears nothing.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaListView;

public class RecentAcitivityListFragment_ViewBinding implements Unbinder {
  public RecentAcitivityListFragment_ViewBinding(RecentAcitivityListFragment target, View source) {
    target.mList = Utils.findRequiredViewAsType(source, R.id.recent_activity_details, "field 'mList'", MaListView.class);
  }

  @Override
  public void unbind() {
  }
}
