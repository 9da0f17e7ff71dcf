/*
 * Takes the amount for a third-party bill payment and submits it through a presenter, which is
 * built from the account id and payment method passed in the arguments. The view methods fill the
 * info text, load either a URL or an HTML string into the web view, and show a success dialog
 * built from a success model. Links in the web view stay inside it, and a failed load shows an
 * error dialog.
 */
package com.teldenex.unified.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.response.CreditCardsList;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.global.SuccessAnimationDialog;
import com.teldenex.unified.ui.configuration.common.CommonConfiguration;
import com.teldenex.unified.ui.controls.MaWebViewClient;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaEditText;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.presenters.ThirdPartyPaymentAmountPresenter;
import com.teldenex.unified.ui.viewmodel.SuccessModel;
import com.teldenex.unified.utils.StringUtils;
import com.teldenex.unified.validators.MoneyTextWatcher;

public class ThirdPartyPaymentAmountFragment extends BaseFragment implements ThirdPartyPaymentAmountPresenter.IThirdPartyBillPayAmountView {
    @BindView(R.id.amount)
    MaEditText mAmount;

    @BindView(R.id.submit_button)
    MaButton mSubmit;

    @BindView(R.id.wv_content)
    WebView mWebView;

    @BindView(R.id.tv_information)
    MaTextView mInfo;

    @Override
    public void showDescription(String description) {
        mInfo.setText(description);
    }

    @Override
    public void initPresenter() {

        // The watcher formats the field as money; submitAmount later strips the currency symbol
        // from that text before sending it.
        mAmount.addTextChangedListener(new MoneyTextWatcher(mAmount, getActivity(), true));

        // The arguments must be set and carry these two keys; with no argument bundle this line
        // throws.
        String appId = getArguments().getString("arg_account");
        CreditCardsList paymentMethod = getArguments().getParcelable("arg_payment_method");

        presenter = new ThirdPartyPaymentAmountPresenter(getActivity(), this, appId, paymentMethod);
        presenter.setLoading(initialized);
    }

    @Override
    public void showSuccess(SuccessModel successModel) {

        // The subtitle uses the amount exactly as the field shows it, currency symbol included.
        successModel.setSubtitle(getActivity().getString(R.string.key_bill_payment_confirmation_text, mAmount.getText().toString()));

        SuccessAnimationDialog successAnimationDialog = new SuccessAnimationDialog();
        successAnimationDialog.setSuccessModel(successModel);
        // The target fragment lets the dialog call back into this fragment; the request code is 0.
        successAnimationDialog.setTargetFragment(this, 0);
        successAnimationDialog.show(getActivity().getSupportFragmentManager(), SuccessAnimationDialog.class.getSimpleName());
        // Called after show, so the dialog cannot be dismissed with back or by tapping outside it.
        successAnimationDialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_third_party_bill_payment_amount, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void showWebviewUrl(String url) {
        // The URL path makes the web view visible itself; showWebviewHtml does not change its
        // visibility.
        mWebView.setVisibility(View.VISIBLE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        setEnabledState(true);

        mWebView.setWebViewClient(new MaWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String host) {
                hideProgress();
                // When the load failed, an error dialog with a title and a message is shown; this
                // screen sends no analytics for the load.
                if (errorOnLoadingPage) {
                    showMessageDialog(getString(R.string.key_webview_error_unknown), getString(R.string.key_webview_error_title));
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                setEnabledState(true);
                view.loadUrl(url);
                return true;
            }
        });

        mWebView.loadUrl(url);
    }

    @OnClick(R.id.submit_button)
    public void submitAmount() {
        if (!StringUtils.isNullOrEmpty(mAmount.getText().toString())) {
            ((ThirdPartyPaymentAmountPresenter)presenter).submitPayment(mAmount.getText().toString().replace(CommonConfiguration.getInstance(getContext()).getCurrencySymbol(),""));
            // The event is tracked when the amount is handed off, before any payment result is
            // known.
            LocalyticsEvents.getInstance().trackConfiguredEvent("thirdPartyPay_submitted", getContext(), null);
        } else {
            showInfo(getString(R.string.key_required_all_fields_text));
        }
    }

    @Override
    public void showWebviewHtml(String html) {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.setWebViewClient(new MaWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String host) {
                hideProgress();
                if (errorOnLoadingPage) {
                    showMessageDialog(getString(R.string.key_webview_error_unknown), getString(R.string.key_webview_error_title));
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Progress is shown for each followed link and hidden again in onPageFinished.
                showProgress();
                view.loadUrl(url);
                return true;
            }
        });

        mWebView.loadDataWithBaseURL("", html, "text/html", "utf-8", null);
    }
}
