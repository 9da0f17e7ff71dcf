/*
 * Drives the SMS-code step of account linking, sending both requests through
 * AccountLinkingCodeVerificationRequest with Volley callbacks. requestLinkingCode asks the server
 * for a code and, on a usable reply, shows a resend alert carrying the phone number.
 * activateLinkingCode submits the same fields plus an optional stored payment method, records a
 * LinkAccount analytics event and navigates through the application bus. The two flags fixed at
 * construction, isAccountLinkingFirst and activationPlan, choose which screen follows and how a
 * failed activation is handled. The session response is both read, for payment methods, and
 * replaced on success.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.response.CreditCardsList;
import com.teldenex.umw.response.StatusCode;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.service.AccountLinkingCodeVerificationRequest;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.interfaces.presenters.IAccountLinkingCodeActivationPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import com.teldenex.unified.navigation.NavigationConstants;

public class AccountLinkingCodeActivationPresenter extends BasePresenter implements IAccountLinkingCodeActivationPresenter {

    private Activity activity;
    /**
     * Passed to every verification request and, together with activationPlan, decides whether
     * success leads to registration or to the confirmation screen.
     */
    private boolean isAccountLinkingFirst;
    /**
     * Held as the subtype so the resend alert can be shown and so onStart can cast it to the
     * card-list view.
     */
    private AccountLinkingSMSCodeActivationView codeActivationView;
    /**
     * When true, onStart builds a card-list presenter and a failed activation opens the
     * confirmation screen with a card-update button instead of showing an error.
     */
    private boolean activationPlan;
    public AccountLinkingCodeActivationPresenter(final Activity activity, AccountLinkingSMSCodeActivationView view, boolean isAccountLinkingFirst, boolean activationPlan) {
        super(view);
        this.codeActivationView = view;
        this.activity = activity;
        this.isAccountLinkingFirst = isAccountLinkingFirst;
        this.activationPlan = activationPlan;
        changeToolbarTitleRes(R.string.key_account_linking_page_title, activity);

    }


    @Override
    public void requestLinkingCode(final String phoneNumber, String accountType, String accountNumber) {
        // Every path through both callbacks hides the indicator again before doing anything else.
        showLoadingIndicator();
        new AccountLinkingCodeVerificationRequest(activity, new Response.Listener<com.teldenex.umw.response.Response>() {
            @Override
            public void onResponse(com.teldenex.umw.response.Response response) {
                hideLoadingIndicator();

                // STATUS_ACTIVATION_CODE_REQUIRED is treated like success here, so it too shows
                // the resend alert; the alert message is the localized text followed by a space
                // and the phone number.
                if(response.isStatusSuccess() || response.getStatusCode() == StatusCode.STATUS_ACTIVATION_CODE_REQUIRED) {

                    // show pop-up if activity is visible
                    if(codeActivationView != null) {
                        // The session response is replaced only while codeActivationView is non-null. With no
                        // view, the response is discarded.
                        Session.getInstance().updateResponse(response);

                        // show the resend alert
                        codeActivationView.showResendAlert(activity.getString(R.string.key_account_linking_sms_resend_alert_title), activity.getString(R.string.key_account_linking_sms_resend_alert_message) + " " + phoneNumber);
                    }
                }
                else {
                    // Any other status shows the server's user message; unlike
                    // activateLinkingCode, no analytics event is recorded on this path.
                    showErrorMessage(response.getStatusUserMessage());
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideLoadingIndicator();
                // Transport failures show a fixed unreachable message and the VolleyError itself
                // is not inspected.
                showErrorMessage(activity.getString(R.string.key_request_error_message_unreachable));
            }
        }, phoneNumber, accountType, accountNumber, isAccountLinkingFirst).execute();
    }

    @Override
    public void onStart() {
        // Only in activation-plan mode. codeActivationView must also implement ICreditCardsListView, or this
        // cast throws ClassCastException.
        if(activationPlan) {
            // The card-list presenter is created only for its setup effects; no reference to it is
            // kept.
            CreditCardsListPresenter creditCardsListPresenter = new CreditCardsListPresenter(activity, (CreditCardsListPresenter.ICreditCardsListView)codeActivationView);
            creditCardsListPresenter.setLoading(false);
            // Re-applied after the card-list presenter is built, so this screen's title is the one
            // the toolbar shows once onStart finishes.
            changeToolbarTitleRes(R.string.key_account_linking_page_title, activity);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Called only from the success path of activateLinkingCode, with the server's user message as
     * actionText.
     */
    void navigateAfterLinking(String actionText){

        // First-time linking outside an activation plan posts action REGISTER_SCREEN. Every other case posts
        // action ACCOUNT_LINKING_CONFIRMATION_SCREEN with the server message in the bundle.
        if(isAccountLinkingFirst && !activationPlan){
            ((UnifiedApp)(activity.getApplication())).getBus().post(new NavigationEvent(NavigationConstants.REGISTER_SCREEN));

        } else {
            Bundle bundle = new Bundle();
            // The confirmation screen reads this key; AccountLinkingPresenter.navigateAfterLink
            // writes the same key.
            bundle.putString("accountLinkingConfirmationText", actionText);
            ((UnifiedApp) (activity.getApplication())).getBus().post(new NavigationEvent(bundle, NavigationConstants.ACCOUNT_LINKING_CONFIRMATION_SCREEN));
        }
    }

    @Override
    public void activateLinkingCode(final String phoneNumber, final String accountType, String accountNumber, int selectedCard) {
        showLoadingIndicator();

        // selectedCard counts from 1, and 0 or below means no card; e.g. selectedCard 2 picks
        // getPaymentMethods().get(1), while a value above the list size throws
        // IndexOutOfBoundsException.
        CreditCardsList creditCardsList = null;
        if(Session.getInstance().getResponse().getPaymentMethods() != null && selectedCard > 0) {
            creditCardsList = Session.getInstance().getResponse().getPaymentMethods().get(selectedCard - 1);
        }

        // The chosen card, possibly null, is passed as the extra last argument to the request.
        new AccountLinkingCodeVerificationRequest(activity, new Response.Listener<com.teldenex.umw.response.Response>() {
            @Override
            public void onResponse(com.teldenex.umw.response.Response response) {
                hideLoadingIndicator();

                // Only isStatusSuccess counts as success here; unlike requestLinkingCode,
                // STATUS_ACTIVATION_CODE_REQUIRED goes to the failure branch.
                if(response.isStatusSuccess()) {
                    // show pop-up if activity is visible
                    showSoftUpdateMessage(response);
                    // The soft-update check runs on the new response before that response replaces
                    // the one held in the session.
                    Session.getInstance().updateResponse(response);
                    Map<String, String> registerSMSWithNumber = new HashMap<>();
                    // Success fills failure reason and failure source with "not applicable", so
                    // this event carries the same four keys as the ordinary failure events.
                    registerSMSWithNumber.put("status", "success");
                    registerSMSWithNumber.put("failure reason", "not applicable");
                    registerSMSWithNumber.put("failure source", "not applicable");
                    // Records the raw accountType argument, whereas AccountLinkingPresenter
                    // records the configured key looked up from the display text.
                    registerSMSWithNumber.put("service type", accountType);
                    LocalyticsEvents.getInstance().trackConfiguredEvent("LinkAccount", activity, registerSMSWithNumber);

                    navigateAfterLinking(response.getStatusUserMessage());
                }
                else {
                    // failure
                    Map<String, String> registerSMSWithNumber = new HashMap<>();
                    registerSMSWithNumber.put("status", "failure");
                    registerSMSWithNumber.put("service type", accountType);
                    // "ip" marks a server reply with a non-success status; the error listener
                    // records "non-ip" for transport errors.
                    registerSMSWithNumber.put("failure source", "ip");

                    // In activation-plan mode a failure navigates to action ACCOUNT_LINKING_CONFIRMATION_SCREEN with a button
                    // whose action is key_add_credit_card, and shows no error. This branch records
                    // no failure reason, so the event lacks that key.
                    if(activationPlan) {
                        // The bundle sets the confirmation text, the button label and the button
                        // action key that the confirmation screen reads.
                        Bundle bundle = new Bundle();
                        bundle.putString("accountLinkingConfirmationText", response.getStatusUserMessage());
                        bundle.putString("accountLinkingButtonText", activity.getString(R.string.key_activation_plan_update_credit_card));
                        bundle.putString("accountLinkingButtonAction", "key_add_credit_card");

                        ((UnifiedApp) (activity.getApplication())).getBus().post(new NavigationEvent(bundle, NavigationConstants.ACCOUNT_LINKING_CONFIRMATION_SCREEN));
                    }
                    else if(response.getStatusUserMessage() != null && !StringUtils.isNullOrEmpty(response.getStatusUserMessage())) {
                        // A non-empty server message becomes both the failure reason and the error
                        // text; otherwise the reason is a fixed placeholder and the error text is
                        // empty.
                        registerSMSWithNumber.put("failure reason", response.getStatusUserMessage());
                        showErrorMessage(response.getStatusUserMessage());
                    }
                    else {
                        registerSMSWithNumber.put("failure reason", "error: no description available");
                        showErrorMessage("");
                    }
                    // Runs after all three branches, so activation-plan failures are tracked too,
                    // though with only three keys.
                    LocalyticsEvents.getInstance().trackConfiguredEvent("LinkAccount", activity, registerSMSWithNumber);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideLoadingIndicator();
                // The user sees the fixed unreachable message, while the analytics event below
                // keeps the error's own text when it has one.
                showErrorMessage(activity.getString(R.string.key_request_error_message_unreachable));

                Map<String, String> registerSMSWithApi = new HashMap<>();
                registerSMSWithApi.put("status", "failure");
                registerSMSWithApi.put("service type", accountType);
                registerSMSWithApi.put("failure source", "non-ip");
                // Reason preference is getMessage, then getLocalizedMessage, then the placeholder;
                // e.g. an error with neither message records "error: no description available".
                if(volleyError.getMessage() != null && !StringUtils.isNullOrEmpty(volleyError.getMessage())) {
                    registerSMSWithApi.put("failure reason", volleyError.getMessage());
                }
                else if(volleyError.getLocalizedMessage() != null && !StringUtils.isNullOrEmpty(volleyError.getLocalizedMessage())) {
                    registerSMSWithApi.put("failure reason", volleyError.getLocalizedMessage());
                }
                else {
                    registerSMSWithApi.put("failure reason", "error: no description available");
                }
                LocalyticsEvents.getInstance().trackConfiguredEvent("LinkAccount", activity, registerSMSWithApi);

            }

        }, phoneNumber, accountType, accountNumber, isAccountLinkingFirst, creditCardsList).execute();
    }

    /**
     * Screen contract for this presenter; showResendAlert receives a localized title and a message
     * that ends with the phone number.
     */
    public interface AccountLinkingSMSCodeActivationView extends IView {

        void showResendAlert(String title, String message);
    }

}
