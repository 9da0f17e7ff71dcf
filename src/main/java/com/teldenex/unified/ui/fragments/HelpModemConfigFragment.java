/*
 * Loads an address supplied by a presenter into a web view with JavaScript turned on.
 * initPresenter creates a HelpModemConfigPresenter and calls openModemConfig on it, and
 * showConfigUrl is the view callback that receives the address. showConfigUrl installs a client
 * that keeps every followed link inside the same web view. When a page finishes, the client hides
 * progress and shows an error dialog if errorOnLoadingPage is set.
 */
package com.teldenex.unified.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.MaWebViewClient;
import com.teldenex.unified.ui.interfaces.IHelpModemConfigPresenter;
import com.teldenex.unified.ui.presenters.HelpModemConfigPresenter;
import com.teldenex.unified.utils.L;

/**
 * Fragment to show modem connect url.
 */
public class HelpModemConfigFragment extends BaseFragment implements HelpModemConfigPresenter.IHelpModemView {

    //region Class members

    private static final String TAG = HelpModemConfigFragment.class.getSimpleName();
    @BindView(R.id.help_modem_wv_content)
    WebView mHelpModemUrl;

    //endregion

    /**
     * {@inheritDoc}
     */
    @Override
    public void initPresenter() {
        // The presenter must exist before openModemConfig, since the cast and call go through this
        // field.
        presenter = new HelpModemConfigPresenter(getActivity(), this);
        ((IHelpModemConfigPresenter) presenter).openModemConfig();

    }

    /**
     * Show modem config url in webview
     *
     * @param url URL which will be load in web view.
     */
    @Override
    public void showConfigUrl(final String url) {
        mHelpModemUrl.getSettings().setJavaScriptEnabled(true);
        mHelpModemUrl.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        setEnabledState(true);
        // The client is installed before loadUrl, so the first page already goes through
        // onPageFinished and its error check.
        mHelpModemUrl.setWebViewClient(new MaWebViewClient() {
            @Override
            public void onPageFinished(final WebView view, final String url) {
                L.logTaggedMessage(TAG, "Finished loading URL: " + url);
                hideProgress();
                // errorOnLoadingPage comes from MaWebViewClient and is checked after each finished
                // page, including pages reached by links.
                if (errorOnLoadingPage) {
                    showMessageDialog(getString(R.string.key_webview_error_unknown), getString(R.string.key_webview_error_title));
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                L.logTaggedMessage(TAG, "Processing web view url click...");
                setEnabledState(true);
                // Loading the link here and returning true keeps navigation inside this web view
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });

        mHelpModemUrl.loadUrl(url);
        L.logTaggedMessage(TAG, url);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_help_modem_config, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Adds no options menu items for this screen.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }
}
