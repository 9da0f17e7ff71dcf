/*
 * Shows either a remote page or a given HTML string in one WebView, through the ICommonWebView
 * methods loadUrl and loadHtml. Both paths configure the WebView settings and then install an
 * MaWebViewClient subclass. That client loads clicked links in the same view and, once a page
 * finishes, hides progress and shows an error dialog if it flagged a load error. loadHtml also
 * sets a key listener that steps back through page history and otherwise swaps a HomeFragment into
 * the wv_content container. onCreateView must bind mShowUrl before either load method runs.
 */
package com.teldenex.unified.ui.fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.MaWebViewClient;
import com.teldenex.unified.ui.presenters.CommonWebViewPresenter;
import com.teldenex.unified.utils.L;

/**
 * Arguments read in onCreateView are passed to the presenter built in initPresenter.
 */
public class CommonWebViewFragment extends BaseFragment implements CommonWebViewPresenter.ICommonWebView {
    @BindView(R.id.wv_content)
    WebView mShowUrl;
    private String headerTitle;
    private String urlToLoad;
    private String webViewIdentifier;

    /**
     * Sets up the WebView for local HTML and installs a client and a key listener, then loads html
     * only when content is non-null; the showProgress here is matched by hideProgress in
     * onPageFinished.
     */
    @Override // com.teldenex.unified.ui.presenters.CommonWebViewPresenter.ICommonWebView
    public void loadHtml(String content, String html, String extra) {
        showProgress();
        this.mShowUrl.getSettings().setJavaScriptEnabled(true);
        this.mShowUrl.setScrollBarStyle(33554432);
        this.mShowUrl.getSettings().setLoadWithOverviewMode(true);
        this.mShowUrl.getSettings().setUseWideViewPort(true);
        this.mShowUrl.setWebChromeClient(new WebChromeClient());
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        this.mShowUrl.getSettings().setBuiltInZoomControls(true);
        this.mShowUrl.getSettings().setDisplayZoomControls(false);
        this.mShowUrl.getSettings().setCacheMode(1);
        this.mShowUrl.setWebViewClient(new MaWebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                // Progress is hidden after every finished page; errorOnLoadingPage belongs to
                // MaWebViewClient and, when set, adds a dialog built from the two webview error
                // strings.
                CommonWebViewFragment.this.hideProgress();
                if (this.errorOnLoadingPage) {
                    CommonWebViewFragment commonWebViewFragment = CommonWebViewFragment.this;
                    commonWebViewFragment.showMessageDialog(commonWebViewFragment.getString(R.string.key_webview_error_unknown), CommonWebViewFragment.this.getString(R.string.key_webview_error_title));
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Every link is loaded in this same WebView, and true tells the WebView the URL
                // was handled here, so nothing opens outside the app; progress shows again until
                // the next onPageFinished.
                CommonWebViewFragment.this.showProgress();
                webView.loadUrl(url);
                return true;
            }
        });
        this.mShowUrl.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only key-down events with key code 4 are handled; any other event returns false
                // so it goes on to the rest of the view's key handling.
                if (keyEvent.getAction() != 0 || keyCode != 4) {
                    return false;
                }
                CommonWebViewFragment.this.mShowUrl.requestFocus();
                WebView webView = CommonWebViewFragment.this.mShowUrl;
                if (webView == null) {
                    return false;
                }
                // With page history the WebView steps back and consumes the event; otherwise a new
                // HomeFragment replaces the contents of the wv_content container and false is
                // returned, so the key event still reaches default handling.
                if (webView.canGoBack()) {
                    CommonWebViewFragment.this.mShowUrl.goBack();
                    return true;
                } else if (keyCode == 125 && CommonWebViewFragment.this.mShowUrl.canGoForward()) {
                    CommonWebViewFragment.this.mShowUrl.goForward();
                    return true;
                } else {
                    HomeFragment homeFragment = new HomeFragment();
                    FragmentTransaction transaction = CommonWebViewFragment.this.getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.wv_content, homeFragment);
                    transaction.commit();
                    return false;
                }
            }
        });
        if (content != null) {
            // The html string is loaded with a null base URL and declared as UTF-8 text/html.
            this.mShowUrl.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }
        this.mShowUrl.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() != 0 || keyCode != 4) {
                    return false;
                }
                CommonWebViewFragment.this.mShowUrl.requestFocus();
                WebView webView = CommonWebViewFragment.this.mShowUrl;
                if (webView == null) {
                    return false;
                }
                if (webView.canGoBack()) {
                    CommonWebViewFragment.this.mShowUrl.goBack();
                    return true;
                } else if (keyCode == 125 && CommonWebViewFragment.this.mShowUrl.canGoForward()) {
                    CommonWebViewFragment.this.mShowUrl.goForward();
                    return true;
                } else {
                    HomeFragment homeFragment = new HomeFragment();
                    FragmentTransaction transaction = CommonWebViewFragment.this.getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.wv_content, homeFragment);
                    transaction.commit();
                    return false;
                }
            }
        });
        if (content != null) {
            this.mShowUrl.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }
        this.mShowUrl.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() != 0 || keyCode != 4) {
                    return false;
                }
                CommonWebViewFragment.this.mShowUrl.requestFocus();
                WebView webView = CommonWebViewFragment.this.mShowUrl;
                if (webView == null) {
                    return false;
                }
                if (webView.canGoBack()) {
                    CommonWebViewFragment.this.mShowUrl.goBack();
                    return true;
                } else if (keyCode == 125 && CommonWebViewFragment.this.mShowUrl.canGoForward()) {
                    CommonWebViewFragment.this.mShowUrl.goForward();
                    return true;
                } else {
                    HomeFragment homeFragment = new HomeFragment();
                    FragmentTransaction transaction = CommonWebViewFragment.this.getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.wv_content, homeFragment);
                    transaction.commit();
                    return false;
                }
            }
        });
        if (content != null) {
            this.mShowUrl.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }
    }

    @Override
    public void loadUrl(String url) {
        this.mShowUrl.getSettings().setJavaScriptEnabled(true);
        // setAcceptThirdPartyCookies exists only from API 21 and applies per WebView; older
        // versions get the global setAcceptCookie switch instead.
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(this.mShowUrl, true);
        } else {
            CookieManager.getInstance().setAcceptCookie(true);
        }
        this.mShowUrl.getSettings().setLoadWithOverviewMode(true);
        this.mShowUrl.getSettings().setUseWideViewPort(true);
        this.mShowUrl.setScrollBarStyle(33554432);
        this.mShowUrl.setScrollbarFadingEnabled(false);
        this.mShowUrl.getSettings().setDomStorageEnabled(true);
        this.mShowUrl.getSettings().setBuiltInZoomControls(true);
        this.mShowUrl.getSettings().setDisplayZoomControls(false);
        this.mShowUrl.canGoBack();
        this.mShowUrl.goBack();
        setEnabledState(true);
        // This client logs each finished load and each clicked link, and keeps clicks inside the
        // same WebView by returning true. It reports a load error in a dialog like the one in
        // loadHtml.
        this.mShowUrl.setWebViewClient(new MaWebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String finishedUrl) {
                L.logTaggedMessage("CommonWebViewFragment", "Finished loading URL: " + finishedUrl);
                CommonWebViewFragment.this.hideProgress();
                if (this.errorOnLoadingPage) {
                    CommonWebViewFragment commonWebViewFragment = CommonWebViewFragment.this;
                    commonWebViewFragment.showMessageDialog(commonWebViewFragment.getString(R.string.key_webview_error_unknown), CommonWebViewFragment.this.getString(R.string.key_webview_error_title));
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String clickedUrl) {
                L.logTaggedMessage("CommonWebViewFragment", "Processing webview url click...");
                CommonWebViewFragment.this.setEnabledState(true);
                webView.loadUrl(clickedUrl);
                return true;
            }
        });
        this.mShowUrl.loadUrl(url);
    }

    @Override
    public void initPresenter() {
        // initPresenter must run after onCreateView, or the three argument values are still null.
        CommonWebViewPresenter commonWebViewPresenter = new CommonWebViewPresenter(getActivity(), this, this.headerTitle, this.webViewIdentifier, this.urlToLoad);
        this.presenter = commonWebViewPresenter;
        commonWebViewPresenter.onStart();
    }

    @Override // com.teldenex.unified.ui.fragments.BaseFragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        this.rootView = layoutInflater.inflate(R.layout.fragment_web_view, viewGroup, false);
        Bundle arguments = getArguments();
        // urlToLoad starts as an empty string for the case where no arguments were given; with
        // arguments but no urlToLoad key, getString returns null and replaces that default.
        this.urlToLoad = "";
        if (arguments != null) {
            // The other two fields stay null unless arguments are present; these keys are the ones
            // callers must put into the fragment's arguments.
            this.webViewIdentifier = arguments.getString("webViewIdentifier");
            this.headerTitle = arguments.getString("header_title");
            this.urlToLoad = arguments.getString("urlToLoad");
        }
        ButterKnife.bind(this, this.rootView);
        return this.rootView;
    }
}
