/*
 * Looks up the drawer's list and three text views in the inflated layout by ID and assigns them to
 * the fragment's fields, casting each to its expected control type. A missing view makes the
 * lookup fail, and the error message names the quoted field.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaListView;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class NavigationDrawerFragment_ViewBinding implements Unbinder {
  public NavigationDrawerFragment_ViewBinding(NavigationDrawerFragment target, View source) {
    target.mMenu = Utils.findRequiredViewAsType(source, R.id.lv_navList, "field 'mMenu'", MaListView.class);
    target.mTvAccountType = Utils.findRequiredViewAsType(source, R.id.account_type, "field 'mTvAccountType'", MaTextView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'mTvUserName'", MaTextView.class);
    target.mSelectedLine = Utils.findRequiredViewAsType(source, R.id.tv_selected_line, "field 'mSelectedLine'", MaTextView.class);
  }

  @Override
  public void unbind() {
  }
}
