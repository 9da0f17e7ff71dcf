/*
 * Binds the required list with id profileList to mProfileList. unbind clears nothing.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaListView;

public class ProfileFragment_ViewBinding implements Unbinder {
  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    target.mProfileList = Utils.findRequiredViewAsType(source, R.id.profileList, "field 'mProfileList'", MaListView.class);
  }

  @Override
  public void unbind() {
  }
}
