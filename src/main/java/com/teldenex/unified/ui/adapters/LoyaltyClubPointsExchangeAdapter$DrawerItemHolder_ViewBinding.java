/*
 * Connects a DrawerItemHolder to the views of one inflated row. The constructor looks up the five
 * text lines and the left icon by id and stores them in the holder's fields, and unbind clears
 * those fields again. ButterKnife.bind in the holder's constructor finds and runs this
 * constructor, once for each newly inflated row.
 */
package com.teldenex.unified.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class LoyaltyClubPointsExchangeAdapter$DrawerItemHolder_ViewBinding implements Unbinder {
    private LoyaltyClubPointsExchangeAdapter.DrawerItemHolder target;

    public LoyaltyClubPointsExchangeAdapter$DrawerItemHolder_ViewBinding(LoyaltyClubPointsExchangeAdapter.DrawerItemHolder holder, View view) {
        this.target = holder;
        // Each lookup throws if the id is missing from the row or the view has a different type;
        // the quoted field name only feeds that error message.
        holder.lineItem1 = Utils.findRequiredViewAsType(view, R.id.tv_line_item1, "field 'lineItem1'", MaTextView.class);
        holder.lineItem2 = Utils.findRequiredViewAsType(view, R.id.tv_line_item2, "field 'lineItem2'", MaTextView.class);
        holder.lineItem3 = Utils.findRequiredViewAsType(view, R.id.tv_line_item3, "field 'lineItem3'", MaTextView.class);
        holder.lineItem4 = Utils.findRequiredViewAsType(view, R.id.tv_line_item4, "field 'lineItem4'", MaTextView.class);
        holder.lineItem5 = Utils.findRequiredViewAsType(view, R.id.tv_line_item5, "field 'lineItem5'", MaTextView.class);
        holder.iconLeft = Utils.findRequiredViewAsType(view, R.id.icon_left, "field 'iconLeft'", ImageView.class);
    }

    @Override
    public void unbind() {
        LoyaltyClubPointsExchangeAdapter.DrawerItemHolder holder = this.target;
        if (holder == null) {
            return;
        }
        // Clearing target first makes any later unbind call return early.
        this.target = null;
        holder.lineItem1 = null;
        holder.lineItem2 = null;
        holder.lineItem3 = null;
        holder.lineItem4 = null;
        holder.lineItem5 = null;
        holder.iconLeft = null;
    }
}
