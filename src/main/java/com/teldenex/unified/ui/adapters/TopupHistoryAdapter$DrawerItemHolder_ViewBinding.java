/*
 * Looks up the views of one top-up history row by id and stores them in a
 * TopupHistoryAdapter.DrawerItemHolder. The two text views and the icon are checked for their
 * class, while the separator only has to exist and is kept as a plain View. unbind leaves every
 * field set.
 */
package com.teldenex.unified.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class TopupHistoryAdapter$DrawerItemHolder_ViewBinding implements Unbinder {
  public TopupHistoryAdapter$DrawerItemHolder_ViewBinding(TopupHistoryAdapter.DrawerItemHolder target,
      View source) {
    target.lineItem1 = Utils.findRequiredViewAsType(source, R.id.tv_line_item1, "field \'lineItem1\'", MaTextView.class);
    target.lineItem2 = Utils.findRequiredViewAsType(source, R.id.tv_line_item2, "field \'lineItem2\'", MaTextView.class);
    target.iconLeft = Utils.findRequiredViewAsType(source, R.id.icon_left, "field \'iconLeft\'", ImageView.class);
    target.seperator = Utils.findRequiredView(source, R.id.separator, "field \'seperator\'");
  }
  
  public void unbind() {
  }
}
