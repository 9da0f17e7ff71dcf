/*
 * Displays bill details inside a WebView. initPresenter creates a BillDetailsWebViewPresenter and
 * asks it to load the bill named by the "selected_bill_key" argument. The presenter later calls
 * either showUrlWithCookies, which loads a remote page with a Cookie header, or showHtmlContent,
 * which renders HTML it already holds. Both paths turn on JavaScript, wide viewport and pinch
 * zoom, show progress before each load and hide it when a page finishes.
 */
package com.teldenex.unified.ui.fragments;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.MaWebViewClient;

import java.util.HashMap;
import java.util.Map;

public class BillDetailsWebViewFragment extends BaseFragment implements BillDetailsWebViewPresenter.IBillDetailsWebView {

    @BindView(R.id.wv_content)
    WebView mShowUrl;

    private String billKey;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_web_view, container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            billKey = bundle.getString("selected_bill_key");
        }

        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void initPresenter() {
        // loadBillDetails runs right after construction, so billKey must already have been read
        // from the arguments.
        presenter = new BillDetailsWebViewPresenter(getActivity(), this);
        ((BillDetailsWebViewPresenter)presenter).loadBillDetails(billKey);
    }

    @Override
    public void showUrlWithCookies(String url, String cookieHeader) {
        mShowUrl.getSettings().setJavaScriptEnabled(true);
        mShowUrl.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        mShowUrl.getSettings().setLoadWithOverviewMode(true);
        mShowUrl.getSettings().setUseWideViewPort(true);

        mShowUrl.getSettings().setBuiltInZoomControls(true);
        mShowUrl.getSettings().setDisplayZoomControls(false);

        // Clears every stored cookie first, so the Cookie header is the only cookie data on the
        // first request. The API level check uses the newer removal call on Lollipop and later and
        // the older call below it.
        CookieManager cookieManager = CookieManager.getInstance();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null);
        } else {
            cookieManager.removeAllCookie();
        }

        final Map<String, String> headers = new HashMap<>();

        headers.put("Cookie", cookieHeader);

        // The host of the first URL decides which later navigations still carry the Cookie header.
        final String cookieHost = Uri.parse(url).getHost();

        showProgress();

        mShowUrl.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                hideProgress();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                showProgress();
                // Links on the same host reload with the header, while links elsewhere load
                // without it, so the cookie value goes only to the starting host. Returning true
                // tells the WebView this code has handled the load.
                if (isSameHost(url, cookieHost)) {
                    view.loadUrl(url, headers);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });

        mShowUrl.loadUrl(url, headers);
    }

    /**
     * Compares hosts ignoring case, so two hosts that differ only in letter case match. A null
     * starting host always gives false, and then no navigation carries the header.
     */
    private static boolean isSameHost(String url, String host) {
        String target = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(target);
    }

    @Override
    public void showHtmlContent(String url, String html, String cookieHeader) {
        showProgress();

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

                // errorOnLoadingPage comes from MaWebViewClient; when it is set at page finish, an
                // error dialog is shown.
                if (errorOnLoadingPage) {
                    showMessageDialog(getString(R.string.key_webview_error_unknown), getString(R.string.key_webview_error_title));
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                showProgress();
                view.loadUrl(url);
                return true;
            }
        });

        // url is passed as the base URL so that relative links and resources in the HTML resolve
        // against it; the HTML is read as UTF-8.
        mShowUrl.loadDataWithBaseURL(url, html, "text/html", "utf-8", null);
    }
}
