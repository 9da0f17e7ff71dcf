/*
 * Builds the amount step of a third-party bill payment. On each load it shows a description that
 * uses the currency and, when the session has it, the account name. submitPayment sends the
 * amount, the account, the session currency code and an optional saved card in one request. With a
 * card, success shows a confirmation model. Without one, the response's webview URL or HTML is
 * shown so the payment can continue there.
 */
package com.teldenex.unified.ui.presenters;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.response.CreditCardsList;
import com.teldenex.unified.data.service.ThirdPartyPaymentRequest;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.configuration.common.CommonConfiguration;
import com.teldenex.unified.ui.interfaces.presenters.IThirdPartyPaymentAmountPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.SuccessModel;
import com.teldenex.unified.utils.StringUtils;

public class ThirdPartyPaymentAmountPresenter extends BasePresenter implements IThirdPartyPaymentAmountPresenter {

    public interface IThirdPartyBillPayAmountView extends IView {
        void showWebviewHtml(String html);

        void showWebviewUrl(String url);

        void showDescription(String description);

        void showSuccess(SuccessModel successModel);
    }

    private Activity activity;
    private String accountNumber;
    private CreditCardsList paymentCard;

    public ThirdPartyPaymentAmountPresenter(Activity activity, IThirdPartyBillPayAmountView view, String accountNumber, CreditCardsList paymentCard) {
        super(view);
        this.activity = activity;
        this.accountNumber = accountNumber;
        this.paymentCard = paymentCard;
        changeToolbarTitleRes(R.string.key_third_party_account_verify_page_title, activity);

    }

    @Override
    public void setLoading(boolean loading) {
        super.setLoading(loading);
        // Every loading call redraws the description through onStop.
        onStop();
    }

    @Override
    @SuppressLint("StringFormatInvalid")
    public void onStop() {
        super.onStop();
        // Nothing is shown without an account number or a view.
        if (accountNumber != null && view != null) {
            // With no session response, or with an empty account name, the plain description is
            // used. It is filled with the session currency code, or with the configured currency
            // symbol when there is no response or no code. Otherwise the variant with the name is
            // filled with the code and the name.
            if (Session.getInstance().getResponse() == null || Session.getInstance().getResponse().accountName == null || StringUtils.isNullOrEmpty(Session.getInstance().getResponse().accountName)) {
                if (Session.getInstance().getResponse() != null && Session.getInstance().getResponse().currencyCode != null) {
                    String descriptionWithName = activity.getString(R.string.third_party_bill_payment_amount_description, Session.getInstance().getResponse().currencyCode);
                    ((IThirdPartyBillPayAmountView) view).showDescription(descriptionWithName);
                } else {
                    String descriptionWithName = activity.getString(R.string.third_party_bill_payment_amount_description, CommonConfiguration.getInstance(activity).getCurrencySymbol());
                    ((IThirdPartyBillPayAmountView) view).showDescription(descriptionWithName);
                }
            } else {
                String descriptionWithName = activity.getString(R.string.third_party_bill_payment_amount_description_with_name, Session.getInstance().getResponse().currencyCode, Session.getInstance().getResponse().accountName);
                ((IThirdPartyBillPayAmountView) view).showDescription(descriptionWithName);
            }
        }
    }

    public void submitPayment(final String amount) {
        // Without a view, no request is sent, because the callbacks write to the view.
        if (this.view == null)
            return;
        showLoadingIndicator();
        // The currency code is read from the session response while the request is built, so a
        // session response must exist by then.
        new ThirdPartyPaymentRequest(activity, new com.android.volley.Response.Listener<com.teldenex.umw.response.Response>() {
            @Override
            public void onResponse(final com.teldenex.umw.response.Response response) {
                hideLoadingIndicator();
                if (response.isStatusSuccess()) {
                    // A saved card finishes in the app. Without one, the URL is preferred over
                    // HTML, and if both are empty nothing is shown. This needs getWebviewLocation
                    // to be non-null.
                    if (paymentCard != null) {
                        ((IThirdPartyBillPayAmountView) view).showSuccess(buildSuccessModel(response, amount));
                    } else {
                        if (!StringUtils.isNullOrEmpty(response.getWebviewLocation().getUrl())) {
                            ((IThirdPartyBillPayAmountView) view).showWebviewUrl(response.getWebviewLocation().getUrl());
                        } else if (!StringUtils.isNullOrEmpty(response.getWebviewLocation().getHtml())) {
                            ((IThirdPartyBillPayAmountView) view).showWebviewHtml(response.getWebviewLocation().getHtml());
                        }
                    }
                } else {
                    view.showInfo(response.getStatusUserMessage());
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(final com.android.volley.VolleyError error) {
                hideLoadingIndicator();
                handleRequestError(error);
            }
        }, amount, accountNumber, Session.getInstance().getResponse().currencyCode, paymentCard).execute();


    }

    /**
     * Returns null only for a null response. The title is the server message, or the default
     * success text when there is no message, and the subtitle is the confirmation text filled with
     * the amount.
     */
    private SuccessModel buildSuccessModel(com.teldenex.umw.response.Response response, String amount) {
        SuccessModel successModel = null;
        if (response != null) {
            successModel = new SuccessModel();
            successModel.setSuccess(true);
            if (response.getStatusUserMessage() != null && !StringUtils.isNullOrEmpty(response.getStatusUserMessage()))
                successModel.setTitle(response.getStatusUserMessage());
            else
                successModel.setTitle(activity.getString(R.string.defautl_topup_success_message));
            successModel.setSubtitle(activity.getString(R.string.key_bill_payment_confirmation_text, amount));
        }
        return successModel;
    }
}
