/*
 * Shows a web page or HTML from the presenter in one WebView. showUrl loads a URL with JavaScript
 * enabled and follows links inside the same view, using a client that tracks pageLoaded and
 * userNavigated. showHtml loads an HTML string against a base URL, with zoom and wide-viewport
 * settings, and shows progress for each followed link. Both clients show an error dialog when a
 * page finishes with MaWebViewClient's load-error flag set.
 */
package com.teldenex.unified.ui.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.controls.MaWebViewClient;
import com.teldenex.unified.ui.presenters.AddCreditCardPresenter;
import com.teldenex.unified.utils.L;

public class AddCreditCardFragment extends BaseFragment implements AddCreditCardPresenter.IAddCreditCardView {

    private final static String TAG = "BillPaymentFragment";

    @BindView(R.id.wv_content)
    WebView mShowUrl;

    /**
     * Cleared by onPageStarted and by each followed link. Set again when a page finishes without
     * user navigation.
     */
    boolean pageLoaded;
    /**
     * Set when a link is followed while the current page is still loading. Cleared by the next
     * finished page.
     */
    boolean userNavigated;

    @Override
    public void showUrl(String url) {

        pageLoaded = true;
        userNavigated = false;

        mShowUrl.getSettings().setJavaScriptEnabled(true);
        mShowUrl.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        setEnabledState(true);

        Session.getInstance().setProfileLoaded(true);

        mShowUrl.setWebViewClient(new MaWebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {

                L.logTaggedMessage(TAG, "Finished loading URL: "
                        + url);
                // Progress is hidden on every finish, whether or not there was an error.
                hideProgress();
                if (errorOnLoadingPage) {
                    showMessageDialog(getString(R.string.key_webview_error_unknown), getString(R.string.key_webview_error_title));
                } else {
                    L.logTaggedMessage(TAG, "onPageFinished: "
                            + url);
                    // Example: a link tapped mid-load sets userNavigated. This finish then only
                    // clears the flag, and the next finished page sets pageLoaded again.
                    if (!userNavigated) {
                        pageLoaded = true;
                    }

                    if (pageLoaded && !userNavigated) {
                        hideProgress();
                    } else {
                        userNavigated = false;
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                setEnabledState(true);
                pageLoaded = false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                L.logTaggedMessage(TAG,
                        "Processing web view url click...");

                setEnabledState(true);

                view.loadUrl(url);
                // A link followed before the page finished loading counts as user navigation
                if (!pageLoaded) {
                    userNavigated = true;
                }
                pageLoaded = false;

                // Returning true tells the WebView the link is handled, because loadUrl above has
                // already started it.
                return true;
            }


        });

        mShowUrl.loadUrl(url);

        L.logTaggedMessage(TAG, url);
    }

    @Override
    public void initPresenter() {
        presenter = new AddCreditCardPresenter(getActivity(), this);
        // Passes BaseFragment's initialized flag to the presenter's setLoading.
        presenter.setLoading(initialized);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_web_view, container, false);

        ButterKnife.bind(this, rootView);

        getArguments();

        return rootView;
    }

    @Override
    public void showHtml(String contentUrl, String html, String encoding) {

        mShowUrl.getSettings().setJavaScriptEnabled(true);
        mShowUrl.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mShowUrl.getSettings().setLoadWithOverviewMode(true);
        mShowUrl.getSettings().setUseWideViewPort(true);
        mShowUrl.setWebChromeClient(new WebChromeClient());
        mShowUrl.getSettings().setBuiltInZoomControls(true);
        mShowUrl.getSettings().setDisplayZoomControls(false);

        mShowUrl.setWebViewClient(new MaWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                hideProgress();
                if (errorOnLoadingPage) {
                    showMessageDialog(getString(R.string.key_webview_error_unknown), getString(R.string.key_webview_error_title));
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The progress shown for each followed link is hidden again in onPageFinished.
                showProgress();
                view.loadUrl(url);
                return true;
            }
        });

        // contentUrl is the base used to resolve relative links in the HTML. No history URL is
        // given.
        mShowUrl.loadDataWithBaseURL(contentUrl, html, "text/html", "utf-8", null);
    }
}
