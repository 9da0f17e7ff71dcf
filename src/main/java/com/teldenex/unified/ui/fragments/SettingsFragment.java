/*
 * Shows the service settings in an expandable list and routes toggles to SettingsPresenter.
 * initPresenter creates the presenter and asks it to fetch settings. The presenter answers through
 * showSettings, which builds the adapter and registers this fragment as the check listener and the
 * presenter as the child-click listener. A toggle goes to changeSetting. When confirmation is
 * needed, the presenter calls showConfirmationMessage, whose dialog either submits the activation
 * or drops the pending data and redraws the list.
 */
package com.teldenex.unified.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.adapters.SettingsAdapter;
import com.teldenex.unified.ui.controls.common.MaExpandableListView;
import com.teldenex.unified.ui.dialogs.CustomDialogFragment;
import com.teldenex.unified.ui.presenters.SettingsPresenter;
import com.teldenex.unified.ui.viewmodel.SettingsModel;

import java.util.List;

public class SettingsFragment extends BaseFragment implements SettingsPresenter.ISettingsView, SettingsAdapter.OnCheckChangeListener {

    @BindView(R.id.settings_list) MaExpandableListView settingsList;
    /**
     * Null until showSettings runs. refreshSettingsList and the cancel branch of the dialog both
     * dereference it, so they rely on showSettings having run first.
     */
    private SettingsAdapter settingsAdapter;

    /**
     * Passes the service code, its new checked state and the confirmation flag from the adapter
     * straight to the presenter.
     */
    @Override
    public void onServiceToggled(String serviceCode, boolean isChecked, boolean confirmationFlag) {
        ((SettingsPresenter) presenter).changeSetting(serviceCode, isChecked, confirmationFlag);

    }

    @Override
    public void showConfirmationMessage(String messageText) {
        final CustomDialogFragment dialog = new CustomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("requesttag", 0);
        bundle.putInt("titleid", R.string.service_request);
        bundle.putString("messageText", messageText);
        bundle.putInt("button1id", R.string.confirm);
        bundle.putInt("button3id", R.string.key_cancel);

        dialog.setArguments(bundle);
        dialog.setListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onResult(int requestCode, int mResult) {
                // Only -1 submits the pending activation, and any other result cancels. On cancel
                // the adapter is redrawn from its data before the presenter clears its pending
                // confirmation.
                if(mResult == -1) {
                    ((SettingsPresenter) presenter).submitServiceActivation();
                }else{
                    settingsAdapter.notifyDataSetChanged();
                    ((SettingsPresenter) presenter).clearConfirmationData();
                }
            }
        });
        dialog.show(getChildFragmentManager(), "ActivateDeactivateService ");

    }

    @Override
    public void initPresenter() {
        // Settings are fetched right after the presenter is built, and the result comes back
        // through showSettings.
        presenter = new SettingsPresenter(getActivity(), this);
        ((SettingsPresenter) presenter).fetchSettings();
    }

    @Override
    public void refreshSettingsList() {
        settingsAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_settings_menu, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void showSettings(List<SettingsModel> settingsList) {
        // Each call builds a new adapter, which replaces the one that refreshSettingsList and the
        // dialog act on.
        settingsAdapter = new SettingsAdapter(getContext(), settingsList);
        this.settingsList.setAdapter(settingsAdapter);
        this.settingsList.setOnChildClickListener((SettingsPresenter) presenter);
        this.settingsList.setExpanded(true);
        settingsAdapter.setOnCheckChangeListener(this);
        // Called last, once the adapter, both listeners and the expanded state are all in place.
        onDataReady();
    }
}
