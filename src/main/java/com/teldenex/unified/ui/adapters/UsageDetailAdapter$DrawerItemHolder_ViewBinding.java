/*
 * Looks up the four views of one add-on row by id and stores them in a
 * UsageDetailAdapter.DrawerItemHolder. Each view is checked for its expected class, and an
 * exception names the field that failed. unbind leaves every field set.
 */
package com.teldenex.unified.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class UsageDetailAdapter$DrawerItemHolder_ViewBinding implements Unbinder {
  public UsageDetailAdapter$DrawerItemHolder_ViewBinding(UsageDetailAdapter.DrawerItemHolder target,
      View source) {
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_line_item1, "field \'name\'", MaTextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.tv_line_item2, "field \'description\'", MaTextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.tv_line_item3, "field \'amount\'", MaTextView.class);
    target.addIcon = Utils.findRequiredViewAsType(source, R.id.icon_right, "field \'addIcon\'", ImageView.class);
  }
  
  public void unbind() {
  }
}
