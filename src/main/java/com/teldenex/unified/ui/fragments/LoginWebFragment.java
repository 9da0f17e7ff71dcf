/*
 * Shows a login web page in a WebView and lets the presenter post form data, replace the
 * WebViewClient and enable a JavaScript bridge. onCreateView binds the views, registers a back-key
 * listener on the LoginActivity host and turns on JavaScript. initPresenter creates
 * LoginWebFragmentPresenter, passes it redirectUri and then calls onStop. Once enableJsNavigation
 * has run, a page can call navigate with a view name. That name is mapped through
 * InternalRedirectMapings and posted as a NavigationEvent on the application's event bus, on the
 * UI thread.
 */
package com.teldenex.unified.ui.fragments;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.navigation.NavigationConstants;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.activites.LoginActivity;
import com.teldenex.unified.ui.interfaces.IToolBarController;
import com.teldenex.unified.ui.interfaces.presenters.ILoginWebPresenter;
import com.teldenex.unified.ui.presenters.LoginWebFragmentPresenter;

public class LoginWebFragment extends BaseFragment implements
        LoginWebFragmentPresenter.ILoginWebView {

    /**
     * The WebView calls navigate on one of its own background threads, which is why the method
     * posts to uiHandler before touching the bus.
     */
    private class JavaScriptInterface {
        Activity activity;

        JavaScriptInterface(Activity activity) {
            this.activity = activity;

        }

        @JavascriptInterface
        public void navigate(final String viewName) {

            uiHandler.post(new Runnable() {

                @Override
                public void run() {
                    /* Post to event bus */
                    ((UnifiedApp) activity.getApplicationContext()).getBus()
                            .post(new NavigationEvent(
                                    NavigationConstants.InternalRedirectMapings
                                            .lookup(viewName)));
                }
            });
        }

    }

    @BindView(R.id.root)
    LinearLayout mRootLayout;

    @BindView(R.id.wv_login)
    WebView mLoginWebView;

    /**
     * Built with the no-argument constructor, so it runs posts on the looper of the thread that
     * creates the fragment.
     */
    final Handler uiHandler = new Handler();

    private ILoginWebPresenter loginWebPresenter;

    private Uri redirectUri;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the back-key listener so the activity stops calling into this fragment's
        // WebView after destruction.
        LoginActivity act = (LoginActivity) getActivity();
        if (act != null) {
            act.setKeyDownListener(null);
        }
    }

    @Override
    public boolean postUrl(String url, byte[] postData) {
        // Returns false without showing progress when the URL is null or empty or the post data is
        // null.
        if (TextUtils.isEmpty(url) || postData == null) {
            return false;
        }

        showProgress();
        mLoginWebView.postUrl(url, postData);
        return true;
    }

    @Override
    public void initPresenter() {
        // A new presenter receives redirectUri, which may be null, before onStop is called.
        loginWebPresenter = new LoginWebFragmentPresenter(getActivity(), this);
        loginWebPresenter.onLoginUrlLoaded(redirectUri);
        loginWebPresenter.onStop();
    }

    @Override
    public void enableJsNavigation() {

        // Every page loaded from now on can reach the bridge under the name given here; the bridge
        // holds the activity current at this call.
        mLoginWebView.addJavascriptInterface(new JavaScriptInterface(
                getActivity()), "TeldeNex");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_login_web, container,false);
        ButterKnife.bind(this, rootView);
        ((IToolBarController) getActivity()).onNavigationClick();
        registerBackKeyListener();
        configureWebView();
        return rootView;
    }

    private void configureWebView() {
        mLoginWebView.setWebChromeClient(new WebChromeClient());
        final WebSettings settings = mLoginWebView.getSettings();
        // A cached copy is used whenever one exists, even a stale one, and the network is used
        // only otherwise.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setJavaScriptEnabled(true);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        mLoginWebView.setWebViewClient(client);
    }

    private void registerBackKeyListener() {
        ((LoginActivity) getActivity())
                .setKeyDownListener(new LoginActivity.IKeyDownListener() {

                    @Override
                    public void onKeyDown(int keyCode, KeyEvent event) {
                        if ((event.getAction() == KeyEvent.ACTION_DOWN)
                                && keyCode == KeyEvent.KEYCODE_BACK) {
                            WebBackForwardList wbfl = mLoginWebView
                                    .copyBackForwardList();
                            if (wbfl != null) {
                                // Finishes the activity at index 0 or 1, or whenever there is no
                                // history to go back to; at index 3, back goes to index 2.
                                if ((wbfl.getCurrentIndex()) == 1  || (wbfl.getCurrentIndex()) == 0 || !mLoginWebView.canGoBack()) {
                                    Activity activity = getActivity();
                                    if (activity != null) {
                                        activity.finish();
                                    }
                                } else {
                                    mLoginWebView.goBack();
                                }
                            }
                        }
                    }
                });
    }

    public void setRedirectUri(Uri redirectUri) {
        this.redirectUri = redirectUri;
    }

}
