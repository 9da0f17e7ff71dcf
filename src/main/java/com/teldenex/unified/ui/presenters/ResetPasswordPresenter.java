/*
 * Drives the forgot-password and forgot-username screen: it fetches a captcha, builds the screen
 * from ResetPasswordConfiguration, sends a password-reset or username-recovery request with the
 * stored captcha token, and posts a NavigationEvent on the application bus when a request
 * succeeds. The screen is rebuilt through onStop. When the configuration shows a captcha, onStop
 * loads one first and the configuration is applied once it arrives; otherwise onStop calls
 * applyConfiguration directly. Each submit keeps the entered email in a field, and the password
 * path also keeps the phone identifier, and postRecoveryNavigation reads both afterwards. A
 * failure status on submit fetches a fresh captcha without rebuilding the screen. Every request
 * outcome is tracked as an analytics event with status, failure reason and failure source
 * attributes.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.response.CaptchaResponse;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.service.RecoverUsernameRequest;
import com.teldenex.unified.data.service.ResetPasswordRequest;
import com.teldenex.unified.data.service.args.CaptchaRequest;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.configuration.Login.Button;
import com.teldenex.unified.ui.configuration.Login.TextField;
import com.teldenex.unified.ui.configuration.ResetPassword.ResetPasswordConfiguration;
import com.teldenex.unified.ui.interfaces.IToolBarController;
import com.teldenex.unified.ui.interfaces.presenters.IResetPasswordPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.AdditionalRecoveryPasswordFields;
import com.teldenex.unified.utils.ResourceUtils;
import com.teldenex.unified.utils.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import com.teldenex.unified.navigation.NavigationConstants;

public class ResetPasswordPresenter extends BasePresenter implements IResetPasswordPresenter {

    private Activity activity;
    private IResetPasswordView resetPasswordView;
    /**
     * Set by submitNewPassword and recoverUsername before each request, and sent as "email" with
     * the confirmation navigation.
     */
    private String email;
    /**
     * Set only by buildAdditionalFields, from an identifier keyed "phone"; nothing in this class
     * resets it afterwards.
     */
    private String phone;
    private Map<String, String> genericData;
    private NavigationEvent navigationEvent;
    /**
     * Token from the latest successful captcha response, sent with both recovery requests. It
     * stays null until a captcha loads, and a Volley error on submit leaves it unchanged.
     */
    private String captchaToken;
    /**
     * Copied from the configuration at the end of applyConfiguration, and it picks the navigation
     * branch in postRecoveryNavigation. It is false until applyConfiguration has run once.
     */
    private boolean userEntersNewPassword;

    public ResetPasswordPresenter(Activity activity, IResetPasswordView view) {
        super(view);
        this.activity = activity;
        this.resetPasswordView = view;
        // The text of the reset_password_title resource is passed to ResourceUtils.getStringByName
        // rather than shown directly, the same call applyConfiguration makes with the configured
        // title.
        changeToolbarTitle(ResourceUtils.getStringByName(activity, activity.getString(R.string.reset_password_title)),
                this.activity);
    }

    /**
     * Used to direct the user after successful recovery of a username or password
     */
    private void postRecoveryNavigation() {
        // Action RESET_CONFIRMATION_SCREEN carries email and phone. Phone holds whatever the last buildAdditionalFields
        // call stored, so it is still null on the username-recovery path if that method never ran.
        if (userEntersNewPassword) {
            genericData = new HashMap<>();
            genericData.put("email", email);
            genericData.put("phone", phone);
            navigationEvent = new NavigationEvent();
            navigationEvent.setActionId(NavigationConstants.RESET_CONFIRMATION_SCREEN);
            navigationEvent.setGenericData(genericData);
            ((UnifiedApp) activity.getApplication()).getBus().post(navigationEvent);
        } else {
            Bundle bundle = new Bundle();
            // This branch is taken when the user does not enter a new password in the app. The
            // status user message of the stored session response is preferred as the confirmation
            // text; a null response or an empty message falls back to
            // change_password_confirmation_text.
            if (Session.getInstance().getResponse()!=null && !TextUtils.isEmpty(Session.getInstance().getResponse().getStatusUserMessage())) {
                bundle.putString("CONFIRMATION TEXT KEY", Session.getInstance().getResponse().getStatusUserMessage());
            } else {
                bundle.putString("CONFIRMATION TEXT KEY", activity.getResources().getString(R.string.change_password_confirmation_text));
            }
            // go to change password confirmation page.
            ((UnifiedApp) activity.getApplication()).getBus().post(new NavigationEvent(bundle, NavigationConstants.CONFIRMATION_SCREEN));
        }
    }

    private void showRecoveryOptions() {
        // Index 0 is the username choice and index 1 the password choice, and the view receives
        // them in that order.
        String[] choices = new String[2];
        choices[0] = activity.getString(R.string.key_forgot_username_title);
        choices[1] = activity.getString(R.string.key_forgot_password_title);

        if (resetPasswordView != null) {
            resetPasswordView.showRecoveryChoices(choices);
        }
    }

    private void showCaptcha(String encodedCaptcha) {
        // Base64.decode throws IllegalArgumentException on malformed input, and
        // BitmapFactory.decodeByteArray returns null for bytes it cannot decode as an image, so
        // the view can be handed a null bitmap.
        byte[] decodedString = Base64.decode(encodedCaptcha, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        
        resetPasswordView.showCaptchaImage(decodedByte);

        // The screen-viewed events are tracked on every captcha shown, including the re-fetch
        // after a failed submit.
        LocalyticsEvents.getInstance().trackConfiguredEvent("ForgotPasswordScreenViewed", activity, null);
        LocalyticsEvents.getInstance().trackScreen("ForgotPasswordScreenViewed", activity);
    }

    /**
     * Action LOGIN_SCREEN. Data is attached only for a non-empty value, so an empty value navigates with no
     * generic data.
     */
    private void navigateToLogin(String value){
        navigationEvent = new NavigationEvent();
        navigationEvent.setActionId(NavigationConstants.LOGIN_SCREEN);

        if(!StringUtils.isNullOrEmpty(value))
            navigationEvent.setGenericData(value);

        ((UnifiedApp) activity.getApplication()).getBus().post(navigationEvent);
    }

    /**
     * Fetches a new captcha. Pass true for a re-fetch after a failed
     * submit. That skips applyConfiguration, so the fields already on screen are not configured a
     * second time. Pass false for the first load, which builds the screen once the captcha
     * arrives.
     */
    @Override
    public void loadCaptcha(final boolean resetInProgress) {
        // This progress is cleared by hideLoadingIndicator in either callback. A failed submit
        // relies on this too: its progress message goes away only when the captcha reload
        // completes.
        resetPasswordView.showProgress();
        CaptchaRequest captchaRequest = new CaptchaRequest(
                activity,
                new Response.Listener<CaptchaResponse>() {
                    @Override
                    public void onResponse(CaptchaResponse response) {

                        hideLoadingIndicator();
                        // The session response is replaced before the image is shown, so Session
                        // holds this captcha response until a recovery request stores its own.
                        if (response.isStatusSuccess()) {
                            showSoftUpdateMessage(response);
                            Log.d("Captcha = ","successful");
                            //set the global response
                            Session.getInstance().updateResponse(response);
                            showCaptcha(response.getCaptchaImg());
                            //store the captcha token
                            captchaToken = response.getToken();

                            //if re-get captcha called form reset password then we don't need to call apply config
                            if(!resetInProgress)
                                applyConfiguration();

                            // A success fills both failure attributes with "not applicable", so
                            // each CaptchaRequestComplete event carries the same three keys.
                            Map<String, String> attributes = new HashMap<>();
                            attributes.put("status", "success");
                            attributes.put("failure reason", "not applicable");
                            attributes.put("failure source", "not applicable");

                            LocalyticsEvents.getInstance().trackConfiguredEvent("CaptchaRequestComplete", ResetPasswordPresenter.this.activity, attributes);
                            resetPasswordView.showCaptchaLoaded();
                        } else {
                            // A failure status goes to handleResponseStatus and leaves the token
                            // and the screen as they were. Analytics tag this source "ip", and tag
                            // Volley errors below "non-ip".
                            handleResponseStatus(response);

                            Map<String, String> attributes = new HashMap<>();
                            attributes.put("status", "failure");
                            attributes.put("failure source", "ip");

                            // Both branches track the same event and differ only in the failure
                            // reason, which falls back to a fixed text when the message is null or
                            // empty.
                            if (response.getStatusUserMessage() != null && !StringUtils.isNullOrEmpty(response.getStatusUserMessage())) {
                                attributes.put("failure reason", response.getStatusUserMessage());
                                LocalyticsEvents.getInstance().trackConfiguredEvent("CaptchaRequestComplete", ResetPasswordPresenter.this.activity, attributes);

                            } else {
                                attributes.put("failure reason", "error: no description available");
                                LocalyticsEvents.getInstance().trackConfiguredEvent("CaptchaRequestComplete", ResetPasswordPresenter.this.activity, attributes);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        hideLoadingIndicator();
                        // A Volley error leaves captchaToken unchanged. On a first load
                        // applyConfiguration does not run, so the screen stays unbuilt until
                        // onStop runs again.
                        handleRequestError(error);

                        String volleyMessage = "error: no description available";
                        if (error.getMessage() != null && !StringUtils.isNullOrEmpty(error.getMessage())) {
                            volleyMessage = error.getMessage();
                        }

                        Map<String, String> attributes = new HashMap<>();
                        attributes.put("status", "failure");
                        attributes.put("failure source", "non-ip");
                        attributes.put("failure reason", volleyMessage);
                        LocalyticsEvents.getInstance().trackConfiguredEvent("CaptchaRequestComplete", ResetPasswordPresenter.this.activity, attributes);
                    }
                });

        captchaRequest.execute();
    }

    @Override
    public void cancelReset(String code) {
        // The code is not checked here. It is forwarded as generic data on navigation action LOGIN_SCREEN.
        navigateToLogin(code);
    }

    void applyConfiguration() {
        // The steps run in this order: toolbar, title, text fields, buttons, captcha text field,
        // username prefill, recovery mode, then email and optional fields. A toolbar configured as
        // not visible triggers onNavigationClick on the application context, which must implement
        // IToolBarController or the cast throws ClassCastException.
        ResetPasswordConfiguration cfg = ResetPasswordConfiguration.getInstance(activity);

        // Update toolbar if configured.
        if(cfg.getToolBar() != null && !cfg.getToolBar().getVisibility()){
            ((IToolBarController)activity.getApplicationContext()).onNavigationClick();
        }

        // Page title.
        final String title = cfg.getTitle();
        // A null title keeps the title set in the constructor.
        if (title != null) {
            changeToolbarTitle(ResourceUtils.getStringByName(activity, title),
                    this.activity);
        }

        // Screen fields.
        List<TextField> fieldList = cfg.getTextFields();
        if(fieldList != null)
            resetPasswordView.setTextFields(fieldList);

        // Configure screen buttons.
        final List<Button> buttons = cfg.getButtons();
        if(buttons != null)
            resetPasswordView.addButtons(buttons);

        // add the additional text field needed during captcha validation
        if (cfg.getCaptchaText() != null)
            resetPasswordView.addTextField(cfg.getCaptchaText());

        // prepopulate previously entered username if its not null
        if (!StringUtils.isNullOrEmpty(Session.getInstance().getLoginUserId())) {
            // The login user id is used as the prefilled username, then reset to "" so the
            // prefill happens only once.
            resetPasswordView.setUsername(Session.getInstance().getLoginUserId());
            Session.getInstance().setLoginUserId("");
        } else if (!StringUtils.isNullOrEmpty(Session.getInstance().getLoginName())) {
            // the login name is checked but not applied to the view
        }

        // When both password recovery and username recovery are supported, the user picks one from
        // the two-choice list. Otherwise the previous options are cleared and a single mode is
        // shown, with username recovery taking precedence. Example: supportsRecoverPassword true
        // and no RecoverUserName block give the password fields, plus the captcha field if the
        // captcha is visible.
        if(cfg.supportsRecoverPassword() && cfg.getRecoverUserName() != null
                && cfg.getRecoverUserName().supportsRecoverUserName()){
            showRecoveryOptions();
        } else {

            // Clear previous fields
            resetPasswordView.clearRecoveryOptions();

            if(cfg.getRecoverUserName() != null && cfg.getRecoverUserName().supportsRecoverUserName()){
                resetPasswordView.setRecoverUsernameOption(cfg.getRecoverUserName().supportsRecoverUserName());
            } else if(cfg.supportsRecoverPassword()){
                resetPasswordView.setPasswordFieldsVisible(true);
            }
            // The captcha field is only shown from this branch, so the two-choice path does not
            // add it here.
            if(cfg.getCaptcha() != null && cfg.getCaptcha().getVisibility()){
                resetPasswordView.showCaptchaField();
            }
        }
        // Email and optional identifier fields are set whenever a RecoverUserName block exists,
        // whichever recovery branch ran.
        if(cfg.getRecoverUserName() != null){
            resetPasswordView.setEmailAndOptionalFields(
                    cfg.getRecoverUserName().isSupportsEmailIdField(),
                    cfg.getRecoverUserName().isSupportsOptionalIdentifierField());
        }
        // Set last, after the view is built; postRecoveryNavigation reads it when a request
        // succeeds.
        userEntersNewPassword = cfg.isUserEntersNewPasswordJourney();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs from the lifecycle and from setLoading(false). With a visible captcha the screen is
        // built only after the new captcha arrives, because loadCaptcha(false) calls
        // applyConfiguration on success; without one it is built at once. Each call with a visible
        // captcha replaces captchaToken.
        ResetPasswordConfiguration cfg = ResetPasswordConfiguration.getInstance(activity);
        if(cfg.getCaptcha() != null && cfg.getCaptcha().getVisibility()) {
            loadCaptcha(false);
        } else {
            applyConfiguration();
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        // Setting the loading state rebuilds the screen through onStop once: super does it when
        // loading starts, and this call when it stops.
        super.setLoading(isLoading);
        if (!isLoading) this.onStop();
    }

    @Override
    public void submitNewPassword(final String username, String secondaryID, Map<String, String> additionalIdentifiers) {

        // The username is kept as the "email" value for the confirmation screen.
        this.email = username;
        
        // Must run before the request is built: it sets phone for postRecoveryNavigation and
        // empties additionalIdentifiers.
        AdditionalRecoveryPasswordFields additionalRecoveryPasswordFields = buildAdditionalFields(additionalIdentifiers);

        showProgressMessage(activity.getString(R.string.key_loading_password));

        ResetPasswordRequest resetPasswordRequest = new ResetPasswordRequest(
                activity,      
                new Response.Listener<com.teldenex.umw.response.Response>() {
                    @Override
                    public void onResponse(com.teldenex.umw.response.Response response) {

                        // Success hides the progress and stores the response before navigating, so
                        // the confirmation text in postRecoveryNavigation comes from this
                        // response.
                        if (response.isStatusSuccess()) {
                            hideLoadingIndicator();
                            showSoftUpdateMessage(response);
                            Session.getInstance().updateResponse(response);

                            Map<String, String> attributes = new HashMap<>();
                            attributes.put("status", "success");
                            attributes.put("failure reason", "not applicable");
                            attributes.put("failure source", "not applicable");
                            attributes.put("type", "recover password");

                            LocalyticsEvents.getInstance().trackConfiguredEvent("ForgotPasswordRequestComplete", ResetPasswordPresenter.this.activity, attributes);
                            postRecoveryNavigation();

                        } else {
                            // A failure status fetches a fresh captcha with resetInProgress true.
                            // That replaces captchaToken and hides the progress when it completes,
                            // without rebuilding the screen.
                            loadCaptcha(true);

                            Map<String, String> attributes = new HashMap<>();
                            attributes.put("status", "failure");
                            attributes.put("failure source", "ip");
                            attributes.put("type", "recover password");

                            if (response.getStatusUserMessage() != null && !StringUtils.isNullOrEmpty(response.getStatusUserMessage())) {
                                attributes.put("failure reason", response.getStatusUserMessage());
                                LocalyticsEvents.getInstance().trackConfiguredEvent("ForgotPasswordRequestComplete", ResetPasswordPresenter.this.activity, attributes);
                                showErrorMessage(response.getStatusUserMessage());

                            } else {
                                attributes.put("failure reason", "error: no description available");
                                LocalyticsEvents.getInstance().trackConfiguredEvent("ForgotPasswordRequestComplete", ResetPasswordPresenter.this.activity, attributes);
                                showErrorMessage("");
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // A Volley error does not fetch a new captcha, so the next submit sends
                        // the same token.
                        hideLoadingIndicator();
                        handleRequestError(error);

                        String volleyMessage = "error: no description available";
                        if (error.getMessage() != null && !StringUtils.isNullOrEmpty(error.getMessage())) {
                            volleyMessage = error.getMessage();
                        }

                        Map<String, String> attributes = new HashMap<>();
                        attributes.put("status", "failure");
                        attributes.put("failure source", "non-ip");
                        attributes.put("failure reason", volleyMessage);
                        LocalyticsEvents.getInstance().trackConfiguredEvent("ForgotPasswordRequestComplete", ResetPasswordPresenter.this.activity, attributes);

                    }
                },
                username,
                secondaryID,
                additionalRecoveryPasswordFields,
                captchaToken
        );
        resetPasswordRequest.execute();


    }

    /**
     * Sends a RecoverUsernameRequest with the email, two identifiers and
     * the current captcha token. Analytics tag it "recover username".
     */
    @Override
    public void recoverUsername(final String email,
                                     String identifier1, String identifier2) {
        this.email = email;
        showProgressMessage(activity
                .getString(R.string.key_loading_recovering_username));
        RecoverUsernameRequest recoverUsernameRequest = new RecoverUsernameRequest(
                activity,
                new Response.Listener<com.teldenex.umw.response.Response>() {
                    @Override
                    public void onResponse(com.teldenex.umw.response.Response response) {

                        // Handled like submitNewPassword: a success stores the response and
                        // navigates, and a failure status reloads the captcha with resetInProgress
                        // true. Only the "type" attribute differs.
                        if (response.isStatusSuccess()) {
                            hideLoadingIndicator();
                            showSoftUpdateMessage(response);
                            Session.getInstance().updateResponse(response);

                            Map<String, String> attributes = new HashMap<>();
                            attributes.put("status", "success");
                            attributes.put("failure reason", "not applicable");
                            attributes.put("failure source", "not applicable");
                            attributes.put("type", "recover username");

                            LocalyticsEvents.getInstance().trackConfiguredEvent("ForgotPasswordRequestComplete", ResetPasswordPresenter.this.activity, attributes);

                            postRecoveryNavigation();

                        } else {
                            loadCaptcha(true);

                            Map<String, String> attributes = new HashMap<>();
                            attributes.put("status", "failure");
                            attributes.put("failure source", "ip");
                            attributes.put("type", "recover username");

                            if (response.getStatusUserMessage() != null && !StringUtils.isNullOrEmpty(response.getStatusUserMessage())) {
                                attributes.put("failure reason", response.getStatusUserMessage());
                                LocalyticsEvents.getInstance().trackConfiguredEvent("ForgotPasswordRequestComplete", ResetPasswordPresenter.this.activity, attributes);
                                showErrorMessage(response.getStatusUserMessage());

                            } else {
                                attributes.put("failure reason", "error: no description available");
                                LocalyticsEvents.getInstance().trackConfiguredEvent("ForgotPasswordRequestComplete", ResetPasswordPresenter.this.activity, attributes);
                                showErrorMessage("");
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        hideLoadingIndicator();
                        handleRequestError(error);

                        String volleyMessage = "error: no description available";
                        if (error.getMessage() != null && !StringUtils.isNullOrEmpty(error.getMessage())) {
                            volleyMessage = error.getMessage();
                        }

                        Map<String, String> attributes = new HashMap<>();
                        attributes.put("status", "failure");
                        attributes.put("failure source", "non-ip");
                        attributes.put("failure reason", volleyMessage);
                        LocalyticsEvents.getInstance().trackConfiguredEvent("ForgotPasswordRequestComplete", ResetPasswordPresenter.this.activity, attributes);

                    }
                },
                email, identifier1, identifier2, captchaToken);

        recoverUsernameRequest.execute();
    }

    /**
     * Reads only the entry keyed "phone": its value becomes the recovery password of the result
     * and is also stored in phone. Every entry is removed through the iterator, "phone" or not, so
     * the caller's map is empty afterwards. A null map returns null and leaves phone unchanged.
     * Example: {"phone": p, "x": q} returns fields with recovery password p, sets phone to p and
     * leaves the map empty.
     */
    public AdditionalRecoveryPasswordFields buildAdditionalFields(Map<String, String> additionalIdentifiers){
        AdditionalRecoveryPasswordFields additionalRecoveryPasswordFields
                = new AdditionalRecoveryPasswordFields();
        if (additionalIdentifiers != null) {
            for (Iterator<Map.Entry<String, String>> iterator
                 = additionalIdentifiers.entrySet().iterator(); iterator.hasNext();) {
                Map.Entry<String, String> entry = iterator.next();

                // A null key, or a null value under "phone", throws NullPointerException here.
                if (entry.getKey().equals("phone")) {
                    additionalRecoveryPasswordFields.setRecoveryPassword(entry.getValue().toString());
                    phone= entry.getValue().toString();
                }
                iterator.remove();
            }
        } else
            additionalRecoveryPasswordFields = null;

        return additionalRecoveryPasswordFields;
    }

    /**
     * View contract driven by this presenter. applyConfiguration calls the field, button, recovery
     * and captcha-field methods, and loadCaptcha calls showProgress, showCaptchaImage and
     * showCaptchaLoaded.
     */
    public interface IResetPasswordView extends IView {

        /**
         * Receives the two-element array built by showRecoveryOptions, with the username choice
         * first.
         */
        void showRecoveryChoices(String[] choices);

        void showCaptchaImage(Bitmap captchaImage);

        void setRecoverUsernameOption(boolean isShow);

        void addTextField(TextField textField);

        void setEmailAndOptionalFields(boolean isEmail, boolean isOptional);

        @Override
        void showProgress();

        void setUsername(String name);

        void addButtons(List<Button> buttons);

        void clearRecoveryOptions();

        void setPasswordFieldsVisible(boolean isShow);

        void setTextFields(List<TextField> textFields);

        void showCaptchaField();

        void showCaptchaLoaded();
    }
}
