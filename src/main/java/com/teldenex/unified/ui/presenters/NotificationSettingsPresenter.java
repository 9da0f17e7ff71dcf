/*
 * Loads the user's notification settings, fills the settings screen from them once, and saves the
 * user's edits. loadSettings requests the current settings, stores a successful reply in the
 * Session and calls onStop. onStop copies the config's types, contact details and flags into
 * fields, pushes them to the view and derives the channel toggles with showChannelSelection.
 * saveNotificationSetting sends the loaded types back with the entered phone and email; on success
 * it closes the screen and shows the server's message. setLoading starts a fresh load on every
 * call.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.response.NotificationChannels;
import com.teldenex.umw.response.NotificationSettingsConfig;
import com.teldenex.umw.response.NotificationTypes;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.service.CurrentNotificationSettingRequest;
import com.teldenex.unified.data.service.UpdateNotificationSettingsConfigRequest;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.interfaces.presenters.INotificationSettingsPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;

import java.util.List;
import com.teldenex.unified.navigation.NavigationConstants;

public class NotificationSettingsPresenter extends BasePresenter implements INotificationSettingsPresenter {

    /**
     * Goes true after the first full fill; from then on onStop only resets the toolbar title.
     */
    private boolean loaded;
    private INotificationSettingsView settingsView;
    /**
     * Null until onStop finds a non-empty type list; showChannelSelection and save both read it.
     */
    private List<NotificationTypes> notificationTypes;
    private Activity activity;
    private String phoneNumber;
    private String email;
    private boolean phoneNumberAvailable;
    private boolean emailAvailable;
    private boolean emailEditable;
    private boolean phoneNumberEditable;

    private String editMessage;


    public NotificationSettingsPresenter(Activity activity, INotificationSettingsView settingsView) {
        super(settingsView);
        this.activity = activity;
        this.settingsView = settingsView;
        this.loaded = false;
        // Contact details start as empty strings rather than null until the config is loaded.
        this.phoneNumber = "";
        this.email = "";
    }


    /**
     * Every loading change starts a new settings request.
     */
    @Override
    public void setLoading(boolean loading) {
        super.setLoading(loading);
        loadSettings();
    }

    public void loadSettings() {

        showLoadingIndicator();

        CurrentNotificationSettingRequest settingsRequest = new CurrentNotificationSettingRequest(this.activity,
                new Response.Listener<com.teldenex.umw.response.Response>() {
                    @Override
                    public void onResponse(com.teldenex.umw.response.Response response) {
                        hideLoadingIndicator();

                        if (response.isStatusSuccess()) {

                            // onStop reads the settings from the session, so they must be stored
                            // before it runs.
                            Session.getInstance().updateResponse(response);
                            onStop();

                        } else {
                            // A failed status shows the server's user message as a toast and
                            // leaves the view untouched.
                            settingsView.showToast(response.getStatusUserMessage());
                        }


                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideLoadingIndicator();

                        // On a network error the toast shows the Volley error's message.
                        settingsView.showToast(error.getMessage());
                    }
                });

        settingsRequest.execute();

    }

    /**
     * Asks navigation to remove this screen: a REMOVE_SELF event carrying the view goes onto the
     * application's bus. Does nothing without an activity.
     */
    public void closeScreen() {
        if (this.activity != null) {
            NavigationEvent event = new NavigationEvent();
            event.setActionId(NavigationConstants.REMOVE_SELF);
            event.setGenericData(this.settingsView);

            UnifiedApp app = (UnifiedApp) activity.getApplicationContext();
            app.getBus().post(event);
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // The toolbar title is set on every call, even after the view has been filled.
        changeToolbarTitleRes(R.string.key_notification_settings_option, activity);

        // populate the view only once
        if (!this.loaded) {
            // Fills only when the session config has a non-empty type list; the list itself must
            // be non-null for isEmpty to run.
            if (Session.getInstance().getResponse() != null
                    && Session.getInstance().getResponse().getNotificationSettingsConfig() != null
                    && !Session.getInstance().getResponse().getNotificationSettingsConfig().notificationTypes.isEmpty()) {

                this.notificationTypes = Session.getInstance().getResponse().getNotificationSettingsConfig().notificationTypes;
                this.email = Session.getInstance().getResponse().getNotificationSettingsConfig().email;
                this.phoneNumber = Session.getInstance().getResponse().getNotificationSettingsConfig().phoneNumber;
                this.emailAvailable = Session.getInstance().getResponse().getNotificationSettingsConfig().emailAvailable;
                this.phoneNumberAvailable = Session.getInstance().getResponse().getNotificationSettingsConfig().phoneNumberAvailable;

                this.emailEditable = Session.getInstance().getResponse().getNotificationSettingsConfig().emailEditable;
                this.phoneNumberEditable = Session.getInstance().getResponse().getNotificationSettingsConfig().phoneNumberEditable;
                this.editMessage = Session.getInstance().getResponse().getNotificationSettingsConfig().editMessage;

                this.settingsView.showSettings(this.notificationTypes, this.phoneNumber, this.email, this.emailAvailable, this.phoneNumberAvailable);

                // Must follow the assignment of notificationTypes above, since it iterates that
                // field.
                showChannelSelection();

                this.settingsView.setAvailable(this.emailAvailable, this.phoneNumberAvailable);

                this.settingsView.setEditableFlags(this.emailEditable, this.phoneNumberEditable);

                this.settingsView.showContactDetails(this.email, this.phoneNumber);

                this.settingsView.setEditMessage(this.editMessage);

                // Set only once the view was filled, so later rebuilds never fill it again.
                this.loaded = true;
            }else{
                // When there is nothing to show, only the keyboard is hidden and loaded stays
                // false, so a later call can still fill the view.
                settingsView.hideKeyboard();
            }
        }
    }

    /**
     * Scans every channel of every type. An sms channel makes SMS available and enables it if
     * selected. An email channel makes mail available only once some email channel has been
     * selected, since that check reads the accumulated enableEmail. A selected all channel enables
     * and makes available both. For example, sms unselected and email selected give enableSMS
     * false, enableEmail true, and both available.
     */
    @Override
    public void showChannelSelection() {
        boolean enableSMS = false;
        boolean enableEmail = false;
        boolean availableSMS = false;
        boolean availableMail = false;
        for (NotificationTypes notificationType : this.notificationTypes) {
            for (NotificationChannels notificationChannels : notificationType.notificationChannels) {

                if (notificationChannels.getKey().equalsIgnoreCase("sms")) {
                    if (notificationChannels.selected) {
                        enableSMS = true;
                    }
                    availableSMS = true;
                }
                ;
                if (notificationChannels.getKey().equalsIgnoreCase("email")) {

                    if (notificationChannels.selected) {
                        enableEmail = notificationChannels.selected;

                    }

                    if (enableEmail) {
                        availableMail = true;
                    }

                }
                ;
                if (notificationChannels.getKey().equalsIgnoreCase("all")) {
                    if (notificationChannels.selected) {
                        if (notificationChannels.selected) {
                            enableEmail = true;
                            enableSMS = true;
                        }
                        availableSMS = true;
                        availableMail = true;
                    }

                }
                ;
            }
            ;
        }


        this.settingsView.setChannelSelection(enableSMS, enableEmail, availableSMS, availableMail);

    }

    public void showToast(String message) {
        Toast.makeText(this.activity, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void saveNotificationSetting(String EnteredPhone, String enteredEmail) {

        NotificationSettingsConfig request = new NotificationSettingsConfig();
        request.phoneNumber = EnteredPhone;
        request.email = enteredEmail;
        // Sends the list loaded in onStop with the entered contact details. It is null if the
        // settings never loaded.
        request.notificationTypes = this.notificationTypes;

        showLoadingIndicator();

        UpdateNotificationSettingsConfigRequest updateRequest =
                new UpdateNotificationSettingsConfigRequest(this.activity,
                        new Response.Listener<com.teldenex.umw.response.Response>() {
                            @Override
                            public void onResponse(com.teldenex.umw.response.Response response) {
                                hideLoadingIndicator();

                                if (response.isStatusSuccess()) {
                                    // On success the screen closes before the toast, which is
                                    // raised on the activity.
                                    closeScreen();
                                    showToast(response.getStatusUserMessage());

                                } else {
                                    // The failure message is shown only while a view is still
                                    // attached.
                                    if (settingsView != null) {
                                        showErrorMessage(response.getStatusUserMessage());
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideLoadingIndicator();

                        if (settingsView != null) {
                            settingsView.showInfo(error.getMessage());
                        }
                    }
                }, request);

        updateRequest.execute();
    }

    public interface INotificationSettingsView extends IView {
        void showSettings(List<NotificationTypes> notificationTypes, String phoneNumber, String email,boolean emailAvailable, boolean phoneNumberAvailable);

        void setEditableFlags(boolean emailEditable, boolean phoneNumberEditable);

        void setChannelSelection(boolean enableSMS, boolean enableEmail, boolean availableSMS, boolean availableMail);

        void setAvailable(boolean emailAvaiable, boolean phoneNumberAvailable);

        void showContactDetails(String EnteredEmail, String EnteredPhone);

        void setEditMessage(String message);
    }
}
