/*
 * Fills the fragment's expandable settings list field from the inflated layout by ID. The lookup
 * fails, naming field mList, if the view is missing or of another type.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaExpandableListView;

public class NotificationSettingsFragment_ViewBinding implements Unbinder {
  public NotificationSettingsFragment_ViewBinding(NotificationSettingsFragment target, View source) {
    target.mList = Utils.findRequiredViewAsType(source, R.id.notification_settings_option, "field 'mList'", MaExpandableListView.class);
  }

  @Override
  public void unbind() {
  }
}
