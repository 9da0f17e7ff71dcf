package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebViewClient;

import com.teldenex.umw.response.Response;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.global.AppPreferences;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.configuration.Login.LoginConfiguration;
import com.teldenex.unified.ui.configuration.Login.LoginWebConfiguration;
import com.teldenex.unified.ui.fragments.loginWeb.LoginWebClient;
import com.teldenex.unified.ui.interfaces.presenters.ILoginWebPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.navigation.NavigationConstants;

/**
 * Presenter for the Web Login Fragment
 */
public class LoginWebFragmentPresenter extends BasePresenter implements ILoginWebPresenter {

    private ILoginWebView view;
    private Uri uri;

    private NavigationEvent navigationEvent;

    private Activity activity;

    private LoginWebConfiguration configuration;

    /**
     * Registers this presenter on the application bus. The application context must be a
     * UnifiedApp, or the cast throws ClassCastException.
     */
    public LoginWebFragmentPresenter(Activity activity, ILoginWebView view) {
        super(view);
        this.activity = activity;
        this.view = view;
        configuration = LoginWebConfiguration.getInstance(activity);

        ((UnifiedApp)activity.getApplicationContext()).getBus().register(this);
    }

    /**
     * Posts an event to navigate based on the complete login functionality.
     * If there is no uri we still fire so we can nav based on the login but stay on the
     * current flow.
     */
    private void postNavigationEvent() {
        navigationEvent = new NavigationEvent();
        navigationEvent.setActionId(NavigationConstants.HOME_SCREEN);
        // With a uri, the event carries both action HOME_SCREEN and the uri; without one, only the action id
        // is sent.
        if (uri != null) {
            navigationEvent = new NavigationEvent(NavigationConstants.HOME_SCREEN, uri);
        } else {
            navigationEvent = new NavigationEvent(NavigationConstants.HOME_SCREEN);
        }
        ((UnifiedApp) activity.getApplication()).getBus().post(navigationEvent);
    }

    /**
     * Saves out the username to preferences
     */
    private void saveUsername(String authToken, String username) {
        // Nothing is stored unless both the token and the username are non-empty. onAuthTokenReceived
        // passes a null username, so that call never writes preferences.
        if (TextUtils.isEmpty(authToken) || TextUtils.isEmpty(username)) {
            return;
        }

        AppPreferences prefs = AppPreferences.getInstance(activity);
        prefs.putValue("username", username);
        prefs.save();
    }

    /**
     * Safety check to make sure we are still bound; if not logs a message and returns false
     *
     * @return true if still bound, false otherwise
     */
    private boolean isViewBound() {
        // this.view is assigned only in the constructor, so false here means a null view was
        // passed in.
        if (this.view == null) {
            L.logMessage("bind() called after onStop(). Ignoring.");
            return false;
        } else {
            return true;
        }
    }

    private void postPostLoginEvent() {
        navigationEvent = new NavigationEvent();
        navigationEvent.setActionId(NavigationConstants.POST_LOGIN_TEASER_SCREEN);
        ((UnifiedApp) activity.getApplication()).getBus().post(navigationEvent);
    }

    private void navigateAfterLogin() {
        // On the teaser path, action POST_LOGIN_TEASER_SCREEN is posted instead, and the saved uri is not sent.
        if (shouldShowTeaser()) {
            postPostLoginEvent();
        } else {
            postNavigationEvent();
        }
    }

    private void loadWebClient() {
        LoginWebClient client = new LoginWebClient(this, configuration.getRequestVerificationToken(), configuration.getUrl(), configuration.getPasswordForgotOriginalUrl());
        view.setWebViewClient(client);
        if (configuration.getAllowJsNav()) {
            view.enableJsNavigation();
        }
    }

    private boolean shouldShowTeaser() {
        LoginConfiguration config = LoginConfiguration.getInstance(activity);
        // Boolean.parseBoolean treats a missing or non-"true" preference as false, so the teaser
        // shows unless "show_post_teaser" is stored as true.
        return config.getTeaser().isShowPostLogin()  && !Boolean.parseBoolean(AppPreferences.getInstance(activity).getValue("show_post_teaser"));
    }

    private void storeCredentials(String credentials) {
        Session.Credentials cred = new Session.Credentials();
        cred.onMessage(credentials);
        Session.getInstance().setCredentials(cred);
    }

    /**
     * Loads the configured URL, posting the configured data if there is any
     */
    private void loadPostData() {
        String data = configuration.getPostData();
        // A null or empty post data string sends null, so postUrl gets no body rather than a
        // zero-length one.
        byte[] postData = (TextUtils.isEmpty(data)) ? null : data.getBytes();
        view.postUrl(configuration.getUrl(), postData);
    }

    private void storeAuthToken(String authToken) {
        Response response = new Response();
        response.setAuthToken(authToken);
        final Session session = Session.getInstance();
        session.updateResponse(response);
    }

    public interface ILoginWebView extends IView {

        public boolean postUrl(String url, byte[] postData);

        @Override
        void hideProgress();

        void enableJsNavigation();

        void setWebViewClient(WebViewClient client);
    }

    @Override
    public void onLoginUrlLoaded(Uri uri) {
        // Kept for later navigation events. It stays null until a login URL has loaded.
        this.uri = uri;
    }


    @Override
    public void onLoginPageFinished() {
        // Argument order differs from postNavigationEvent: this overload takes the uri first.
        if (uri == null) {
            navigationEvent =
                    new NavigationEvent(NavigationConstants.LOGIN_WEB_SCREEN);
        } else {
            navigationEvent =
                    new NavigationEvent(uri, NavigationConstants.LOGIN_WEB_SCREEN);
        }
        ((UnifiedApp)activity.getApplication()).getBus().post(navigationEvent);
    }

    @Override
    public void onLoginPageStarted() {
        view.hideProgress();
    }

    @Override
    public void onAuthTokenReceived(String authToken) {
        // With an empty token, nothing is stored, tracked or navigated.
        if (TextUtils.isEmpty(authToken)) return;

        // The Session is updated before navigateAfterLogin, so it already holds the token when the
        // event is posted.
        storeAuthToken(authToken);
        // The raw token string is handed to Credentials.onMessage.
        storeCredentials(authToken);
        saveUsername(authToken,null);
        LocalyticsEvents.getInstance().trackCustomerLogin("webview", false, false);
        LocalyticsEvents.getInstance().trackLoginSuccess("webview", false, false,activity);

        navigateAfterLogin();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!isViewBound()) {
            return;
        }
        // The client is set before loadPostData starts the load, so callbacks from the first page
        // reach this presenter.
        loadWebClient();
        loadPostData();
    }
}
