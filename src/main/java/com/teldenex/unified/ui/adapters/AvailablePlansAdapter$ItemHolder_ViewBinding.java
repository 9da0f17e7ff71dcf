/*
 * Binding for AvailablePlansAdapter.ItemHolder. It assigns four text lines and an icon from the
 * child row to the holder. Each lookup is required, so the child layout given to the adapter must
 * contain all five ids with matching view types. Otherwise binding fails with an error naming the
 * field.
 */
package com.teldenex.unified.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class AvailablePlansAdapter$ItemHolder_ViewBinding implements Unbinder {
  public AvailablePlansAdapter$ItemHolder_ViewBinding(AvailablePlansAdapter.ItemHolder target,
      View source) {
    target.lineItem1 = Utils.findRequiredViewAsType(source, R.id.tv_line_item1, "field 'lineItem1'", MaTextView.class);
    target.lineItem2 = Utils.findRequiredViewAsType(source, R.id.tv_line_item2, "field 'lineItem2'", MaTextView.class);
    target.lineItem3 = Utils.findRequiredViewAsType(source, R.id.tv_line_item3, "field 'lineItem3'", MaTextView.class);
    target.lineItem4 = Utils.findRequiredViewAsType(source, R.id.tv_line_item4, "field 'lineItem4'", MaTextView.class);
    target.icon = Utils.findRequiredViewAsType(source, butterknife.R.id.icon, "field 'icon'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
