/*
 * Builds a settings list with two groups and keeps it in step with the user's toggles. The first
 * group holds service settings fetched from the server. The second holds two local app settings,
 * notifications and privacy, stored as strings in AppPreferences. fetchSettings stores a
 * successful ServiceSettingResponse in settingsResponse and then calls onStop, which turns it into
 * SettingsModel objects and hands them to the view. changeSetting records the target settingId and
 * settingEnabled in fields. Service settings then go through submitServiceActivation and app
 * settings are written to preferences; both paths end in updateSettingState, which edits
 * settingModels and asks the view to refresh.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.response.ServiceSettingResponse;
import com.teldenex.umw.response.StatusCode;
import com.teldenex.unified.data.service.ContentServiceRequest;
import com.teldenex.unified.data.service.ServiceActivateDeactivateRequest;
import com.teldenex.unified.global.AppPreferences;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.configuration.Settings.SettingSection;
import com.teldenex.unified.ui.interfaces.presenters.ISettingPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.SettingsModel;
import com.teldenex.unified.utils.L;

import java.util.ArrayList;
import java.util.List;

public class SettingsPresenter extends BasePresenter implements ISettingPresenter {

    private Activity activity;
    /**
     * The local app setting rows, rebuilt from preferences each time onStop builds the list.
     */
    private List<SettingSection> appSettingSections;
    private List<SettingSection> serviceSections;
    /**
     * Null until onStop has built the list after a successful fetch. Index 0 is the service group
     * and index 1 is the app group; updateSettingState walks this list.
     */
    private List<SettingsModel> settingModels;
    /**
     * Localized titles of the app settings, used both as display name and as id.
     */
    private List<String> appSettingTitles;
    private ServiceSettingResponse settingsResponse;
    /**
     * Together with settingId, this describes the target of the last changeSetting call. Both are
     * read later by submitServiceActivation and updateSettingState, so they must be set before
     * either runs.
     */
    private boolean settingEnabled;
    private String settingId;

    /**
     * View contract for this screen; the presenter casts its inherited view field to this type to
     * reach these methods.
     */
    public interface ISettingsView extends IView {
        void showSettings(List<SettingsModel> settingModels);
        void showConfirmationMessage(String message);
        void refreshSettingsList();
    }

    /**
     * The view is handed to the base class and also assigned to the inherited view field.
     */
    public SettingsPresenter(Activity activity, ISettingsView settingsView) {
        super(settingsView);
        this.activity = activity;
        this.view = settingsView;
    }

    /**
     * Check the device to make sure it has the Google Play Services APK.
      */
    private boolean isGooglePlayServicesAvailable() {
        // True only for ConnectionResult.SUCCESS; any other availability status counts as
        // unavailable.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
    }

    /**
     * Sends settingId and settingEnabled to the service. There are three outcomes: confirmation
     * required, success, or any other status, which is passed to handleResponseStatus.
     */
    public void submitServiceActivation(){
    	view.showProgress();
        ServiceActivateDeactivateRequest activateDeactivateRequest = new ServiceActivateDeactivateRequest(activity, new Response.Listener< com.teldenex.umw.response.Response >() {
            @Override
            public void onResponse(final com.teldenex.umw.response.Response response) {

                hideLoadingIndicator();

                // In the confirmation case the list is not touched, so the row keeps its previous
                // state until a later success.
                if (response.getStatusCode() == StatusCode.STATUS_CONFIRMATION_REQUIRED) {
                    // Save the confirmation response
                	Session.getInstance().updateResponse(response);
                    // display the message on UI
                    if (view != null){
                        ((ISettingsView) view).showConfirmationMessage(response.getStatusUserMessage());
                    }
                    
                } else if (response.isStatusSuccess()) {
                    Session.getInstance().updateResponse(response);
                    // The local row is flipped only after the server reports success.
                    updateSettingState();
                } else {
                	handleResponseStatus(response);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors leave settingModels unchanged.
                hideLoadingIndicator();
                handleRequestError(error);
            }
        },settingId, settingEnabled);
        activateDeactivateRequest.execute();
    }

    /**
     * Clears the confirmation data on the response currently held by Session, such as the one
     * stored when the service asked for confirmation.
     */
    public void clearConfirmationData(){
    	Session.getInstance().getResponse().setConfirmationData(null);
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStop also renders the list after fetchSettings succeeds. It returns early once the
        // view is unbound.
        if (view == null) {
            L.logMessage("bind() called after onStop(). Ignoring.");
            return;
        }

        // If there is setting response, contruct SettingsModel objects to show in list view
        if (settingsResponse != null){
            // Both groups are rebuilt from scratch. Service states are copied from
            // settingsResponse, so a rebuild replaces the SettingSection objects that
            // updateSettingState changed earlier.
            settingModels = new ArrayList<>();
            serviceSections = new ArrayList<>();

            // One row per fetched service setting, copying name, id and active flag.
            for (int i = 0; i<settingsResponse.getSettings().size(); i++){
                SettingSection settingSection = new SettingSection();
            	settingSection.setName(settingsResponse.getSettings().get(i).getName());
            	settingSection.setId(settingsResponse.getSettings().get(i).getId());
            	settingSection.setIsActive(settingsResponse.getSettings().get(i).isActive());
                // The service flag is what makes changeSetting route this row to the server
                // instead of to preferences.
                settingSection.setIsServiceSetting(true);
            	serviceSections.add(settingSection);
            }
            SettingsModel serviceSettingsModel = new SettingsModel();
            serviceSettingsModel.setTitle(activity.getString(R.string.settings_screen_title));
            serviceSettingsModel.setSections(serviceSections);
            settingModels.add(serviceSettingsModel);

            // The two app settings are fixed. changeSetting compares settingId against these same
            // localized strings, so name, id and comparison must stay in step.
            appSettingTitles = new ArrayList<>();
            appSettingTitles.add(activity.getString(R.string.settings_screen_notification_settings));
            appSettingTitles.add(activity.getString(R.string.settings_screen_privacy));

            appSettingSections = new ArrayList<>();
            for (int i = 0; i<appSettingTitles.size(); i++) {
                SettingSection settingSection = new SettingSection();
                settingSection.setName(appSettingTitles.get(i));
                settingSection.setId(appSettingTitles.get(i));
                // Rows default to off. parseBoolean gives true only for the text "true", ignoring
                // case, and false for null or anything else.
                settingSection.setIsActive(false);
                if (appSettingTitles.get(i).equals(activity.getString(R.string.settings_screen_privacy))) {
                    if (Boolean.parseBoolean(AppPreferences.getInstance(activity).getValue("privacy_setting_is_on"))) {
                        settingSection.setIsActive(true);
                    }
                } else if (appSettingTitles.get(i).equals(activity.getString(R.string.settings_screen_notification_settings))) {
                    if (Boolean.parseBoolean(AppPreferences.getInstance(activity).getValue("notification_setting_is_on"))) {
                        settingSection.setIsActive(true);
                    }
                }
                // Marked local, so changeSetting writes it to preferences rather than calling the
                // service.
                settingSection.setIsServiceSetting(false);
                appSettingSections.add(settingSection);
            }

            SettingsModel appSettingModel = new SettingsModel();
            appSettingModel.setTitle(activity.getString(R.string.settings_screen_application_settings));
            appSettingModel.setSections(appSettingSections);
            // The service group is added first and the app group second.
            settingModels.add(appSettingModel);

            ((ISettingsView) view).showSettings(settingModels);
        } else {
            // Without a fetched response no list is built; only the keyboard is hidden.
            view.hideKeyboard();
        }
    }

    /**
     * Within each settings section, marks the first setting whose id matches settingId
     * with the settingEnabled state, then refreshes the list.
     */
    public void updateSettingState(){
        // Ids are compared ignoring case. The break leaves only the inner loop, so at most one row
        // per group is changed. For example, settingId "a1" matches a row with id "A1".
        // settingModels must already have been built by onStop.
        for (int i = 0; i<settingModels.size()  ; i++){
            for (int j = 0; j<settingModels.get(i).getSections().size(); j++){
                if (settingModels.get(i).getSections().get(j).getId().equalsIgnoreCase(settingId))
                {
                    settingModels.get(i).getSections().get(j).setIsActive(settingEnabled);
                    break;
                }
            }
        }
        ((ISettingsView) view).refreshSettingsList();
    }

    /**
     * Shows the loading indicator, then requests the service settings. Only a successful response
     * is stored and rendered.
     */
    public void fetchSettings() {
        showLoadingIndicator();
        // Create a new settings request

        ContentServiceRequest getServiceRequest = new ContentServiceRequest(activity, new Response.Listener< ServiceSettingResponse >() {
            @Override
            public void onResponse(ServiceSettingResponse response) {
                // The view may already be unbound when the response arrives.
                if (view != null) {
                    view.hideProgress();
                }
                if (response.isStatusSuccess()){
                	showSoftUpdateMessage(response);
                    settingsResponse = response;
                    // settingsResponse must be assigned before onStop, because onStop builds the
                    // list from it.
                    onStop();
                } else {
                	// Failed statuses leave settingsResponse as it was.
                	handleResponseStatus(response);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoadingIndicator();
                handleRequestError(error);
            }
        });

        // Execute the request
        getServiceRequest.execute();
    }

    /**
     * The fields are set in both branches before anything else, because submitServiceActivation
     * and updateSettingState read them rather than taking parameters.
     */
    public void changeSetting(String settingId, boolean settingEnabled, boolean isServiceSetting) {
        if (isServiceSetting) {
            this.settingId = settingId;
            this.settingEnabled = settingEnabled;
            submitServiceActivation();
        }else {
            this.settingId = settingId;
            this.settingEnabled = settingEnabled;

            // App settings never touch the network; they are saved locally and the list is updated
            // at once.
            AppPreferences appPreferences = AppPreferences.getInstance(activity);
            // This writes the same "true"/"false" string that onStop reads back with
            // parseBoolean.
            if (this.settingId.equals(activity.getString(R.string.settings_screen_privacy))) {
                if (this.settingEnabled){
                    appPreferences.putValue("privacy_setting_is_on", "true");
                }else
                {
                    appPreferences.putValue("privacy_setting_is_on", "false");
                }
                appPreferences.save();
                updateSettingState();
            }
            else if (this.settingId.equals(activity.getString(R.string.settings_screen_notification_settings)))
            {
                // When Play Services is unavailable, the notification preference is not written
                // and the list is not refreshed, so the row keeps its old state.
                if (isGooglePlayServicesAvailable()) {
                    appPreferences.putValue("notification_setting_is_on", String.valueOf(this.settingEnabled));
                    appPreferences.save();
                    updateSettingState();
                }
            }
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
        // Returning false reports the child click as not handled by this presenter.
        return false;
    }
}
