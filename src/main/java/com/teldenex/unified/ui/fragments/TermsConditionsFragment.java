/*
 * Shows the terms and conditions in a WebView, loading either a configured URL or HTML handed over
 * in a terms model, and reports each finished page to analytics. onCreateView binds the views and
 * reads the arguments to set accept mode. onActivityCreated then builds the presenter with that
 * flag. showTermsModel stores the HTML and calls showTerms, which picks loadUrlContent when the
 * configuration has a non-empty URL and loadHtmlContent otherwise; each of those installs its own
 * WebViewClient before it starts the load. Accept mode whitens the background, hides the title and
 * the primary button, and stretches the WebView to fill its parent.
 */
package com.teldenex.unified.ui.fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.configuration.TermsConditions.TermsConditionsConfiguration;
import com.teldenex.unified.ui.controls.MaWebViewClient;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.interfaces.IToolBarController;
import com.teldenex.unified.ui.interfaces.presenters.ITermsConditionsPresenter;
import com.teldenex.unified.ui.presenters.TermsConditionsPresenter;
import com.teldenex.unified.ui.viewmodel.TermsAndConditionModel;

import java.util.HashMap;
import java.util.Map;

public class TermsConditionsFragment extends BaseFragment implements TermsConditionsPresenter.IViewTermsCondition{

    @BindView(R.id.btn_primary)
    MaButton maBtnAccept;

    /**
     * Shows either the CMS HTML or the configured page, and each load path reconfigures its
     * settings and client before loading.
     */
    @BindView(R.id.wv_cms_content)
    WebView mFaqContent;

    @BindView(R.id.root)
    LinearLayout linearLayout;

    @BindView(R.id.title_text)
    MaTextView titleText;

    /**
     * Set in onCreateView from the arguments. initPresenter and showTerms read it later, so they
     * rely on onCreateView having run first.
     */
    private boolean isAcceptMode;

    /**
     * Holds the HTML of the latest terms model; outside accept mode showTerms rewrites it in place
     * with a style prefix.
     */
    private String htmlContent;

    @Override
    public void showTermsModel(TermsAndConditionModel termsAndConditionModel) {

        // Kept in a field because showTerms may put a style block in front of it before
        // loading.
        htmlContent = termsAndConditionModel.getTerms().getHtml();
        showTerms();
    }

