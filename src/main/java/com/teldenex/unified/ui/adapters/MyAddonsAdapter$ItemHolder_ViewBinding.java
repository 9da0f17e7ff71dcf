/*
 * Connects an ItemHolder to the views of one inflated add-on row. The constructor looks up four
 * text lines, the delete, main and add icons, a linear layout, a frame layout and a fifth text
 * line by id and stores them in the holder, and unbind clears those fields. It runs when
 * ItemHolder's constructor calls ButterKnife.bind, once for each newly inflated child row.
 */
package com.teldenex.unified.ui.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class MyAddonsAdapter$ItemHolder_ViewBinding implements Unbinder {
    private MyAddonsAdapter.ItemHolder target;

    public MyAddonsAdapter$ItemHolder_ViewBinding(MyAddonsAdapter.ItemHolder holder, View view) {
        this.target = holder;
        holder.lineItem1 = Utils.findRequiredViewAsType(view, R.id.tv_line_item1, "field 'lineItem1'", MaTextView.class);
        holder.lineItem2 = Utils.findRequiredViewAsType(view, R.id.tv_line_item2, "field 'lineItem2'", MaTextView.class);
        holder.lineItem3 = Utils.findRequiredViewAsType(view, R.id.tv_line_item3, "field 'lineItem3'", MaTextView.class);
        holder.lineItem4 = Utils.findRequiredViewAsType(view, R.id.tv_line_item4, "field 'lineItem4'", MaTextView.class);
        holder.deleteIcon = Utils.findRequiredViewAsType(view, R.id.delete_icon, "field 'deleteIcon'", ImageView.class);
        // This id comes from butterknife.R rather than the app's R, so the row layout must contain
        // a view with that id or the lookup throws.
        holder.icon = Utils.findRequiredViewAsType(view, butterknife.R.id.icon, "field 'icon'", ImageView.class);
        holder.childListner = Utils.findRequiredViewAsType(view, R.id.add_on_details_listner, "field 'childListner'", LinearLayout.class);
        holder.addIcon = Utils.findRequiredViewAsType(view, R.id.add_icon, "field 'addIcon'", ImageView.class);
        holder.buttonsContainer = Utils.findRequiredViewAsType(view, R.id.buttons_container, "field 'buttonsContainer'", FrameLayout.class);
        // The fifth text line's id fills mRecurringAddonsText.
        holder.mRecurringAddonsText = Utils.findRequiredViewAsType(view, R.id.tv_line_item5, "field 'mRecurringAddonsText'", MaTextView.class);
    }

    @Override
    public void unbind() {
        MyAddonsAdapter.ItemHolder holder = this.target;
        if (holder == null) {
            return;
        }
        // Clearing target first makes a second unbind call return early.
        this.target = null;
        holder.lineItem1 = null;
        holder.lineItem2 = null;
        holder.lineItem3 = null;
        holder.lineItem4 = null;
        holder.deleteIcon = null;
        holder.icon = null;
        holder.childListner = null;
        holder.addIcon = null;
        holder.buttonsContainer = null;
        holder.mRecurringAddonsText = null;
    }
}
