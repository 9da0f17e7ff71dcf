/*
 * Fills the four view fields of a settings child-row holder by resource id when ButterKnife.bind
 * runs from the holder's constructor. A row that lacks one of these ids, or whose title or icon
 * view is of another class, makes the lookup throw IllegalStateException naming the field.
 */
package com.teldenex.unified.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class UserSettingsAdapter$ChildViewHolder_ViewBinding implements Unbinder {
    public UserSettingsAdapter$ChildViewHolder_ViewBinding(UserSettingsAdapter.ChildViewHolder target, View source) {
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", MaTextView.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'icon'", ImageView.class);
        target.iconLayout = Utils.findRequiredView(source, R.id.rl_icon, "field 'iconLayout'");
        target.childListDivider = Utils.findRequiredView(source, R.id.child_list_divider, "field 'childListDivider'");
    }

    @Override
    public void unbind() {
        // Bound views are not released.
    }
}
