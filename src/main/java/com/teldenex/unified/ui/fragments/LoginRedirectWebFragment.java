/*
 * Hosts a login page in a WebView and passes redirect URLs on to
 * LoginRedirectWebFragmentPresenter. onCreateView binds the views, registers a back-key listener
 * on the LoginActivity host and configures the WebView. initPresenter builds the presenter,
 * passing redirectUri when one was set. The presenter loads pages through handleUrl, which
 * installs a client that shows progress, reports load errors and hands URLs the WebView should not
 * load back to the presenter. A general error dialog restarts LoginActivity when dismissed; a
 * network error dialog finishes the activity on OK.
 */
package com.teldenex.unified.ui.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.activites.LoginActivity;
import com.teldenex.unified.ui.controls.MaWebViewClient;
import com.teldenex.unified.ui.dialogs.CustomDialogFragment;
import com.teldenex.unified.ui.interfaces.IToolBarController;
import com.teldenex.unified.ui.interfaces.presenters.ILoginRedirectLoginWebPresenter;
import com.teldenex.unified.ui.presenters.LoginRedirectWebFragmentPresenter;
import com.teldenex.unified.utils.L;

public class LoginRedirectWebFragment extends BaseFragment implements LoginRedirectWebFragmentPresenter.ILoginRedirectWebView {

    @BindView(R.id.root)
    LinearLayout mRootLayout;

    @BindView(R.id.wv_login)
    WebView mLoginWebView;

    /**
     * Set through setRedirectUri. initPresenter uses it, and a restarted LoginActivity receives it
     * as the intent data.
     */
    private Uri redirectUri;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_login_web, container,
                false);
        ButterKnife.bind(this, rootView);
        ((IToolBarController) getActivity()).onNavigationClick();
        // This call and the line above cast getActivity() unchecked, so the host must be a
        // LoginActivity that also implements IToolBarController.
        registerBackKeyListener();
        configureWebView();
        return rootView;
    }

    private void configureWebView() {
        // JavaScript and DOM storage are enabled. From Lollipop on, third-party cookies are
        // allowed for this WebView; older versions only have the global accept-cookie switch.
        mLoginWebView.getSettings().setJavaScriptEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mLoginWebView, true);
        } else {
            CookieManager.getInstance().setAcceptCookie(true);
        }

        // Scale 1 together with overview mode and a wide viewport starts the page zoomed out to
        // the screen width. Pinch zoom works, but the on-screen zoom buttons are hidden.
        mLoginWebView.setInitialScale(1);
        mLoginWebView.getSettings().setLoadWithOverviewMode(true);
        mLoginWebView.getSettings().setUseWideViewPort(true);
        mLoginWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mLoginWebView.setScrollbarFadingEnabled(false);
        mLoginWebView.getSettings().setDomStorageEnabled(true);

        mLoginWebView.getSettings().setBuiltInZoomControls(true);
        mLoginWebView.getSettings().setDisplayZoomControls(false);
    }

    private void registerBackKeyListener() {
        ((LoginActivity) getActivity())
                .setKeyDownListener(new LoginActivity.IKeyDownListener() {

                    @Override
                    public void onKeyDown(int keyCode, KeyEvent event) {
                        // Only the key-down of the back key acts; other keys and the key-up are
                        // ignored.
                        if ((event.getAction() == KeyEvent.ACTION_DOWN)
                                && keyCode == KeyEvent.KEYCODE_BACK) {
                            WebBackForwardList wbfl = mLoginWebView
                                    .copyBackForwardList();
                            if (wbfl != null) {
                                // Close the screen when back is pressed on the first loaded page
                                if ((wbfl.getCurrentIndex()) <= 1) {
                                    // Index 0 or 1 counts as the first page. With history [login,
                                    // redirect], back at index 1 finishes the activity instead of
                                    // returning to index 0, while at index 2 it goes back to index
                                    // 1.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the back-key listener so the activity no longer calls into this fragment's
        // WebView once it is destroyed.
        LoginActivity act = (LoginActivity) getActivity();
        if (act != null) {
            act.setKeyDownListener(null);
        }
    }

    @Override
    public boolean handleUrl(String urlToVisit) {
        // A null or empty URL returns false without showing progress or replacing the client.
        if (TextUtils.isEmpty(urlToVisit)) {
            return false;
        }

        showProgress();
        // Each call installs a new client that replaces the previous one, so only the latest
        // call's callbacks are active.
        mLoginWebView.setWebViewClient(new MaWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                hideProgress();
                // errorOnLoadingPage is inherited from MaWebViewClient; when it is set, the error
                // dialog follows the hidden progress indicator.
                if (errorOnLoadingPage) {
                    showMessageDialog(getString(R.string.key_webview_error_unknown), getString(R.string.key_webview_error_title));
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // When shouldLoadInWebView returns false, the presenter takes the URL and returning
                // true stops the WebView from loading it. Otherwise the WebView loads it itself.
                setEnabledState(true);
                if (!((ILoginRedirectLoginWebPresenter)presenter)
                        .shouldLoadInWebView(url)) {
                    ((ILoginRedirectLoginWebPresenter)presenter).onRedirectUrlLoaded(url);
                    return true;
                }
                return false;
            }

        });

        mLoginWebView.loadUrl(urlToVisit);

        // Returning true means loading has started, not that the page has loaded.
        return true;
    }

    @Override
    public void initPresenter() {
        if (redirectUri != null) {
            presenter = new LoginRedirectWebFragmentPresenter( getActivity(), this,redirectUri);
        } else {
            presenter = new LoginRedirectWebFragmentPresenter( getActivity(), this);
        }
        presenter.onStop();
    }

    @Override
    public void showError(String errorHeader) {
        L.logMessage(errorHeader);
        CustomDialogFragment dialog = new CustomDialogFragment();
        Bundle args = new Bundle();
        args.putInt("requesttag", 0);
        args.putInt("titleid", R.string.generic_error_title);
        args.putString("messageText", errorHeader);
        args.putInt("button1id", R.string.ok);
        dialog.setArguments(args);
        // Dismissing the error dialog in any way restarts the login flow.
        dialog.setDismissListener(() -> restartLoginActivity());
        dialog.show(getChildFragmentManager(), "showNoDataError");
    }

    private void restartLoginActivity() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // Starts LoginActivity in a fresh task, clearing the existing one. The intent carries
        // empty extras and redirectUri as its data, and then the current activity finishes.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtras(new Bundle());
        if (redirectUri != null) {
            intent.setData(redirectUri);
        }
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void showNetworkError(String errorHeader) {
        L.logMessage(errorHeader);
        CustomDialogFragment dialog = new CustomDialogFragment();
        Bundle args = new Bundle();
        args.putInt("requesttag", 0);
        args.putInt("titleid", R.string.generic_error_title);
        args.putString("messageText", errorHeader);
        args.putInt("button1id", R.string.ok);
        dialog.setArguments(args);
        // The dialog cannot be cancelled, so it closes only through its button; OK (button1)
        // finishes the activity.
        dialog.setCancelable(false);
        dialog.setListener((requestTag, buttonClicked) -> {
            if (buttonClicked == DialogInterface.BUTTON1) {
                getActivity().finish();
            }
        });
        dialog.show(getChildFragmentManager(), "showNoNetworkError");
    }

    public void setRedirectUri(Uri redirectUri) {
        this.redirectUri = redirectUri;
    }

}
