/*
 * Connects the two text lines, the left icon and the separator of a top-up history row to a
 * RechargeHistoryListAdapter.DrawerItemHolder by id. The separator is fetched as a plain View with
 * no type check, while the other three must match their stated types. Any missing id throws, and
 * unbind releases nothing.
 */
package com.teldenex.unified.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class RechargeHistoryListAdapter$DrawerItemHolder_ViewBinding implements Unbinder {
  public RechargeHistoryListAdapter$DrawerItemHolder_ViewBinding(com.teldenex.unified.ui.adapters.RechargeHistoryListAdapter.DrawerItemHolder target,
      View source) {
    target.lineItem1 = Utils.findRequiredViewAsType(source, R.id.tv_line_item1, "field 'lineItem1'", MaTextView.class);
    target.lineItem2 = Utils.findRequiredViewAsType(source, R.id.tv_line_item2, "field 'lineItem2'", MaTextView.class);
    target.iconLeft = Utils.findRequiredViewAsType(source, R.id.icon_left, "field 'iconLeft'", ImageView.class);
    target.seperator = Utils.findRequiredView(source, R.id.separator, "field 'seperator'");
  }

  public void unbind() {
  }
}
