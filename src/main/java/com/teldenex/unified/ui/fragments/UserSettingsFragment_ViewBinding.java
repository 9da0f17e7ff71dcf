/*
 * Binds UserSettingsFragment's list and switch from the inflated layout and throws if either id is
 * missing or has the wrong type. Switch clicks are routed through a debouncing listener to
 * switchState.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaExpandableListView;

public class UserSettingsFragment_ViewBinding implements Unbinder {
    public UserSettingsFragment_ViewBinding(final UserSettingsFragment target, View source) {
        target.mSettingsList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mSettingsList'", MaExpandableListView.class);
        View view = Utils.findRequiredView(source, R.id.localytics_events_switch, "field 'mLocalyticsEventsSwitch' and method 'switchState'");
        target.mLocalyticsEventsSwitch = Utils.castView(view, R.id.localytics_events_switch, "field 'mLocalyticsEventsSwitch'", Switch.class);
        // The debouncing listener filters out repeated taps in quick succession, so one fast
        // double tap writes the preference only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.switchState();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
