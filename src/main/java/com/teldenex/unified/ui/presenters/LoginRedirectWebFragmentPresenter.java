package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.net.Uri;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.service.LoginRequestFactory;
import com.teldenex.unified.global.Configuration;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.configuration.Login.LoginWebConfiguration;
import com.teldenex.unified.ui.interfaces.presenters.ILoginRedirectLoginWebPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.navigation.NavigationConstants;

/**
 * Presenter for the login redirect web view. The operator's login page (the url of
 * loginWebConfiguration.json) is shown in the web view; when it redirects to the app's server, the
 * app does not load that URL but logs in with it and then opens the home screen, with the
 * redirect Uri if one was given.
 */
public class LoginRedirectWebFragmentPresenter extends BasePresenter implements ILoginRedirectLoginWebPresenter {

    public interface ILoginRedirectWebView extends IView {
        boolean handleUrl(String urlToVisit);

        void showNetworkError(String errorHeader);
    }

    private Activity activity;
    private Uri redirectUri;

    public LoginRedirectWebFragmentPresenter(Activity activity, ILoginRedirectWebView view) {
        this(activity, view, null);
    }

    public LoginRedirectWebFragmentPresenter(Activity activity, ILoginRedirectWebView view, Uri redirectUri) {
        super(view);
        this.activity = activity;
        this.redirectUri = redirectUri;
    }

    /**
     * True for URLs the web view loads itself, false for the redirect to the app's server.
     */
    @Override
    public boolean shouldLoadInWebView(String url) {
        String serverUrl = Configuration.getInstance(activity.getApplicationContext()).getServerUrl();
        return serverUrl == null || serverUrl.isEmpty() || !url.startsWith(serverUrl);
    }

    @Override
    public void onRedirectUrlLoaded(String url) {
        showLoadingIndicator();
        LoginRequestFactory.executeWithUrl(activity, new Response.Listener<com.teldenex.umw.response.Response>() {
            @Override
            public void onResponse(com.teldenex.umw.response.Response response) {
                hideLoadingIndicator();
                if (view == null) return;
                if (response.isStatusSuccess()) {
                    Session.getInstance().updateResponse(response);
                    NavigationEvent event = redirectUri != null ? new NavigationEvent(NavigationConstants.HOME_SCREEN, redirectUri) : new NavigationEvent(NavigationConstants.HOME_SCREEN);
                    ((UnifiedApp) activity.getApplication()).getBus().post(event);
                } else {
                    handleResponseStatus(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoadingIndicator();
                if (view != null)
                    ((ILoginRedirectWebView) view).showNetworkError(activity.getString(R.string.key_request_error_message_unreachable));
            }
        }, url);
    }

    /**
     * Opens the configured login page.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (view == null) {
            return;
        }
        ((ILoginRedirectWebView) view).handleUrl(LoginWebConfiguration.getInstance(activity).getUrl());
    }
}
