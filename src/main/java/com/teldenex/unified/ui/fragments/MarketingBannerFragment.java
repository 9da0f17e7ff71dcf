/*
 * Declares a WebView field bound from R.id.wv_content; the class has no other members.
 */
package com.teldenex.unified.ui.fragments;

import android.webkit.WebView;

import butterknife.BindView;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.presenters.MarketingBannerPresenter;

public class MarketingBannerFragment extends BaseFragment implements MarketingBannerPresenter.IMarketingBannerView {

    @BindView(R.id.wv_content)
    WebView mShowUrl;

}
