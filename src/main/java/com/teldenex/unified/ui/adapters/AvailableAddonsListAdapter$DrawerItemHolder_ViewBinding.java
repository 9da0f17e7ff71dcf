/*
 * Binding for AvailableAddonsListAdapter.DrawerItemHolder. It finds the three text lines, the add,
 * main and delete icons and the clickable container in the row, and assigns each to its holder
 * field. Every lookup is required. A row layout missing any of these ids, or holding the wrong
 * view type, fails with an error naming the field.
 */
package com.teldenex.unified.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class AvailableAddonsListAdapter$DrawerItemHolder_ViewBinding implements Unbinder {
  public AvailableAddonsListAdapter$DrawerItemHolder_ViewBinding(AvailableAddonsListAdapter.DrawerItemHolder target,
      View source) {
    target.lineItem1 = Utils.findRequiredViewAsType(source, R.id.tv_line_item1, "field 'lineItem1'", MaTextView.class);
    target.lineItem2 = Utils.findRequiredViewAsType(source, R.id.tv_line_item2, "field 'lineItem2'", MaTextView.class);
    target.lineItem3 = Utils.findRequiredViewAsType(source, R.id.tv_line_item3, "field 'lineItem3'", MaTextView.class);
    target.addIcon = Utils.findRequiredViewAsType(source, R.id.add_icon, "field 'addIcon'", ImageView.class);
    target.icon = Utils.findRequiredViewAsType(source, butterknife.R.id.icon, "field 'icon'", ImageView.class);
    target.deleteIcon = Utils.findRequiredViewAsType(source, R.id.delete_icon, "field 'deleteIcon'", ImageView.class);
    target.childListner = Utils.findRequiredViewAsType(source, R.id.add_on_details_listner, "field 'childListner'", LinearLayout.class);
  }

  @Override
  public void unbind() {
  }
}
