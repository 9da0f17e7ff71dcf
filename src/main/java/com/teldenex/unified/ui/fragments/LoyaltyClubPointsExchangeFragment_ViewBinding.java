/*
 * Finds R.id.list in the inflated view and stores it in the fragment's mList. It throws, naming
 * 'mList', if the view is missing or is not an MaListView.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaListView;

public class LoyaltyClubPointsExchangeFragment_ViewBinding implements Unbinder {
  public LoyaltyClubPointsExchangeFragment_ViewBinding(LoyaltyClubPointsExchangeFragment target, View view) {
    target.mList = Utils.findRequiredViewAsType(view, R.id.list, "field 'mList'", MaListView.class);
  }

  @Override
  public void unbind() {
  }
}
