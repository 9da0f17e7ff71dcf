/*
 * Completes SMS login for a phone number. A successful ActivateCodeRequest stores the new session
 * response, account key and credentials, remembers the line number, tracks login analytics and
 * navigates on the application bus. resendSmsCode repeats the number submission and reports
 * success through showCodeResent. After login the user goes to the post-login teaser when it is
 * enabled and not yet marked shown. Otherwise the temporary SMS credentials are cleared and the
 * home screen opens, carrying the deep link when one was given.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teldenex.umw.model.Account;
import com.teldenex.umw.response.StatusCode;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.service.ActivateCodeRequest;
import com.teldenex.unified.data.service.SMSLoginSubmitNumberRequest;
import com.teldenex.unified.global.AppPreferences;
import com.teldenex.unified.global.GoogleAnalyticsEvents;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.activites.BaseActivity;
import com.teldenex.unified.ui.configuration.Login.LoginConfiguration;
import com.teldenex.unified.ui.interfaces.presenters.ISMSLoginActivateCodePresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.StringUtils;
import com.teldenex.unified.navigation.NavigationConstants;

public class SMSLoginActivateCodePresenter extends BasePresenter implements ISMSLoginActivateCodePresenter {
    private Activity activity;
    /**
     * The number given at construction. submitSmsCode sends this field, while resendSmsCode sends
     * the number passed to it.
     */
    private String phoneNumber;
    private NavigationEvent navigationEvent;
    /**
     * Passed on to the home screen after login; null or Uri.EMPTY means no deep link.
     */
    private Uri deepLinkUri;

    public SMSLoginActivateCodePresenter(Activity activity, ISMSLoginActivateCodePresenterView view,
                                         String phoneNumber, Uri deepLinkUri) {
        super(view);
        this.activity = activity;
        this.phoneNumber = phoneNumber;
        this.deepLinkUri = deepLinkUri;
    }

    private void navigateAfterLogin(){
        if (deepLinkUri !=null && !deepLinkUri.equals(Uri.EMPTY)) {
            navigationEvent = new NavigationEvent(NavigationConstants.HOME_SCREEN, deepLinkUri);
        } else {
            navigationEvent = new NavigationEvent(NavigationConstants.HOME_SCREEN);
        }
        ((UnifiedApp)activity.getApplication()).getBus().post(navigationEvent);
    }

    private void navigateToTeaser() {
        navigationEvent = new NavigationEvent();
        navigationEvent.setActionId(NavigationConstants.POST_LOGIN_TEASER_SCREEN);
        ((UnifiedApp)activity.getApplication()).getBus().post(navigationEvent);
    }

    private void clearSmsCredentials() {
        // Clears every entry in the "SMSTemporaryCredential" preferences. commit writes
        // synchronously before navigation.
        SharedPreferences smsTempCredential = activity.getSharedPreferences("SMSTemporaryCredential", Context.MODE_PRIVATE);
        smsTempCredential.edit().clear().commit();
    }

    private void proceedAfterLogin() {
        // The temporary credentials are cleared only on the direct path, so they remain when the
        // teaser is shown.
        if (shouldShowTeaser()) {
            navigateToTeaser();
        } else {
            clearSmsCredentials();
            navigateAfterLogin();
        }
    }

    private boolean shouldShowTeaser() {
        // True when the login configuration enables the post-login teaser and "show_post_teaser"
        // is not "true". Boolean.parseBoolean gives false for a missing value, so with the teaser
        // enabled and no stored preference the teaser is shown.
        return LoginConfiguration.getInstance(activity).getTeaser().isShowPostLogin()
                && !Boolean.parseBoolean(AppPreferences.getInstance(activity).getValue("show_post_teaser"));
    }

    private void storeLineNumber(String phoneNumber) {
        SharedPreferences smsRememberMe = activity.getSharedPreferences("SMSRememberMe", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = smsRememberMe.edit();
        // Kept under "line_number" in "SMSRememberMe". submitSmsCode passes the number taken from
        // the session credentials.
        editor.putString("line_number", phoneNumber);
        editor.commit();
    }

    @Override
    public void setLoading(boolean isLoading) {
        // Each call, loading or not, also runs onStop, which here only calls super.
        super.setLoading(isLoading);
        this.onStop();
    }

    @Override
    public void resendSmsCode(String phoneNumber) {
        LocalyticsEvents.getInstance().trackConfiguredEvent("LoginSMSCodeResendClicked", activity, null);
        showLoadingIndicator();
        SMSLoginSubmitNumberRequest request = new SMSLoginSubmitNumberRequest(
                activity,
                new Response.Listener<com.teldenex.umw.response.Response>() {
                    @Override
                    public void onResponse(com.teldenex.umw.response.Response response) {
                        hideLoadingIndicator();
                        // Checked after hiding the progress and before the view is cast for
                        // showCodeResent.
                        if (view == null) return;
                        // STATUS_ACTIVATION_CODE_REQUIRED counts as a successful resend, the same
                        // as a success status; any other status shows the server message.
                        if (response.getStatusCode() == StatusCode.STATUS_ACTIVATION_CODE_REQUIRED || response.isStatusSuccess()) {
                            ((ISMSLoginActivateCodePresenterView)view).showCodeResent();
                        } else {
                            showErrorMessage(response.getStatusUserMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideLoadingIndicator();
                        handleRequestError(error);
                    }
                },
                phoneNumber);
        request.execute();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void submitSmsCode(final String smsCode) {
        showLoadingIndicator();
        ActivateCodeRequest request = new ActivateCodeRequest(
                activity,
                new Response.Listener<com.teldenex.umw.response.Response>() {
                    @Override
                    public void onResponse(com.teldenex.umw.response.Response response) {
                        hideLoadingIndicator();
                        if (view == null) return;
                        if (response.isStatusSuccess()) {
                            // A soft-update status still counts as success: its message is kept in
                            // the session and login continues.
                            if (response.getStatusCode() == StatusCode.STATUS_APP_SOFT_UPDATE) {
                                Session.getInstance().setSoftUpdateMessage(response.getStatusUserMessage());
                            }
                            L.logMessage(response.getStatusMessage());
                            Session.getInstance().updateResponse(response);

                            // fall back to the msisdn when the default account has no key
                            Account selectedAccount = response.getAccounts().get(response.getDefaultAccountKey());
                            // When the lookup by default account key gives null, the msisdn
                            // fallback is skipped.
                            if(selectedAccount != null) {
                                if(selectedAccount.getKey() == null) {
                                    selectedAccount.setKey(selectedAccount.msisdn);
                                 }
                            }

                            // Inside this callback phoneNumber is a local read from the password
                            // of the current session credentials, not the field sent with the
                            // request. It goes into the new Credentials together with the auth
                            // token, and is also stored as the remembered line number.
                            String phoneNumber = Session.getInstance().getCredentials().getPassword();
                            Session.Credentials cred = new Session.Credentials();
                            cred.onMessage(response.getAuthToken());
                            cred.setPassword(phoneNumber);
                            Session.getInstance().setCredentials(cred);
                            Session.getInstance().setSelectedAccountKey(response.getDefaultAccountKey());

                            storeLineNumber(phoneNumber);

                            LocalyticsEvents.getInstance().tagSubscriptionAttributes();

                            // The customer id is set and login completion tracked only when the
                            // hashed customer id is non-empty.
                            if (response.getHashedCustomerId() != null && !StringUtils.isNullOrEmpty(response.getHashedCustomerId())) {
                                LocalyticsEvents.getInstance().setCustomerId(response.getHashedCustomerId());
                                GoogleAnalyticsEvents.getInstance().trackLoginComplete(response.getHashedCustomerId());
                            }
                            LocalyticsEvents.getInstance().trackCustomerLogin("SMS", false, false);
                            LocalyticsEvents.getInstance().trackLoginSuccess("SMS", false, false, activity);
                            // The login method is recorded as "sms" before proceedAfterLogin
                            // navigates.
                            Session.getInstance().setLoginMethod("sms");
                            proceedAfterLogin();
                        } else {
                            // A mandatory-update status shows the force-update dialog, which
                            // requires activity to be a BaseActivity; other failures show the
                            // server message. Failure analytics use source "ip" with the message,
                            // or with "" when the message is null or empty.
                            if (response.getStatusCode() == StatusCode.STATUS_APP_MANDATORY_UPDATE){
                                ((BaseActivity)activity).showForceUpdateDialog(response.getStatusUserMessage());
                            } else {
                                showErrorMessage(response.getStatusUserMessage());
                            }

                            if (response.getStatusUserMessage() != null && !StringUtils.isNullOrEmpty(response.getStatusUserMessage())) {
                                LocalyticsEvents.getInstance().trackLoginFailure("SMS", response.getStatusUserMessage(), false, false, "ip", activity);
                            } else {
                                LocalyticsEvents.getInstance().trackLoginFailure("SMS", "", false, false, "ip", activity);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideLoadingIndicator();
                        handleRequestError(error);
                        // The reason falls back from getMessage to getLocalizedMessage and then to
                        // an empty string, always with source "non-ip".
                        if (error.getMessage() != null && !StringUtils.isNullOrEmpty(error.getMessage())) {
                            LocalyticsEvents.getInstance().trackLoginFailure("SMS", error.getMessage(), false, false, "non-ip", activity);

                        } else if ((error.getLocalizedMessage() != null && !StringUtils.isNullOrEmpty(error.getLocalizedMessage()))) {
                            LocalyticsEvents.getInstance().trackLoginFailure("SMS", error.getLocalizedMessage(), false, false, "non-ip", activity);

                        } else {
                            LocalyticsEvents.getInstance().trackLoginFailure("SMS", "", false, false, "non-ip", activity);

                        }
                    }
                },
                smsCode, phoneNumber);
        request.execute();
    }

    /**
     * View contract; showCodeResent is called after a successful resend request.
     */
    public interface ISMSLoginActivateCodePresenterView extends IView {
        void showCodeResent();
    }
}
