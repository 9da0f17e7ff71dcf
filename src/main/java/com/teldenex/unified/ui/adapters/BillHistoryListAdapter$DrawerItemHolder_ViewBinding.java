/*
 * Fills each view field of a BillHistoryListAdapter row holder by looking up its id in the row
 * view and casting it to the field's declared control type. Utils.findRequiredViewAsType throws,
 * naming the field, when an id is absent, so the row layout must carry all seven ids.
 */
package com.teldenex.unified.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class BillHistoryListAdapter$DrawerItemHolder_ViewBinding implements Unbinder {
  /**
   * Runs once per holder, when the adapter inflates a new row; recycled rows keep the holder that
   * was already filled.
   */
  public BillHistoryListAdapter$DrawerItemHolder_ViewBinding(BillHistoryListAdapter.DrawerItemHolder target,
      View source) {
    target.lineItem1 = Utils.findRequiredViewAsType(source, R.id.tv_line_item1, "field 'lineItem1'", MaTextView.class);
    target.lineItem2 = Utils.findRequiredViewAsType(source, R.id.tv_line_item2, "field 'lineItem2'", MaTextView.class);
    target.lineItem3 = Utils.findRequiredViewAsType(source, R.id.tv_line_item3, "field 'lineItem3'", MaTextView.class);
    target.iconLeft = Utils.findRequiredViewAsType(source, R.id.icon_left, "field 'iconLeft'", ImageView.class);
    target.iconRight = Utils.findRequiredViewAsType(source, R.id.icon_right, "field 'iconRight'", ImageView.class);
    target.downloadImage = Utils.findRequiredViewAsType(source, R.id.icon_download, "field 'downloadImage'", ImageView.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", MaButton.class);
  }

  @Override
  public void unbind() {
  }
}
