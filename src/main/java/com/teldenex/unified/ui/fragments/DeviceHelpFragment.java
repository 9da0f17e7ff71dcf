/*
 * Fills a WebView with the help page once the presenter delivers its URL, and initPresenter asks
 * for that URL right after building the presenter. showHelpUrl enables JavaScript and installs a
 * client that hides progress when a page finishes and keeps followed links inside the same
 * WebView. It then starts the load. mShowUrl is only assigned by ButterKnife.bind in onCreateView,
 * so the URL must arrive after the view exists.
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
import com.teldenex.unified.ui.interfaces.presenters.IDeviceHelpPresenter;
import com.teldenex.unified.ui.presenters.DeviceHelpPresenter;
import com.teldenex.unified.utils.L;

/**
 * Shows the device help page in a WebView. The presenter built in initPresenter supplies the URL
 * through showHelpUrl.
 */
public class DeviceHelpFragment extends BaseFragment implements DeviceHelpPresenter.IDeviceHelpView {

    @BindView(R.id.wv_content)
    WebView mShowUrl;

    @Override
    public void showHelpUrl(String url) {
        mShowUrl.getSettings().setJavaScriptEnabled(true);
        mShowUrl.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        setEnabledState(true);
        // Each call installs a new client in place of any earlier one.
        mShowUrl.setWebViewClient(new MaWebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                L.logTaggedMessage("DeviceHelpFragment", "Finished loading URL: " + url);
                hideProgress();
                // errorOnLoadingPage is read only after loading ends, so the error dialog comes up
                // once progress is hidden.
                if (errorOnLoadingPage) {
                    showMessageDialog(getString(R.string.key_webview_error_unknown), getString(R.string.key_webview_error_title));
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                L.logTaggedMessage("DeviceHelpFragment", "Processing webview url click...");
                setEnabledState(true);
                view.loadUrl(url);
                // Returning true tells WebView the app took the URL, and loading it into the same
                // view keeps navigation in the app.
                return true;
            }
        });
        mShowUrl.loadUrl(url);
    }

    @Override
    public void initPresenter() {
        // Each initPresenter call builds a new presenter and immediately asks it for the help URL.
        presenter = new DeviceHelpPresenter(getActivity(), this);
        ((IDeviceHelpPresenter) presenter).loadDeviceHelp();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Intentionally empty: this fragment adds no options menu items
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_web_view, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }
}
