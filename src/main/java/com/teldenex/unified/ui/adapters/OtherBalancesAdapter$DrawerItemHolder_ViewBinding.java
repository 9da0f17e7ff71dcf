/*
 * Binds the four views of a balance row into a DrawerItemHolder. Each view is looked up by id in
 * the given row view and assigned to the matching holder field. A lookup that finds no view, or a
 * view of another type, throws instead of leaving the field null.
 */
package com.teldenex.unified.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class OtherBalancesAdapter$DrawerItemHolder_ViewBinding implements Unbinder {
    public OtherBalancesAdapter$DrawerItemHolder_ViewBinding(com.teldenex.unified.ui.adapters.OtherBalancesAdapter.DrawerItemHolder target, View view) {
        target.lineItem1 = Utils.findRequiredViewAsType(view, R.id.tv_line_item1, "field 'lineItem1'", MaTextView.class);
        target.lineItem2 = Utils.findRequiredViewAsType(view, R.id.tv_line_item2, "field 'lineItem2'", MaTextView.class);
        target.iconLeft = Utils.findRequiredViewAsType(view, R.id.icon_left, "field 'iconLeft'", ImageView.class);
        target.seperator = Utils.findRequiredView(view, R.id.separator, "field 'seperator'");
    }

    /**
     * Clears nothing, so the holder keeps every reference bound above.
     */
    @Override
    public void unbind() {
    }
}
