/*
 * Shows a web page inside the fragment's WebView. onCreateView inflates the layout, reads the page
 * address from the arguments under the presenter's contentUrlKey and binds the views.
 * initPresenter then hands that address to a new ContentServiceWebViewPresenter. loadUrl, the
 * view-interface callback, configures the WebView, installs a client that keeps link navigation
 * inside it and reports load errors in a dialog, and then starts the load.
 */
package com.teldenex.unified.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.MaWebViewClient;
import com.teldenex.unified.ui.presenters.ContentServiceWebViewPresenter;
import com.teldenex.unified.utils.L;

/**
 * The ContentService WebView Fragment. Loads the URL passed in its arguments.
 */
public class ContentServiceWebViewFragment extends BaseFragment implements ContentServiceWebViewPresenter.IContentServiceWebView {

    @BindView(R.id.wv_content)
    WebView mContent;

    private ContentServiceWebViewPresenter webViewPresenter;

    /**
     * Read in onCreateView and passed on by initPresenter, so it is null when the fragment has no
     * arguments or when initPresenter runs before onCreateView.
     */
    private String contentUrl;

    @Override
    public void loadUrl(String url){

        mContent.getSettings().setJavaScriptEnabled(true);
        mContent.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        setEnabledState(true);

        // setWebViewClient replaces any earlier client, so after repeated loadUrl calls only the
        // latest client receives callbacks.
        mContent.setWebViewClient(new MaWebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                L.logTaggedMessage(ContentServiceWebViewFragment.class.getSimpleName(), "Finished loading URL: " + url);
                hideProgress();

                // errorOnLoadingPage belongs to MaWebViewClient; the error dialog appears only
                // once the page has finished and the progress indicator is hidden.
                if (errorOnLoadingPage) {
                    showMessageDialog(getString(R.string.key_webview_error_unknown),getString(R.string.key_webview_error_title));
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                L.logTaggedMessage(ContentServiceWebViewFragment.class.getSimpleName(), "Processing webview url click...");
                setEnabledState(true);


                // Loading the target in this same view and returning true keeps links inside the
                // fragment instead of handing them to another app.
                view.loadUrl(url);
                return true;

            }
        });

            mContent.loadUrl(url);

        L.logTaggedMessage(getClass().getSimpleName(), "Loading " + url);

    }

    @Override
    public void initPresenter() {
        webViewPresenter = new ContentServiceWebViewPresenter(getActivity(), this);
        webViewPresenter.setUrl(contentUrl);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_web_view, container, false);
        Bundle args = this.getArguments();

        if (args != null) {
            contentUrl = args.getString(ContentServiceWebViewPresenter.contentUrlKey);
        }

        // Bind views.
        ButterKnife.bind(this, rootView);

        return rootView;
    }


}
