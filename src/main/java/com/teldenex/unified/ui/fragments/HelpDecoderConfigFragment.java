/*
 * Loads a help page into a WebView once the presenter supplies the URL, which initPresenter
 * requests right after building the presenter. showConfigUrl enables JavaScript and installs a
 * client that hides progress and reports load errors when a page finishes, keeping followed links
 * in the same WebView. It then loads and logs the URL. mHelpDecoderUrl is only set by
 * ButterKnife.bind in onCreateView, so the URL must arrive after the view is created.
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
import com.teldenex.unified.ui.interfaces.IHelpDecoderConfigPresenter;
import com.teldenex.unified.ui.presenters.HelpDecoderConfigPresenter;
import com.teldenex.unified.utils.L;

public class HelpDecoderConfigFragment extends BaseFragment implements HelpDecoderConfigPresenter.IHelpDecoderView {
    /**
     * Tag for every log line from this fragment, including those from the anonymous client.
     */
    private static final String logTag = HelpDecoderConfigFragment.class.getSimpleName();

    @BindView(R.id.help_decoder_wv_content)
    WebView mHelpDecoderUrl;

    @Override
    public void showConfigUrl(String Url) {
        mHelpDecoderUrl.getSettings().setJavaScriptEnabled(true);
        mHelpDecoderUrl.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        setEnabledState(true);
        mHelpDecoderUrl.setWebViewClient(new MaWebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                L.logTaggedMessage(logTag, "Finished loading URL: " + url);
                hideProgress();
                // The error dialog appears only after loading ends and progress is hidden.
                if (errorOnLoadingPage) {
                    showMessageDialog(getString(R.string.key_webview_error_unknown),
                            getString(R.string.key_webview_error_title));
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                L.logTaggedMessage(logTag, "Processing web view url click...");
                setEnabledState(true);
                view.loadUrl(url);
                // Returning true marks the URL as handled here, and it loads in the same view.
                return true;
            }
        });
        mHelpDecoderUrl.loadUrl(Url);
        // Logged after the load starts, since loadUrl returns without waiting for the page.
        L.logTaggedMessage(logTag, Url);
    }

    @Override
    public void initPresenter() {
        // Each initPresenter call builds a new presenter and immediately asks it to open the config
        // page.
        presenter = new HelpDecoderConfigPresenter(getActivity(), this);
        ((IHelpDecoderConfigPresenter) presenter).openDecoderConfig();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Intentionally empty: this fragment adds no options menu items
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_help_decoder_config, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }
}
