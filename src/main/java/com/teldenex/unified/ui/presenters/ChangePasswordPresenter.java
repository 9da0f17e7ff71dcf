/*
 * Data moves through validateInput, the view's onInputValidated, changePassword and
 * navigateToNextScreen in that order. validateInput stores the three passwords in fields that
 * changePassword sends, so those fields stay null until a validation succeeds. When the screen is
 * opened from login, the stored auth token and opaque data are removed at construction and again
 * after a successful change. Every request outcome is tracked as "ChangePasswordRequestComplete",
 * with status, failure source and failure reason attributes.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.service.ChangePasswordRequest;
import com.teldenex.unified.global.AppPreferences;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import com.teldenex.unified.navigation.NavigationConstants;

/**
 * Presenter for the change-password form. It validates the three fields, sends the request, tracks
 * the outcome and navigates to action CHANGE_PASSWORD_CONFIRMATION_SCREEN.
 */
public class ChangePasswordPresenter extends BasePresenter
{
    public interface IChangePasswordView extends IView
    {
        void onInputValidated();

        void showErrorDialog(String errorMessage);
    }

    private Activity activity;
    private IChangePasswordView changePasswordView;
    private String currentPassword;
    private String newPassword;
    private String confirmPassword;
    /**
     * Also passed on to the confirmation screen as "via_login".
     */
    private boolean viaLogin;

    public ChangePasswordPresenter(Activity activity, IChangePasswordView view, boolean viaLogin)
    {
        super(view);
        this.activity = activity;
        this.changePasswordView = view;
        this.viaLogin = viaLogin;
        changeToolbarTitleRes(R.string.key_change_password_title, activity);
        clearAuthCredentials();
    }

    @Override
    public void setLoading(boolean loading)
    {
        // As in the confirmation presenter, each loading change also runs onStop.
        super.setLoading(loading);
        onStop();
    }

    /**
     * All three fields must be non-empty, and only then are the new and confirmation passwords
     * compared. For example, "abc", "abd", "old" gets the match error, and an empty current
     * password gets the empty-fields error whatever the others hold. Only a full pass stores the
     * values and calls onInputValidated. Arguments must not be null, and the order is new,
     * confirmation, current.
     */
    public void validateInput(String password, String confirmPassword, String currentPassword)
    {
        if (!password.equals("") && !confirmPassword.equals("") && !currentPassword.equals(""))
        {
            if (password.equals(confirmPassword))
            {
                this.newPassword = password;
                this.confirmPassword = confirmPassword;
                this.currentPassword = currentPassword;
                changePasswordView.onInputValidated();
            }
            else
            {
                changePasswordView.showErrorDialog(activity.getResources().getString(R.string.key_change_password_alert_match_error));
            }
        }
        else
        {
            changePasswordView.showErrorDialog(activity.getResources().getString(R.string.change_password_empty_fields));
        }
    }

    /**
     * Does nothing unless the screen was opened from login.
     */
    void clearAuthCredentials()
    {
        if (viaLogin)
        {
            AppPreferences preferences = AppPreferences.getInstance(activity);
            preferences.remove("auth_token");
            preferences.remove("opaque_data");
            preferences.save();
        }
    }

    public void navigateToNextScreen()
    {
        // If the view reference is null, the method logs and skips navigation.
        if (changePasswordView == null)
        {
            L.logMessage("bind() called after onStop(). Ignoring.");
            return;
        }

        Bundle data = new Bundle();
        data.putBoolean("via_login", viaLogin);
        ((UnifiedApp) activity.getApplication()).getBus().post(new NavigationEvent(data, NavigationConstants.CHANGE_PASSWORD_CONFIRMATION_SCREEN));
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    /**
     * Sends the passwords stored by validateInput. On success it updates Session, shows any
     * soft-update message, clears credentials, tracks success with "not applicable" reasons and
     * navigates. A failed status is tracked with source "ip" and shown in the header. A network
     * error is tracked with source "non-ip", using the error's message or a fixed text, and is
     * then passed to handleRequestError.
     */
    public void changePassword()
    {
        changePasswordView.showProgress();
        new ChangePasswordRequest(activity, new Response.Listener<com.teldenex.umw.response.Response>()
        {
            @Override
            public void onResponse(com.teldenex.umw.response.Response response)
            {
                hideLoadingIndicator();
                if (response.isStatusSuccess())
                {
                    Session.getInstance().updateResponse(response);
                    showSoftUpdateMessage(response);
                    clearAuthCredentials();
                    Map<String, String> attributes = new HashMap<>();
                    attributes.put("status", "success");
                    attributes.put("failure reason", "not applicable");
                    attributes.put("failure source", "not applicable");
                    LocalyticsEvents.getInstance().trackConfiguredEvent("ChangePasswordRequestComplete", activity, attributes);
                    navigateToNextScreen();
                }
                else
                {
                    Map<String, String> attributes = new HashMap<>();
                    attributes.put("status", "failure");
                    attributes.put("failure source", "ip");
                    if (response.getStatusUserMessage() != null && !StringUtils.isNullOrEmpty(response.getStatusUserMessage()))
                    {
                        attributes.put("failure reason",response.getStatusUserMessage());
                        LocalyticsEvents.getInstance().trackConfiguredEvent("ChangePasswordRequestComplete", activity, attributes);
                    }
                    else
                    {
                        attributes.put("failure reason", "error: no description available");
                        LocalyticsEvents.getInstance().trackConfiguredEvent("ChangePasswordRequestComplete", activity, attributes);
                    }
                    changePasswordView.showHeader(response.getStatusUserMessage());
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // This path hides progress through the view rather than hideLoadingIndicator.
                changePasswordView.hideProgress();

                String errorMessage;
                if (error.getMessage() != null && !StringUtils.isNullOrEmpty(error.getMessage()))
                {
                    errorMessage = error.getMessage();
                }
                else
                {
                    errorMessage = "error: no description available";
                }

                //track change password request failure
                Map<String, String> attributes = new HashMap<>();
                attributes.put("status", "failure");
                attributes.put("failure source", "non-ip");
                attributes.put("failure reason", errorMessage);
                LocalyticsEvents.getInstance().trackConfiguredEvent("ChangePasswordRequestComplete", activity, attributes);

                handleRequestError(error);
            }
        }, newPassword, confirmPassword, currentPassword).execute();
    }
}
