/*
 * Looks up the row's container layout and feature-name text view by id in the source view and
 * stores them in a ProfileAdapter.DrawerItemHolder, throwing if either is absent or of the wrong
 * type. unbind releases nothing.
 */
package com.teldenex.unified.ui.adapters;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class ProfileAdapter$DrawerItemHolder_ViewBinding implements Unbinder {
  public ProfileAdapter$DrawerItemHolder_ViewBinding(com.teldenex.unified.ui.adapters.ProfileAdapter.DrawerItemHolder target,
      View source) {
    target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'layoutContainer'", LinearLayout.class);
    target.featureName = Utils.findRequiredViewAsType(source, R.id.feature_name, "field 'featureName'", MaTextView.class);
  }

  public void unbind() {
  }
}
