/*
 * Connects an ItemHolder to a notification channel row by looking up its switch by id, throwing if
 * that view is missing or is not a Switch. unbind clears the target and the switch field, and a
 * second call returns early.
 */
package com.teldenex.unified.ui.adapters;

import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;

public class NotificationSettingsAdapter$ItemHolder_ViewBinding implements Unbinder {
    private NotificationSettingsAdapter.ItemHolder target;

    public NotificationSettingsAdapter$ItemHolder_ViewBinding(NotificationSettingsAdapter.ItemHolder holder, View view) {
        this.target = holder;
        holder.mSwitch = Utils.findRequiredViewAsType(view, R.id.switch_layout, "field 'mSwitch'", Switch.class);
    }

    @Override
    public void unbind() {
        NotificationSettingsAdapter.ItemHolder holder = this.target;
        if (holder == null) {
            return;
        }
        this.target = null;
        holder.mSwitch = null;
    }
}
