/*
 * Displays a payment page in a WebView and holds the bill and partial amount from the arguments,
 * read in onCreateView and handed to the presenter in initPresenter, so onCreateView must run
 * first. The view callbacks showUrl and showHtml are the two ways content arrives. showUrl loads a
 * URL and tracks link navigation with the pageLoaded and urlClicked flags, and showHtml renders an
 * HTML string with wide viewport and pinch zoom. Both install a MaWebViewClient subclass that
 * hides progress when a page finishes and shows an error dialog when the client's
 * errorOnLoadingPage flag is set.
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
import com.teldenex.unified.ui.presenters.BillPaymentPresenter;
import com.teldenex.unified.utils.L;

/**
 * Shows a bill payment page in a WebView. The selected bill and partial amount come from the
 * fragment arguments and are handed to the presenter in initPresenter.
 */
public class BillPaymentFragment extends BaseFragment implements BillPaymentPresenter.IBillPaymentView {
    @BindView(R.id.wv_content)
    WebView mShowUrl;
    /**
     * True once the current page has finished with no followed link pending; onPageStarted and
     * every followed link set it back to false.
     */
    boolean pageLoaded;
    /**
     * Set when a link is followed while a page is still loading; the next onPageFinished clears it
     * instead of marking the page loaded.
     */
    boolean urlClicked;
    private String selectedBill;
    private String partialAmount;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        super.onCreateView(layoutInflater, viewGroup, savedInstanceState);
        this.rootView = layoutInflater.inflate(R.layout.fragment_web_view, viewGroup, false);
        ButterKnife.bind(this, this.rootView);
        Bundle inputBundle = getArguments();
        // Empty strings apply only when there are no arguments; with arguments, Bundle.getString
        // gives null for a missing key.
        selectedBill = "";
        partialAmount = "";
        if (null != inputBundle) {
            selectedBill = inputBundle.getString("selected_bill");
            partialAmount = inputBundle.getString("partial_amount");
        }
        return this.rootView;
    }

    @Override
    public void showUrl(String url) {
        pageLoaded = true;
        urlClicked = false;
        mShowUrl.getSettings().setJavaScriptEnabled(true);
        mShowUrl.setScrollBarStyle(33554432);
        setEnabledState(true);
        Session.getInstance().setProfileLoaded(true);
        mShowUrl.setWebViewClient(new MaWebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                setEnabledState(true);
                pageLoaded = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                L.logTaggedMessage("BillPaymentFragment", "Finished loading URL: " + url);
                hideProgress();
                // errorOnLoadingPage is state of the MaWebViewClient; when set, the error dialog
                // replaces the usual flag handling.
                if (errorOnLoadingPage) {
                    showMessageDialog(getString(R.string.key_webview_error_unknown), getString(R.string.key_webview_error_title));
                } else {
                    L.logTaggedMessage("BillPaymentFragment", "onPageFinished: " + url);
                    // Example: a link is followed mid-load, so urlClicked becomes true. The next
                    // finish leaves pageLoaded false and takes the else branch, clearing
                    // urlClicked. The finish after that sets pageLoaded and hides progress.
                    if (!urlClicked) {
                        pageLoaded = true;
                    }
                    if (pageLoaded && !urlClicked) {
                        hideProgress();
                    } else {
                        urlClicked = false;
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                L.logTaggedMessage("BillPaymentFragment", "Processing web view url click...");
                setEnabledState(true);
                view.loadUrl(url);
                if (!pageLoaded) {
                    urlClicked = true;
                }
                pageLoaded = false;
                return true;
            }
        });
        mShowUrl.loadUrl(url);
        L.logTaggedMessage("BillPaymentFragment", url);
    }

    @Override
    public void initPresenter() {
        // selectedBill and partialAmount are still null here if onCreateView has not run yet.
        presenter = new BillPaymentPresenter(getActivity(), this, this.selectedBill, this.partialAmount);
        presenter.setLoading(initialized);
    }

    @Override
    public void showHtml(String url, String encodedHtml, String encode) {
        mShowUrl.getSettings().setJavaScriptEnabled(true);
        mShowUrl.setScrollBarStyle(33554432);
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
                // Progress is shown for each followed link and hidden again by onPageFinished;
                // unlike showUrl, no load flags are kept.
                showProgress();
                view.loadUrl(url);
                return true;
            }
        });
        mShowUrl.loadDataWithBaseURL(url, encodedHtml, "text/html", "utf-8", null);
    }
}
