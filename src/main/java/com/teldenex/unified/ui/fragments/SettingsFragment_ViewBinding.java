/*
 * Binds SettingsFragment's settingsList to the view with id settings_list. The lookup fails with
 * the field name in its message when the layout lacks that id or the view has another type. unbind
 * releases nothing.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaExpandableListView;

public class SettingsFragment_ViewBinding implements Unbinder {
  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    target.settingsList = Utils.findRequiredViewAsType(source, R.id.settings_list, "field 'settingsList'", MaExpandableListView.class);
  }

  @Override
  public void unbind() {
  }
}
