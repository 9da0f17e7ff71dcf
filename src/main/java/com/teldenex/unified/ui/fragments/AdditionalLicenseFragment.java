/*
 * Shows a page in a WebView at a URL supplied by AdditionalLicensePresenter. initPresenter creates
 * the presenter and onCreateView binds the WebView. The presenter then calls showLicenseHtml,
 * which configures the WebView and loads the URL. Every later link is loaded in the same WebView,
 * and each finished page hides progress and shows an error dialog if the client recorded a load
 * failure.
 */
package com.teldenex.unified.ui.fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.MaWebViewClient;
import com.teldenex.unified.ui.presenters.AdditionalLicensePresenter;

public class AdditionalLicenseFragment extends BaseFragment implements AdditionalLicensePresenter.IAdditionalLicensePresenterView {

  @BindView(R.id.wv_content)
  WebView mShowUrl;

  @Override
  public void showLicenseHtml(String url) {
    mShowUrl.getSettings().setJavaScriptEnabled(true);
    // From API 21, third-party cookies are allowed for this WebView only. On older versions only
    // the global accept-cookies setting is available.
    if (Build.VERSION.SDK_INT >= 21) {
      CookieManager.getInstance().setAcceptThirdPartyCookies(mShowUrl, true);
    } else {
      CookieManager.getInstance().setAcceptCookie(true);
    }
    // Together with overview mode and a wide viewport, scale 1 starts the page zoomed out to the
    // screen width.
    mShowUrl.setInitialScale(1);
    mShowUrl.getSettings().setLoadWithOverviewMode(true);
    mShowUrl.getSettings().setUseWideViewPort(true);
    mShowUrl.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    mShowUrl.setScrollbarFadingEnabled(false);
    mShowUrl.getSettings().setDomStorageEnabled(true);
    mShowUrl.getSettings().setBuiltInZoomControls(true);
    // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
    mShowUrl.getSettings().setDisplayZoomControls(false);
    setEnabledState(true);
    mShowUrl.setWebViewClient(new MaWebViewClient() {
      @Override
      public void onPageFinished(WebView view, String urlWV) {
        hideProgress();
        // errorOnLoadingPage is a field inherited from MaWebViewClient. It is checked after each
        // page finishes.
        if (errorOnLoadingPage) {
          showMessageDialog(getString(R.string.key_webview_error_unknown), getString(R.string.key_webview_error_title));
        }
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String urlWV) {
        // Returning true after loadUrl keeps every navigation inside this WebView instead of
        // handing it to another app.
        setEnabledState(true);
        view.loadUrl(urlWV);
        return true;
      }
    });
    mShowUrl.loadUrl(url);
  }

  @Override
  public void initPresenter() {
    presenter = new AdditionalLicensePresenter(getActivity(), this);
    presenter.setLoading(initialized);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    rootView = inflater.inflate(R.layout.fragment_web_view, container, false);
    ButterKnife.bind(this, rootView);
    return rootView;
  }
}
