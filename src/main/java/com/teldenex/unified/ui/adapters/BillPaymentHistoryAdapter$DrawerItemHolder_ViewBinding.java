/*
 * Fills the three view fields of a BillPaymentHistoryAdapter row holder from the row view by id,
 * casting each to its declared type. A missing id makes findRequiredViewAsType throw, naming the
 * field, so the row layout must include all three ids.
 */
package com.teldenex.unified.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class BillPaymentHistoryAdapter$DrawerItemHolder_ViewBinding implements Unbinder {
  public BillPaymentHistoryAdapter$DrawerItemHolder_ViewBinding(BillPaymentHistoryAdapter.DrawerItemHolder target,
      View source) {
    target.lineItem1 = Utils.findRequiredViewAsType(source, R.id.tv_line_item1, "field 'lineItem1'", MaTextView.class);
    target.lineItem2 = Utils.findRequiredViewAsType(source, R.id.tv_line_item2, "field 'lineItem2'", MaTextView.class);
    target.iconLeft = Utils.findRequiredViewAsType(source, R.id.icon_left, "field 'iconLeft'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
