/*
 * Fragment that shows a top-up page in a WebView, either from an HTML string or from a URL, acting
 * as the view for TopUpWebViewWebViewPresenter, which calls loadContent or loadUrl. onCreateView
 * inflates the layout, binds the WebView, and reads the extra top-up data and the quick top-up
 * flag from the arguments; initPresenter hands that data array to the presenter. Each load method
 * configures the WebView and installs a MaWebViewClient that keeps link navigation inside the view
 * and shows an error dialog when the client has flagged a loading error.
 */
package com.teldenex.unified.ui.fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.activites.LoginActivity;
import com.teldenex.unified.ui.controls.MaWebViewClient;
import com.teldenex.unified.ui.interfaces.IToolBarController;
import com.teldenex.unified.ui.presenters.TopUpWebViewWebViewPresenter;
import com.teldenex.unified.utils.L;

public class TopUpWebViewFragment extends BaseFragment implements TopUpWebViewWebViewPresenter.ITopUpWebView {
    boolean quickTopUp;
    /**
     * Holds three null entries until onCreateView replaces it with the argument array, which is
     * null when the key is absent.
     */
    String[] topUpAdditionalData = new String[3];
    @BindView(R.id.wv_content)
    WebView mShowUrl;

    @Override
    public void loadContent(String url, String postData, final String user) {
        showProgress();
        mShowUrl.getSettings().setJavaScriptEnabled(true);
        // scroll bars drawn as an overlay outside the content padding
        mShowUrl.setScrollBarStyle(33554432);
        mShowUrl.getSettings().setLoadWithOverviewMode(true);
        mShowUrl.getSettings().setUseWideViewPort(true);
        mShowUrl.setWebChromeClient(new WebChromeClient());
        mShowUrl.getSettings().setBuiltInZoomControls(true);
        mShowUrl.getSettings().setDisplayZoomControls(false);
        // Every navigation stays in this WebView and shows the spinner again; returning true stops
        // the system from handing the link elsewhere.
        mShowUrl.setWebViewClient(new MaWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                showProgress();
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideProgress();
                if (errorOnLoadingPage) {
                    TopUpWebViewFragment.this.showMessageDialog(getString(R.string.key_webview_error_unknown), getString(R.string.key_webview_error_title));
                }
            }
        });
        // postData is rendered as the page's HTML with url as its base, so relative links in it
        // resolve against that address; it is not sent as an HTTP POST body.
        mShowUrl.loadDataWithBaseURL(url, postData, "text/html", "utf-8", null);
    }

    @Override
    public void initPresenter() {
        presenter = new TopUpWebViewWebViewPresenter(getActivity(), this, topUpAdditionalData);
        presenter.setLoading(initialized);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_web_view, container, false);
        ButterKnife.bind(this, rootView);
        Bundle args = getArguments();
        if (args != null) {
            topUpAdditionalData = args.getStringArray("topUpAdditionalData");
            quickTopUp = args.getBoolean("quickTopUp");
        }
        // A quick top-up requires the host activity to be a LoginActivity that also implements
        // IToolBarController, because both casts are unchecked.
        if (quickTopUp) {
            ((IToolBarController) getActivity()).updateToolbar();
            ((LoginActivity) getActivity()).setToolbarTitle(getString(R.string.key_guest_features_payment_topup));
        }
        return rootView;
    }

    @Override
    public void loadUrl(String url) {
        mShowUrl.getSettings().setJavaScriptEnabled(true);
        // Per-WebView control of third-party cookies exists from API 21; older versions only have
        // the global cookie switch.
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mShowUrl, true);
        } else {
            CookieManager.getInstance().setAcceptCookie(true);
        }
        mShowUrl.getSettings().setLoadWithOverviewMode(true);
        mShowUrl.getSettings().setUseWideViewPort(true);
        // scroll bars drawn as an overlay outside the content padding
        mShowUrl.setScrollBarStyle(33554432);
        mShowUrl.setScrollbarFadingEnabled(false);
        mShowUrl.getSettings().setDomStorageEnabled(true);
        mShowUrl.getSettings().setBuiltInZoomControls(true);
        mShowUrl.getSettings().setDisplayZoomControls(false);
        setEnabledState(true);
        // Unlike loadContent, link clicks here log and re-enable the view instead of showing the
        // progress indicator, while onPageFinished still hides it.
        mShowUrl.setWebViewClient(new MaWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                setEnabledState(true);
                L.logTaggedMessage("TopUpWebViewFragment", "Processing webview url click...");
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                L.logTaggedMessage("TopUpWebViewFragment", "Finished loading URL: " + url);
                hideProgress();
                if (errorOnLoadingPage) {
                    TopUpWebViewFragment.this.showMessageDialog(getString(R.string.key_webview_error_unknown), getString(R.string.key_webview_error_title));
                }
            }
        });
        mShowUrl.loadUrl(url);
    }
}
