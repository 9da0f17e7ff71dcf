/*
 * Sets the single title field of a settings header holder from the row's tv_title view;
 * ButterKnife.bind reaches it through the holder's constructor and throws when that view is
 * missing or is not a MaTextView.
 */
package com.teldenex.unified.ui.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class UserSettingsAdapter$SectionViewHolder_ViewBinding implements Unbinder {
    public UserSettingsAdapter$SectionViewHolder_ViewBinding(UserSettingsAdapter.SectionViewHolder target, View source) {
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", MaTextView.class);
    }

    @Override
    public void unbind() {
        // Bound views are not released.
    }
}
