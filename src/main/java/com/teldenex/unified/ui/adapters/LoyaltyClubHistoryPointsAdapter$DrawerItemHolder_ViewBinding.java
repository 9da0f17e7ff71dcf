/*
 * Binds the four text lines and the left icon of a loyalty points history row onto
 * LoyaltyClubHistoryPointsAdapter.DrawerItemHolder, by id, when the holder is constructed. Every
 * lookup is required, so a row layout missing any of the five ids throws IllegalStateException
 * naming the field.
 */
package com.teldenex.unified.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class LoyaltyClubHistoryPointsAdapter$DrawerItemHolder_ViewBinding implements Unbinder {
  public LoyaltyClubHistoryPointsAdapter$DrawerItemHolder_ViewBinding(
      LoyaltyClubHistoryPointsAdapter.DrawerItemHolder target, View source) {
    target.lineItem1 = Utils.findRequiredViewAsType(source, R.id.tv_line_item1, "field 'lineItem1'", MaTextView.class);
    target.lineItem2 = Utils.findRequiredViewAsType(source, R.id.tv_line_item2, "field 'lineItem2'", MaTextView.class);
    target.lineItem3 = Utils.findRequiredViewAsType(source, R.id.tv_line_item3, "field 'lineItem3'", MaTextView.class);
    target.lineItem4 = Utils.findRequiredViewAsType(source, R.id.tv_line_item4, "field 'lineItem4'", MaTextView.class);
    // The icon must be an ImageView, because the adapter sets its picture with setImageResource
    // for credit or debit.
    target.iconLeft = Utils.findRequiredViewAsType(source, R.id.icon_left, "field 'iconLeft'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
