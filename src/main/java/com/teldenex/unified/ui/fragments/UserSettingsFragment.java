/*
 * Shows settings sections from a HelpModel in a fully expanded list, plus a switch that stores the
 * show_localytics_events_toast preference. onActivityCreated builds the UserSettingsPresenter.
 * Once showHelpModel installs an adapter, that presenter becomes the list's child-click listener.
 * setTouchIdEnabled decides whether the switch is shown, and setPushEnabled sets its checked
 * state. Tapping the switch writes true or false to AppPreferences and saves.
 */
package com.teldenex.unified.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.global.AppPreferences;
import com.teldenex.unified.ui.adapters.UserSettingsAdapter;
import com.teldenex.unified.ui.controls.common.MaExpandableListView;
import com.teldenex.unified.ui.presenters.UserSettingsPresenter;
import com.teldenex.unified.ui.viewmodel.HelpModel;

public class UserSettingsFragment extends BaseFragment implements UserSettingsPresenter.IUserSettings {

    @BindView(R.id.list)
    MaExpandableListView mSettingsList;

    @BindView(R.id.localytics_events_switch)
    Switch mLocalyticsEventsSwitch;

    /**
     * Kept in its own typed field because the list uses it directly as its child-click listener.
     */
    private UserSettingsPresenter settingsPresenter;

    private UserSettingsAdapter adapter;


    @Override
    public void showHelpModel(HelpModel helpModel) {

        // A null model, or one with no sections, hides the list instead of showing it empty.
        if (helpModel != null && helpModel.getSections().size() != 0) {
            adapter = new UserSettingsAdapter(getContext(), helpModel.getSections());
            mSettingsList.setAdapter(adapter);
            // settingsPresenter must already exist. initPresenter runs in onActivityCreated, before
            // any model can arrive.
            mSettingsList.setOnChildClickListener(this.settingsPresenter);
            // After setExpanded, every group from 0 to count minus 1 is opened. For example, three
            // sections expand groups 0, 1 and 2.
            mSettingsList.setExpanded(true);
            int count = mSettingsList.getExpandableListAdapter().getGroupCount();
            for (int position = 0; position < count; position++)
                mSettingsList.expandGroup(position);
        } else
            mSettingsList.setVisibility(View.GONE);
    }

    @Override
    public void initPresenter() {
        settingsPresenter = new UserSettingsPresenter(getActivity(), this);
        settingsPresenter.onStop();
    }

    @Override
    public void setTouchIdEnabled(boolean fingerPrintEnabled) {
        // The switch is hidden when the flag is false and shown otherwise. Its checked state is
        // set only by setPushEnabled.
        if(!fingerPrintEnabled){
            mLocalyticsEventsSwitch.setVisibility(View.GONE);
        } else {
            mLocalyticsEventsSwitch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setPushEnabled(boolean notificationsEnabled) {
        mLocalyticsEventsSwitch.setChecked(notificationsEnabled);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Running initPresenter here, after onCreateView, means the views are already bound when
        // the presenter is built.
        initPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.user_settings, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }


    /**
     * The binding class attaches this method to the switch's click. CompoundButton toggles before
     * it notifies the listener, so the checked state read here is the new one.
     */
    @OnClick
    public void switchState() {
        // The preference is stored as the string true or false. save runs after either branch, so
        // the value persists.
        if (mLocalyticsEventsSwitch.isChecked()) {
            AppPreferences.getInstance(getContext()).putValue("show_localytics_events_toast", "true");
        } else {
            AppPreferences.getInstance(getContext()).putValue("show_localytics_events_toast", "false");
        }
        AppPreferences.getInstance(getContext()).save();
    }
}
