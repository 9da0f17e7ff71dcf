package com.teldenex.unified.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaListView;

/**
 * Binds AccountSwitchFragment's account list field to its view. The lookup fails when the id is
 * missing or the view is not a MaListView.
 */
public class AccountSwitchFragment_ViewBinding implements Unbinder {
  public AccountSwitchFragment_ViewBinding(final AccountSwitchFragment target, View source) {
    target.mAccountList = Utils.findRequiredViewAsType(source, R.id.lv_accountList, "field 'mAccountList'", MaListView.class);
  }

  @Override
  public void unbind() {
  }
}
