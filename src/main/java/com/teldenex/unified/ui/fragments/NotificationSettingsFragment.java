/*
 * Shows the notification settings as an expandable list with a footer holding the phone and email
 * fields, a title and a submit button. The presenter drives the view through showSettings,
 * showContactDetails, setAvailable, setChannelSelection and setEditMessage. The adapter reports
 * changes back through onSettingChanged, which asks the presenter for the channel selection. The
 * selected channels are stored in two flags that decide which fields are editable and which are
 * checked on submit, and valid input is then passed to the presenter's saveNotificationSetting.
 */
package com.teldenex.unified.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.response.NotificationTypes;
import com.teldenex.unified.common.EmailValidatorTextWatcher;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.ui.adapters.NotificationSettingsAdapter;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaEditText;
import com.teldenex.unified.ui.controls.common.MaExpandableListView;
import com.teldenex.unified.ui.interfaces.IButtonsController;
import com.teldenex.unified.ui.interfaces.presenters.INotificationSettingsPresenter;
import com.teldenex.unified.ui.presenters.NotificationSettingsPresenter;

import java.util.List;

public class NotificationSettingsFragment extends BaseFragment implements NotificationSettingsPresenter.INotificationSettingsView, NotificationSettingsAdapter.OnClickListener, IButtonsController {

    @BindView(R.id.notification_settings_option)
    MaExpandableListView mList;
    private MaEditText phoneNumberField;
    private MaEditText emailAddressField;
    private MaButton submitButton;
    private NotificationSettingsAdapter settingsAdapter;
    private View footerView;
    private TextView titleView;
    private EmailValidatorTextWatcher emailValidatorWatcher;
    /**
     * Set only by setChannelSelection. They decide editability and which field the submit handler
     * validates.
     */
    private boolean phoneNumberEnabled;
    private boolean emailAddressEnabled;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_notification_settings, container, false);
        ButterKnife.bind(this, rootView);
        ((Activity)getContext()).getLayoutInflater();
        // Inflated without a parent, so it stays detached until showSettings adds it as the list
        // footer. The footer's fields are looked up on it, not on rootView.
        footerView = inflater.inflate(R.layout.fragment_footer_notification_settings, null);
        phoneNumberField = footerView.findViewById(R.id.phone_number);
        emailAddressField = footerView.findViewById(R.id.email_address);
        submitButton = footerView.findViewById(R.id.btn_submit);
        titleView = footerView.findViewById(R.id.tv_title);
        // The fragment is passed as the watcher's button controller and implements its
        // onInputValid and onInputInvalid below.
        emailValidatorWatcher = new EmailValidatorTextWatcher(getContext(), emailAddressField, this);
        emailAddressField.addTextChangedListener(emailValidatorWatcher);
        setupSubmitButton();
        return rootView;
    }

    public void setupSubmitButton() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LocalyticsEvents.getInstance().trackConfiguredEvent("NotificationPreferenceSettingsUpdated", getContext(), null);
                // Email is checked before phone, so at most one error shows per tap, and a channel
                // that is not selected is never validated.
                if(emailAddressEnabled && !emailValidatorWatcher.isEmailValid()){
                    emailAddressField.setError(getString(R.string.key_invalid_email));
                }else if(phoneNumberEnabled && phoneNumberField.length() < 14){
                    phoneNumberField.setError(getString(R.string.key_invalid_phonenumber));
                }else{
                    // Both values are sent whether or not their channel is selected, and an empty
                    // field becomes an empty string.
                    String phoneNumber = phoneNumberField.length()>0 && phoneNumberField.getText()!=null ? phoneNumberField.getText().toString() : "";
                    String emailAddress = emailAddressField.length() > 0  && emailAddressField.getText()!=null ? emailAddressField.getText().toString() : "";
                    ((INotificationSettingsPresenter)presenter).saveNotificationSetting(phoneNumber, emailAddress);
                }
            }
        });

    }

    @Override
    public void showSettings(List<NotificationTypes> settings, String phoneMessage, String emailMessage, boolean showPhone, boolean showEmail) {
        settingsAdapter = new NotificationSettingsAdapter(getContext(), settings, R.layout.group_item_notification_settings, R.layout.subgroup_item_notification_settings);

        // Registers this fragment as the adapter's listener, whose onSettingChanged hook is
        // implemented below.
        settingsAdapter.setClickListener(this);
        mList.setAdapter(settingsAdapter);

        mList.addFooterView(footerView);
        LocalyticsEvents.getInstance().trackConfiguredEvent("NotificationPreferenceScreenViewed", getContext(), null);
    }

    @Override
    public void showContactDetails(String email, String phone) {
        emailAddressField.setText(email);
        // The formatter is added before setText so the stored digits are shown formatted.
        phoneNumberField.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        // Strips every non-digit, so "(555) 123-4567" becomes "5551234567". phone must not be
        // null.
        phone = phone.replaceAll("[^\\d]", "");
        phoneNumberField.setText(phone);
    }

    @Override
    public void initPresenter() {
        this.presenter = new NotificationSettingsPresenter(getActivity(), this);
        ((NotificationSettingsPresenter) presenter).setLoading(initialized);
    }

    @Override
    public void setAvailable(boolean emailAddress, boolean phone){
        // Controls visibility only; whether a shown field is editable comes from setEditableFlags.
        if(emailAddress){
            emailAddressField.setVisibility(View.VISIBLE);
        }else{
            emailAddressField.setVisibility(View.GONE);
        }

        if(phone){
            phoneNumberField.setVisibility(View.VISIBLE);
        }else{
            phoneNumberField.setVisibility((View.GONE));
        }
    }

    @Override
    public void setEditableFlags(boolean emailAddress, boolean phone){
        emailAddressField.setEnabled(emailAddress);
        phoneNumberField.setEnabled(phone);
    }

    @Override
    public void onInputInvalid() {
        // Both email callbacks just reapply the channel flags, so typing an invalid address does
        // not by itself lock either field.
        setEditableFlags(emailAddressEnabled, phoneNumberEnabled);
    }

    @Override
    public void onInputValid() {
        setEditableFlags(emailAddressEnabled, phoneNumberEnabled);
    }

    @Override
    public void setChannelSelection(boolean phoneSelected, boolean emailSelected, boolean telephoneAvaialble, boolean emailAvailable) {
        this.phoneNumberEnabled = phoneSelected;
        this.emailAddressEnabled = emailSelected;
        // Applies the new flags to the fields at once.
        onInputValid();
    }

    /**
     * Reached through the adapter listener registered in showSettings.
     */
    @Override
    public void onSettingChanged(){
        ((INotificationSettingsPresenter)presenter).showChannelSelection();
    }

    @Override
    public void setEditMessage(String editMessage){
        // The title lives in the footer, so it only shows once showSettings has attached the
        // footer to the list.
        titleView.setText(editMessage);
    }
}
