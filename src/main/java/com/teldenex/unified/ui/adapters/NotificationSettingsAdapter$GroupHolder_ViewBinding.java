/*
 * Connects a GroupHolder to a group header row. The constructor looks up the title and description
 * text views by id and stores them in the holder, and unbind clears the target and both fields.
 * ButterKnife.bind in GroupHolder's constructor runs it once for each newly inflated header.
 */
package com.teldenex.unified.ui.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class NotificationSettingsAdapter$GroupHolder_ViewBinding implements Unbinder {
    private NotificationSettingsAdapter.GroupHolder target;

    public NotificationSettingsAdapter$GroupHolder_ViewBinding(NotificationSettingsAdapter.GroupHolder holder, View view) {
        this.target = holder;
        holder.mTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'mTitle'", MaTextView.class);
        holder.mDescription = Utils.findRequiredViewAsType(view, R.id.tv_description, "field 'mDescription'", MaTextView.class);
    }

    @Override
    public void unbind() {
        NotificationSettingsAdapter.GroupHolder holder = this.target;
        if (holder == null) {
            return;
        }
        this.target = null;
        holder.mTitle = null;
        holder.mDescription = null;
    }
}
