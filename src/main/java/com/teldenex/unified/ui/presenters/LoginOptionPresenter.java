package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.response.StatusCode;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.service.LoginRequestFactory;
import com.teldenex.unified.data.service.SMSLoginSubmitNumberRequest;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.configuration.Login.LoginConfiguration;
import com.teldenex.unified.ui.configuration.Login.Tab;
import com.teldenex.unified.ui.interfaces.presenters.ILoginOptionPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.utils.ResourceUtils;
import com.teldenex.unified.navigation.NavigationConstants;

/**
 * Presenter of the login options screen. It shows the login entries that loginConfiguration.json
 * enables, opens the chosen login screen, and runs the SMS and mobile-network logins. The SMS tab
 * is the configured tab whose title contains "sms". The redirect Uri, if any, travels on with the
 * login so the deep link opens after it.
 */
public class LoginOptionPresenter extends BasePresenter implements ILoginOptionPresenter {

    public interface ILoginOptionView extends IView {
        void updateLoginOptions(boolean showUserId, boolean showGuestFeature, boolean isTermsAndCondition, boolean showNeworkLogin, boolean smsLoginEnabled);

        void showSmsTab(Tab smsTab);
    }

    private Activity activity;
    private Uri redirectUri;
    private LoginConfiguration loginConfiguration;
    private Tab smsTab;

    public LoginOptionPresenter(Activity activity, ILoginOptionView view, Uri redirectUri) {
        super(view);
        this.activity = activity;
        this.redirectUri = redirectUri;
        this.loginConfiguration = LoginConfiguration.getInstance(activity);
    }

    private void post(NavigationEvent event) {
        ((UnifiedApp) activity.getApplication()).getBus().post(event);
    }

    /**
     * Called whenever the screen is (re)built: shows the enabled options and the SMS tab.
     */
    @Override
    public void showLoginOptions() {
        if (view == null) {
            return;
        }
        ((ILoginOptionView) view).updateLoginOptions(loginConfiguration.hasNativeLogin(),
                loginConfiguration.isEnableGuestFeatures(), loginConfiguration.isHideTermsAndCondition(),
                loginConfiguration.hasNetworkLogin(), loginConfiguration.hasSMSLogin());
        if (loginConfiguration.getTabs() != null) {
            for (Tab tab : loginConfiguration.getTabs()) {
                if (tab.getTitle() != null && tab.getTitle().toLowerCase().contains("sms")) {
                    smsTab = tab;
                    ((ILoginOptionView) view).showSmsTab(tab);
                    break;
                }
            }
        }
    }

    /**
     * Called once the SMS tab is shown and each time the screen becomes visible: puts the SMS
     * tab's title in the toolbar.
     */
    @Override
    public void showSmsTabTitle() {
        if (smsTab != null && smsTab.getTitle() != null) {
            changeToolbarTitle(ResourceUtils.getStringByName(activity, smsTab.getTitle()), activity);
        }
    }

    /**
     * The user id option: opens the username and password login above this screen.
     */
    @Override
    public void openUserIdLogin() {
        post(redirectUri != null ? new NavigationEvent(redirectUri, NavigationConstants.LOGIN_SCREEN_WITH_BACK_BUTTON) : new NavigationEvent(NavigationConstants.LOGIN_SCREEN_WITH_BACK_BUTTON));
    }

    /**
     * The guest features option.
     */
    @Override
    public void openGuestFeatures() {
        post(new NavigationEvent(NavigationConstants.GUEST_MENU_SCREEN));
    }

    /**
     * The terms and conditions link.
     */
    @Override
    public void openTermsAndConditions() {
        post(new NavigationEvent(NavigationConstants.LOGIN_TERMS_CONDTION_SCREEN));
    }

    /**
     * The help entry.
     */
    @Override
    public void openHelp() {
        post(new NavigationEvent(NavigationConstants.HELP_MENU_ON_LOGIN_SCREEN));
    }

    /**
     * True while the device is online through the mobile network, which the network login needs.
     */
    @Override
    public boolean isOnMobileNetwork() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * true starts the mobile-network login. Its result is confirmed on the network login
     * confirmation screen; when the network cannot identify the line, the user logs in by SMS.
     */
    @Override
    public void startNetworkLogin(boolean remember) {
        if (!remember) {
            return;
        }
        showLoadingIndicator();
        // The factory reports network errors through UnexpectedError, so it takes no error
        // listener.
        LoginRequestFactory.execute(activity, new Response.Listener<com.teldenex.umw.response.Response>() {
            @Override
            public void onResponse(com.teldenex.umw.response.Response response) {
                hideLoadingIndicator();
                Bundle bundle = new Bundle();
                bundle.putParcelable("networkLoginResponse", response);
                post(new NavigationEvent(bundle, NavigationConstants.NETWORK_LOGIN_CONFIRMATON_SCREEN));
            }
        }, null, new LoginRequestFactory.ActivateCodeListener() {
            @Override
            public void onActivateCodeRequired() {
                hideLoadingIndicator();
                showErrorMessage(activity.getString(R.string.login_number_help));
            }
        }, new LoginRequestFactory.UnexpectedError() {
            @Override
            public void onUnexpectedError() {
                hideLoadingIndicator();
                if (view != null)
                    view.showError(activity.getString(R.string.key_request_error_message_unreachable));
            }
        });
    }

    /**
     * Submits the entered line number for SMS login. When the server sends the code, the code
     * screen opens for that number.
     */
    @Override
    public void submitSmsLineNumber(final String lineNumber) {
        // The code screen's presenter reads the number back from the session credentials.
        Session.Credentials credentials = new Session.Credentials();
        credentials.setPassword(lineNumber);
        Session.getInstance().setCredentials(credentials);
        showLoadingIndicator();
        new SMSLoginSubmitNumberRequest(activity, new Response.Listener<com.teldenex.umw.response.Response>() {
            @Override
            public void onResponse(com.teldenex.umw.response.Response response) {
                hideLoadingIndicator();
                if (view == null) return;
                if (response.getStatusCode() == StatusCode.STATUS_ACTIVATION_CODE_REQUIRED || response.isStatusSuccess()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("smsLineNumber", lineNumber);
                    bundle.putParcelable("uri", redirectUri);
                    post(new NavigationEvent(bundle, NavigationConstants.SMS_LOGIN_CODE_SCREEN));
                } else {
                    handleResponseStatus(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoadingIndicator();
                handleRequestError(error);
            }
        }, lineNumber).execute();
    }
}
