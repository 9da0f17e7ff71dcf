/*
 * Loads the virtual assistant address supplied by a presenter into a web view with JavaScript
 * turned on. initPresenter creates a HelpVirtualAssistantPresenter and calls startVirtualAssistant
 * on it, and showAssistantUrl is the view callback that receives the address. showAssistantUrl
 * installs a client that keeps every followed link inside the same web view. When any page
 * finishes, the client hides progress and shows an error dialog if errorOnLoadingPage is set.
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
import com.teldenex.unified.ui.interfaces.presenters.IHelpVirtualAssistantPresenter;
import com.teldenex.unified.ui.presenters.HelpVirtualAssistantPresenter;
import com.teldenex.unified.utils.L;

/**
 * Fragment to show the virtual assistant url.
 */
public class HelpVirtualAssistantFragment extends BaseFragment implements HelpVirtualAssistantPresenter.IHelpAssistantView {

    //region Class members

    private static final String TAG = HelpVirtualAssistantFragment.class.getSimpleName();
    @BindView(R.id.help_assistant_wv_content)
    WebView mHelpAssitantUrl;

    //endregion

    /**
     * {@inheritDoc}
     */
    @Override
    public void initPresenter() {
        // The presenter is stored before startVirtualAssistant, since the cast and call go through
        // this field.
        presenter = new HelpVirtualAssistantPresenter(getActivity(), this);
        ((IHelpVirtualAssistantPresenter) presenter).startVirtualAssistant();

    }

    /**
     * Show virtual assistant url in webview
     *
     * @param url URL which will be load in web view.
     */
    @Override
    public void showAssistantUrl(final String url) {
        mHelpAssitantUrl.getSettings().setJavaScriptEnabled(true);
        mHelpAssitantUrl.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        setEnabledState(true);
        // The client is installed before loadUrl, so the first page already reaches onPageFinished
        // and its error check.
        mHelpAssitantUrl.setWebViewClient(new MaWebViewClient() {
            @Override
            public void onPageFinished(final WebView view, final String url) {
                L.logTaggedMessage(TAG, "Finished loading URL: " + url);
                hideProgress();
                // errorOnLoadingPage comes from MaWebViewClient and is read after each finished
                // page, link targets included.
                if (errorOnLoadingPage) {
                    showMessageDialog(getString(R.string.key_webview_error_unknown), getString(R.string.key_webview_error_title));
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                L.logTaggedMessage(TAG, "Processing web view url click...");
                setEnabledState(true);
                // Loading the link in the same view and returning true keeps navigation inside
                // this web view rather than in an external app.
                view.loadUrl(url);
                return true;
            }
        });

        mHelpAssitantUrl.loadUrl(url);
        L.logTaggedMessage(TAG, url);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_help_virtual_assistant, container, false);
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
