/*
 * Binding for AvailableAddonsMainGroupAdapter.DrawerItemHolder. It assigns the row's title text
 * view and clickable group layout to the holder. If either id is absent or is another view type,
 * the lookup fails with an error naming the quoted field.
 */
package com.teldenex.unified.ui.adapters;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class AvailableAddonsMainGroupAdapter$DrawerItemHolder_ViewBinding implements Unbinder {
  public AvailableAddonsMainGroupAdapter$DrawerItemHolder_ViewBinding(
      AvailableAddonsMainGroupAdapter.DrawerItemHolder target, View source) {
    target.groupName = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'groupName'", MaTextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.group_layout, "field 'layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
  }
}