    /**
     * Loads an HTML string rather than a URL, leaving JavaScript at the WebView default of off,
     * unlike loadUrlContent.
     */
    public void loadHtmlContent(String data) {
        // The progress shown here is hidden again in the client's onPageFinished.
        showProgress();
        mFaqContent.setWebChromeClient(new WebChromeClient());
        mFaqContent.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mFaqContent.getSettings().setLoadWithOverviewMode(true);
        mFaqContent.getSettings().setBuiltInZoomControls(true);
        mFaqContent.getSettings().setDisplayZoomControls(false);
        // The new client replaces any client set by an earlier load, so from here on only its
        // callbacks fire.
        mFaqContent.setWebViewClient(new MaWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                hideProgress();

                Map<String, String> eventDetails = new HashMap<>();
                // Counts as post-login only when the session holds a response whose account list
                // is non-null; no response or no accounts counts as pre-login.
                if (Session.getInstance().getResponse() != null && Session.getInstance().getResponse().getAccounts() != null)
                    eventDetails.put("type", "post-login");
                else
                    eventDetails.put("type", "pre-login");
                // A network error during the load, even for a sub-resource, or an HTTP error of
                // the page itself reports the whole view as failed.
                if (errorOnLoadingPage) {
                    eventDetails.put("status", "failure");
                    showToast(getString(R.string.key_webview_error_unknown));
                } else {
                    eventDetails.put("status", "success");
                }

                // Both events fire on every finished page, including pages opened from links,
                // because shouldOverrideUrlLoading keeps them in this view.
                LocalyticsEvents.getInstance().trackConfiguredEvent("TermsConditionsFragmentViewed", getContext(), eventDetails);
                LocalyticsEvents.getInstance().trackScreen("TermsConditionsFragmentViewed", getContext());
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only errors on main-frame requests set the flag; errors on sub-resources go to
                // the base class and change nothing else here.
                if (request.isForMainFrame())
                    errorOnLoadingPage = true;
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                if (request.isForMainFrame())
                    errorOnLoadingPage = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads in this same WebView; returning true stops the WebView's own
                // navigation so the page is not fetched twice, and the next onPageFinished hides
                // this progress.
                showProgress();
                view.loadUrl(url);
                return true;
            }
        });
        // A null base URL makes the WebView use about:blank as the page origin, so relative links
        // in the HTML have no base to resolve against.
        mFaqContent.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);

    }

    /**
     * Loads the configured terms page with JavaScript and DOM storage switched on; loadHtmlContent
     * enables neither.
     */
    public void loadUrlContent(String url) {

        // From Lollipop on, third-party cookies can be allowed for this WebView alone; older
        // versions only have the global accept-cookies switch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mFaqContent, true);
        } else {
            CookieManager.getInstance().setAcceptCookie(true);
        }


        // An initial scale of 1, together with wide viewport and overview mode, opens the page
        // zoomed out to the screen width.
        mFaqContent.setInitialScale(1);
        mFaqContent.getSettings().setJavaScriptEnabled(true);
        mFaqContent.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mFaqContent.setBackgroundColor(getResources().getColor(R.color.t_and_c_webview_bg));
        mFaqContent.getSettings().setLoadWithOverviewMode(true);
        mFaqContent.getSettings().setUseWideViewPort(true);
        mFaqContent.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mFaqContent.setScrollbarFadingEnabled(false);
        mFaqContent.getSettings().setDomStorageEnabled(true);
        mFaqContent.getSettings().setBuiltInZoomControls(true);
        mFaqContent.getSettings().setDisplayZoomControls(false);
        setEnabledState(true);


        mFaqContent.setWebViewClient(new MaWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String host) {
                hideProgress();

                Map<String, String> eventDetails = new HashMap<>();
                // Same pre-login/post-login and success/failure analytics as in loadHtmlContent,
                // applied to the configured page.
                if (Session.getInstance().getResponse() != null && Session.getInstance().getResponse().getAccounts() != null)
                    eventDetails.put("type", "post-login");
                else
                    eventDetails.put("type", "pre-login");
                if (errorOnLoadingPage) {
                    eventDetails.put("status", "failure");
                    showToast(getString(R.string.key_webview_error_unknown));
                } else {
                    eventDetails.put("status", "success");
                }

                LocalyticsEvents.getInstance().trackConfiguredEvent("TermsConditionsFragmentViewed", getContext(), eventDetails);
                LocalyticsEvents.getInstance().trackScreen("TermsConditionsFragmentViewed", getContext());
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame())
                    errorOnLoadingPage = true;
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                if (request.isForMainFrame())
                    errorOnLoadingPage = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open in the same WebView; unlike loadHtmlContent, no progress indicator is
                // shown before they load.
                setEnabledState(true);
                view.loadUrl(url);
                return true;
            }
        });
        mFaqContent.loadUrl(url);

    }

    @Override
    public void initPresenter() {
        if (isAcceptMode) {
            maBtnAccept.setVisibility(View.GONE);
        }

        // presenter and initialized come from BaseFragment; the presenter gets this fragment as
        // its view together with the accept-mode flag.
        presenter = new TermsConditionsPresenter(getActivity(), this,isAcceptMode);
        presenter.setLoading(initialized);
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so the bound views and isAcceptMode are ready when the
        // presenter is created.
        initPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_terms_and_conditions, container, false);
        // The top padding becomes the status bar height so content starts below it; the other
        // three paddings keep their inflated values.
        rootView.setPadding(rootView.getPaddingLeft(), getResources().getDimensionPixelSize(R.dimen.status_bar_height), rootView.getPaddingRight(), rootView.getPaddingBottom());
        // Binding must come before the accept-mode branch below, which uses linearLayout and
        // titleText.
        ButterKnife.bind(this, rootView);


        Bundle bundle = getArguments();
        isAcceptMode = false;
        // Any non-null string under this key turns on accept mode, even an empty one; a missing
        // bundle or key leaves it off.
        if (bundle != null && bundle.getString(TermsConditionsPresenter.acceptedButtonNeeded) != null) {
            isAcceptMode = true;
        }

        // Outside accept mode the host activity must implement IToolBarController, or this cast
        // throws ClassCastException.
        if (!isAcceptMode) {
            ((IToolBarController) getActivity()).onNavigationClick();
        }else{

                linearLayout.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.white));
               titleText.setVisibility(View.GONE);
        }

        return rootView;
    }

    public void showTerms() {
        if (!isAcceptMode) {
            // Tint the HTML text with the app's regular text color (alpha byte dropped)
            int color = ContextCompat.getColor(getContext(), R.color.regular_text_color);
            // Example: for a color of 0xFF333333, toHexString gives "ff333333" and substring(2)
            // leaves "#333333".
            String hex = "#" + Integer.toHexString(color).substring(2);
            // The prefix is added to the stored field, so calling this again without a new model
            // adds another copy.
            htmlContent = "<style>html,body,p{color:" + hex + ";}</style>" + htmlContent;
        }

        TermsConditionsConfiguration config = TermsConditionsConfiguration.getInstance(getActivity());
        // A non-empty configured URL wins, and in that case the HTML, styled or not, is never
        // shown.
        if (config.getUseConfigUrl() != null && !config.getUseConfigUrl().isEmpty()) {
            loadUrlContent(config.getUseConfigUrl());
        } else {
            loadHtmlContent(htmlContent);
        }

        mFaqContent.setVisibility(View.VISIBLE);

        if (isAcceptMode) {
            // Plain LinearLayout params replace the ones from the layout, so the WebView fills its
            // parent in both directions.
            mFaqContent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

    }

    /**
     * presenter is created in initPresenter and must implement ITermsConditionsPresenter for this
     * cast.
     */
    @OnClick(R.id.btn_primary)
    public void submit() {
        ((ITermsConditionsPresenter) presenter).acceptTerms();
    }
}
