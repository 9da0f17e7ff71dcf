/*
 * Fills the balances fragment's list field from the inflated layout by ID, failing with the field
 * name if the view is absent or not a list control.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaListView;

public class OtherBalancesFragment_ViewBinding implements Unbinder {
  public OtherBalancesFragment_ViewBinding(OtherBalancesFragment target, View source) {
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", MaListView.class);
  }

  @Override
  public void unbind() {
  }
}
