/*
 * Shows a card's web page in an embedded WebView and hands the links the user follows to an
 * outside viewer. load() inflates the layout, stops early when the card data has no URL, sets up
 * JavaScript, cookies and fit-to-width scaling, then installs a client and starts loading. The
 * client sends main-frame load errors to a session flag plus a home-screen navigation event. It
 * records each navigation it intercepts as an analytics event before launching an ACTION_VIEW
 * intent.
 */
package com.teldenex.unified.ui.widgets.HtmlCard;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.controls.MaWebViewClient;
import com.teldenex.unified.ui.widgets.BaseCard;
import com.teldenex.unified.ui.widgets.BaseCardData;
import com.teldenex.unified.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import com.teldenex.unified.navigation.NavigationConstants;

public class HtmlCard extends BaseCard {

    private final String CONTENT_DISCOVERY_CLICKED = "ContentDiscoveryClicked";
    private final String URL_ATTRIBUTE = "url";
    private Context mContext;

    public HtmlCard(Context context, BaseCardData data) {
        super(context, data);
        mContext = context;
    }

    public HtmlCard(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void load() {
        // Only HtmlCardData is handled; other data types leave the card with no content.
        if (mData != null && mData instanceof HtmlCardData) {
            HtmlCardData htmlCardData = (HtmlCardData)mData;
            LayoutInflater.from(getContext())
                    .inflate(R.layout.card_html_view, this);

            WebView webView = (WebView)findViewById(R.id.card_web_view);

            // The layout is already inflated at this point, so a missing or empty URL leaves an
            // unloaded WebView in the card.
            if (htmlCardData.getWebUrl() == null || StringUtils.isNullOrEmpty(htmlCardData.getWebUrl())) return;

            webView.getSettings().setJavaScriptEnabled(true);
            // From API 21 third-party cookies are allowed per WebView; older versions only offer
            // the global setAcceptCookie switch.
            if (Build.VERSION.SDK_INT >= 21) {
                CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            } else {
                CookieManager.getInstance().setAcceptCookie(true);
            }
            // Scale 1 together with overview mode and a wide viewport makes the page zoom out
            // until its full width fits the view.
            webView.setInitialScale(1);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.setScrollbarFadingEnabled(true);
            webView.setWebViewClient(new MaWebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {

                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    // A load error of the main page marks the session as prepaid and posts a navigation
                    // event through the app bus. This relies on the application context being a
                    // UnifiedApp.
                    super.onReceivedError(view, request, error);
                    if (!request.isForMainFrame()) return;
                    Session.getInstance().setPrepaid(true);
                    ((UnifiedApp) mContext.getApplicationContext()).getBus().post(new NavigationEvent(NavigationConstants.HOME_SCREEN));
                }

                // Returning true stops the WebView from loading the target itself, so every link
                // leaves the card even when mContext is null and nothing is opened or tracked.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if(mContext != null) {
                        Map<String, String> map = new HashMap<>();
                        map.put(URL_ATTRIBUTE, url);
                        LocalyticsEvents.getInstance().trackConfiguredEvent(CONTENT_DISCOVERY_CLICKED, mContext, map);
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        mContext.startActivity(i);
                    }
                    return true;
                }
            });

            // Loading starts only after the client is installed, so the first page's errors and
            // redirects already go through it.
            webView.loadUrl(htmlCardData.getWebUrl());
        }
    }
}
