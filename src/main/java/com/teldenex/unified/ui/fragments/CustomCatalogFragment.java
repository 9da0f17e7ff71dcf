/*
 * Shows a custom catalog page in a WebView. onActivityCreated creates the presenter and asks it to
 * load the catalog. showCatalogUrl turns on JavaScript, installs a client that keeps navigation
 * inside the view and tracks main-page load errors, and starts loading the address. When a page
 * finishes after such an error, a message dialog is shown.
 */
package com.teldenex.unified.ui.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.interfaces.presenters.ICustomCatalogPresenter;
import com.teldenex.unified.ui.presenters.CustomCatalogPresenter;
import com.teldenex.unified.utils.L;

public class CustomCatalogFragment extends BaseFragment implements CustomCatalogPresenter.ICustomCatalogView {

    private static final String TAG = CustomCatalogFragment.class.getSimpleName();

    @BindView(R.id.custom_catalog_wv_content)
    WebView mCustomCatalogUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_custom_catalog, container, false);

        // Bind views.
        ButterKnife.bind(this, rootView);

        return rootView;

    }

    @Override
    public void initPresenter() {

        presenter = new CustomCatalogPresenter(getActivity(), this);
        ((ICustomCatalogPresenter) presenter).loadCatalog();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called here so the presenter is created only after onCreateView has bound
        // mCustomCatalogUrl.
        initPresenter();
    }

    /**
     * Shows the Web page Url.
     *
     * @param url The Url to load.
     */
    @Override
    public void showCatalogUrl(String url) {

        mCustomCatalogUrl.getSettings().setJavaScriptEnabled(true);
        mCustomCatalogUrl.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        setEnabledState(true);

        mCustomCatalogUrl.setWebViewClient(new WebViewClient() {

            // Once any error callback sets this, it stays true until the next page starts, and
            // that page's finish shows the error dialog.
            boolean errorOccurred;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Resetting for each page keeps an error from an earlier page from showing a
                // dialog for a later one.
                errorOccurred = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                L.logTaggedMessage(TAG, "Finished loading URL: " + url);
                hideProgress();

                if (errorOccurred)
                    showMessageDialog(getString(R.string.key_webview_error_unknown),getString(R.string.key_webview_error_title));
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This older callback is documented to report errors only for the main resource,
                // so it sets the flag without a frame check.
                errorOccurred = true;
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // Only main-frame responses count: a 404 for an image or script inside the page
                // sets nothing, while a 500 for the page itself leads to the dialog when the page
                // finishes.
                if (request.isForMainFrame())
                    errorOccurred = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                L.logTaggedMessage(TAG, "Processing web view url click...");
                setEnabledState(true);

                // Loading in the same view and returning true keeps clicked links inside the
                // catalog view.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // The same main-frame rule as for HTTP errors applies, so failed subresources do
                // not trigger the dialog.
                if (request.isForMainFrame())
                    errorOccurred = true;
            }

        });

        mCustomCatalogUrl.loadUrl(url);

        L.logTaggedMessage(TAG, url);

    }

}
