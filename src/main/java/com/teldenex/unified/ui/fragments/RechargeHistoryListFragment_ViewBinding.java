/*
 * Binds RechargeHistoryListFragment's mList to the MaListView with id list and mTitile to the
 * MaTextView with id tv_title. ButterKnife's findRequiredViewAsType throws if either view is
 * missing or has another type.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaListView;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class RechargeHistoryListFragment_ViewBinding implements Unbinder {
  public RechargeHistoryListFragment_ViewBinding(RechargeHistoryListFragment target, View source) {
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", MaListView.class);
    target.mTitile = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitile'", MaTextView.class);
  }

  @Override
  public void unbind() {
  }
}
