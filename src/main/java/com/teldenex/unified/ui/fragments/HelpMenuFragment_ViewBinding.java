/*
 * Assigns the help list from the inflated layout to the fragment's mHelpList field by id, and
 * throws if it is missing or not a MaExpandableListView. unbind does nothing.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaExpandableListView;

public class HelpMenuFragment_ViewBinding implements Unbinder {
  public HelpMenuFragment_ViewBinding(HelpMenuFragment target, View source) {
    target.mHelpList = Utils.findRequiredViewAsType(source, R.id.lv_help, "field 'mHelpList'", MaExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
