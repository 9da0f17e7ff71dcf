/*
 * Drives the account-linking form. On its first onStop it reads the configured service types,
 * resolves each display-text resource to a label, sends the labels to the view and remembers which
 * label belongs to which configured key. checkLinkingStatus and the single-type case show SMS or
 * bill-info fields, each with its own hide flags for the account, phone and last-bill inputs.
 * linkAccount submits the form and, on success or STATUS_ACTIVATION_CODE_REQUIRED, moves on to
 * code activation through the application bus, while unlinkAccount's success posts the
 * registration or confirmation screen. onStop must run before those three calls, since they rely
 * on the label map and serviceTypes it fills.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.response.StatusCode;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.service.AccountLinkingRequest;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.configuration.AccountLinking.AccountLinkingTypeDetails;
import com.teldenex.unified.ui.configuration.common.CommonConfiguration;
import com.teldenex.unified.ui.interfaces.presenters.IAccountLinkingPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.utils.ResourceUtils;
import com.teldenex.unified.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import com.teldenex.unified.navigation.NavigationConstants;

/**
 * This class is used to link an account
 */
public class AccountLinkingPresenter extends BasePresenter implements IAccountLinkingPresenter {

    private Activity activity;
    private boolean isAccountLinkingFirst;
    private boolean firstLoad;
    private CommonConfiguration configuration;
    private AccountLinkingView accountLinkingView;
    /**
     * Labels in serviceTypes iteration order, as sent to the account-type picker.
     */
    private String[] displayTexts;
    /**
     * Maps each resolved label to its configured key; two types with the same label keep only the
     * key seen last.
     */
    private Map<String, String> displayTextToKey;
    private boolean activationPlan;
    /**
     * Stays null until an onStop finds a non-empty configuration; checkLinkingStatus throws
     * NullPointerException if it is still null.
     */
    private Map<String, AccountLinkingTypeDetails> serviceTypes;

    public AccountLinkingPresenter(final Activity activity, AccountLinkingView view, boolean isAccountLinkingFirst, boolean activationPlan) {
        super(view);
        // Holds the singleton whose account-linking, sms and billInfo sections drive every field
        // decision below.
        configuration = CommonConfiguration.getInstance(activity);

        this.activity = activity;
        accountLinkingView = view;
        changeToolbarTitleRes(R.string.key_account_linking_page_title, activity);
        this.isAccountLinkingFirst = isAccountLinkingFirst;
        // Makes onStop build the service-type list only once per presenter.
        firstLoad = true;
        displayTextToKey = new HashMap<>();
        this.activationPlan = activationPlan;
    }


    @Override
    public void unlinkAccount(String phoneNumber, String accountType, String accountNumber, String value) {
        // serviceType is null when value is not a known label; the request and the analytics event
        // still go ahead with that null.
        final String serviceType = displayTextToKey.get(value);
            showLoadingIndicator();
        new AccountLinkingRequest(activity, new Response.Listener<com.teldenex.umw.response.Response>() {
            @Override
            public void onResponse(com.teldenex.umw.response.Response response) {
                hideLoadingIndicator();

                // Unlike linkAccount, STATUS_ACTIVATION_CODE_REQUIRED counts as failure here.
                if(response.isStatusSuccess()) {
                    // show pop-up if activity is visible
                    showSoftUpdateMessage(response);
                    Session.getInstance().updateResponse(response);
                    Map<String, String> registerSMSWithNumber = new HashMap<>();
                    registerSMSWithNumber.put("status", "success");
                    registerSMSWithNumber.put("failure reason", "not applicable");
                    registerSMSWithNumber.put("failure source", "not applicable");
                    // Records the configured key resolved from the label, not the raw accountType.
                    registerSMSWithNumber.put("service type", serviceType);
                    LocalyticsEvents.getInstance().trackConfiguredEvent("LinkAccount", activity, registerSMSWithNumber);

                    navigateAfterLink(response.getStatusUserMessage());
                }
                else {
                    // failure
                    Map<String, String> registerSMSWithNumber = new HashMap<>();
                    registerSMSWithNumber.put("status", "failure");
                    registerSMSWithNumber.put("service type", serviceType);
                    registerSMSWithNumber.put("failure source", "ip");

                    // A non-empty server message becomes both the failure reason and the error
                    // text; otherwise the reason is a placeholder and the error text is empty.
                    if(response.getStatusUserMessage() != null && !StringUtils.isNullOrEmpty(response.getStatusUserMessage())) {
                        registerSMSWithNumber.put("failure reason", response.getStatusUserMessage());
                        showErrorMessage(response.getStatusUserMessage());
                    }
                    else {
                        registerSMSWithNumber.put("failure reason", "error: no description available");
                        showErrorMessage("");
                    }
                    LocalyticsEvents.getInstance().trackConfiguredEvent("LinkAccount", activity, registerSMSWithNumber);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideLoadingIndicator();
                // The user sees the fixed unreachable message, while analytics keep the error's
                // own text when there is one.
                showErrorMessage(activity.getString(R.string.key_request_error_message_unreachable));

                Map<String, String> registerSMSWithApi = new HashMap<>();
                registerSMSWithApi.put("status", "failure");
                registerSMSWithApi.put("service type", serviceType);
                registerSMSWithApi.put("failure source", "non-ip");
                // Reason preference is getMessage, then getLocalizedMessage, then the fixed
                // placeholder.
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

        }, phoneNumber, accountType, accountNumber, serviceType, isAccountLinkingFirst).execute();
    }

    @Override
    public void setLoading(boolean setLoading) {
        // Loading changes re-run onStop. After the first run firstLoad is false, so only the base
        // handling repeats.
        super.setLoading(setLoading);
        onStop();
    }

    /**
     * Called when linkAccount succeeds or needs a code; the bundle hands the form values and the
     * chosen key to the code-activation screen.
     */
    void navigateToLinkedAccount(String phoneNumber, String typeKey, String accountNumber){

        Bundle bundle = new Bundle();
        bundle.putString("accountLinkingTypeKey", typeKey);
        bundle.putString("accountLinkingPhoneNumber", phoneNumber);
        bundle.putString("accountLinkingAccountNumber", accountNumber);
        // Both mode flags are forwarded so the same flow continues after action ACCOUNT_LINKING_CODE_ACTIVATION_SCREEN.
        bundle.putBoolean("isAccountLinkingFirst", isAccountLinkingFirst);
        // The receiving screen must read this exact key to restore activation-plan mode.
        bundle.putBoolean("actiovation_plan", activationPlan);

        ((UnifiedApp) (activity.getApplication())).getBus().post(new NavigationEvent(bundle, NavigationConstants.ACCOUNT_LINKING_CODE_ACTIVATION_SCREEN));

    }

    /**
     * Runs before each set of hide flags so the container is visible before fields are hidden.
     */
    void resetView(){
        accountLinkingView.showRegistrationContainer();
    }

    /**
     * Hide flags come from the billInfo section of the configuration.
     */
    void showBillInfoFields(){

        resetView();
        accountLinkingView.setHideAccountNumber(configuration.getBillInfo().isHideAccountNumber());
        accountLinkingView.setHidePhoneNumber(configuration.getBillInfo().isHidePhoneNumber());
        accountLinkingView.setHideLastNumber(configuration.getBillInfo().isHideLastBillNumber());
    }

    @Override
    public void onStop() {

        super.onStop();
        if(firstLoad) {
            firstLoad = false;
            // Null or empty service types leave serviceTypes, displayTexts and the label map
            // unset, so the view receives no account types.
            if(configuration.getAccountLinking() != null && configuration.getAccountLinking().getServiceTypes() != null && !configuration.getAccountLinking().getServiceTypes().isEmpty()) {

                serviceTypes = configuration.getAccountLinking().getServiceTypes();


                // With exactly one type, its fields are shown at once and the picker gets isShow
                // false; e.g. a lone "sms" type calls showSmsFields and then
                // showAccountTypes(labels, false).
                if (serviceTypes.size() == 1) {
                    displayTexts = new String[serviceTypes.size()];
                    int i  = 0;
                    for(Map.Entry<String, AccountLinkingTypeDetails> a : serviceTypes.entrySet()) {

                        AccountLinkingTypeDetails accountTypeDetails = a.getValue();
                        // The resolved label is written back into the shared details object, so
                        // checkLinkingStatus can later match on getDisplayTextValue.
                        accountTypeDetails.setDisplayTextValue(ResourceUtils.getStringByName(activity, a.getValue().getDisplayTextKey()));
                        displayTexts[i] = accountTypeDetails.getDisplayTextValue();
                        displayTextToKey.put(accountTypeDetails.getDisplayTextValue(), a.getKey());
                        i++;
                        // Link types compare ignoring case; a type other than sms or billInfo
                        // configures no fields, and getLinkType must not be null.
                        if(accountTypeDetails.getLinkType().equalsIgnoreCase("sms")){
                            showSmsFields();
                        }
                        else if(accountTypeDetails.getLinkType().equalsIgnoreCase("billInfo")){
                            showBillInfoFields();
                        }

                        // Inside the loop but runs once, since this branch has exactly one entry.
                        accountLinkingView.showAccountTypes(displayTexts, false);
                    }
                }
                else {
                    // With two or more types only the labels are sent, with isShow true; fields
                    // wait until checkLinkingStatus receives a selection.
                    displayTexts = new String[serviceTypes.size()];
                    int i  = 0;
                    for(Map.Entry<String, AccountLinkingTypeDetails> a : serviceTypes.entrySet()) {

                        AccountLinkingTypeDetails accountTypeDetails = a.getValue();
                        accountTypeDetails.setDisplayTextValue(ResourceUtils.getStringByName(activity, a.getValue().getDisplayTextKey()));
                        displayTexts[i] = accountTypeDetails.getDisplayTextValue();
                        displayTextToKey.put(accountTypeDetails.getDisplayTextValue(), a.getKey());
                        i++;

                    }
                    accountLinkingView.showAccountTypes(displayTexts, true);
                }
            }
        }
    }

    /**
     * Hide flags come from the sms section of the configuration.
     */
    void showSmsFields(){

        resetView();
        accountLinkingView.setHideAccountNumber(configuration.getSms().isHideAccountNumber());
        accountLinkingView.setHidePhoneNumber(configuration.getSms().isHidePhoneNumber());
        accountLinkingView.setHideLastNumber(configuration.getSms().isHideLastBillNumber());
    }

    void navigateAfterLink(String actionText){

        // Unlike the code-activation presenter, first-time linking here always posts action REGISTER_SCREEN
        // regardless of activationPlan.
        if(isAccountLinkingFirst) {
            ((UnifiedApp) (activity.getApplication())).getBus().post(new NavigationEvent(NavigationConstants.REGISTER_SCREEN));

        }
        else{
            Bundle bundle = new Bundle();
            bundle.putString("accountLinkingConfirmationText", actionText);
            ((UnifiedApp) (activity.getApplication())).getBus().post(new NavigationEvent(bundle, NavigationConstants.ACCOUNT_LINKING_CONFIRMATION_SCREEN));

        }
    }

    @Override
    public void linkAccount(String accountNumber, String phoneNumber, String lastNumber, String value) {

        // typeKey is null when value is not a known label; it is still forwarded to the request
        // and to code activation.
        final String typeKey = displayTextToKey.get(value);
        showLoadingIndicator();

        new AccountLinkingRequest(activity, new Response.Listener<com.teldenex.umw.response.Response>() {
            @Override
            public void onResponse(com.teldenex.umw.response.Response response) {
                // hide progress layout after response is successful
                    hideLoadingIndicator();

                    // Success and STATUS_ACTIVATION_CODE_REQUIRED both fall to the else branch and
                    // on to code activation; every other status is a failure.
                    if (response.getStatusCode() != StatusCode.STATUS_ACTIVATION_CODE_REQUIRED && !response.isStatusSuccess()) {
                        Map<String, String> registerWithNumber = new HashMap<>();
                        registerWithNumber.put("status", "failure");
                        registerWithNumber.put("failure source", "ip");

                    if(response.getStatusUserMessage() != null && !StringUtils.isNullOrEmpty(response.getStatusUserMessage())) {
                        registerWithNumber.put("failure reason", response.getStatusUserMessage());
                        // Events here are named AccountLinkingLineSent and, unlike the LinkAccount
                        // events, carry no service type key.
                        LocalyticsEvents.getInstance().trackConfiguredEvent("AccountLinkingLineSent", activity, registerWithNumber);
                        showErrorMessage(response.getStatusUserMessage());
                    }
                    else {
                        registerWithNumber.put("failure reason", "error: no description available");
                        LocalyticsEvents.getInstance().trackConfiguredEvent("AccountLinkingLineSent", activity, registerWithNumber);
                        showErrorMessage("");
                    }

                } else {
                        showSoftUpdateMessage(response);
                        // The soft-update check sees the new response before it replaces the
                        // session response.
                        Session.getInstance().updateResponse(response);
                        Map<String, String> registerWithNumber = new HashMap<>();
                        registerWithNumber.put("status", "success");
                        registerWithNumber.put("failure reason", "not applicable");
                        registerWithNumber.put("failure source", "not applicable");
                        LocalyticsEvents.getInstance().trackConfiguredEvent("AccountLinkingLineSent", activity, registerWithNumber);

                        // Forwards the raw form values, not the server's reply, to the
                        // code-activation screen.
                        navigateToLinkedAccount(phoneNumber, typeKey, accountNumber);
                    }
                }
        }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                hideLoadingIndicator();
                showErrorMessage(activity.getString(R.string.key_request_error_message_unreachable));
                // Only getMessage is consulted here, not getLocalizedMessage as in unlinkAccount.
                String errorMessage = "error: no description available";
                if(volleyError.getMessage() != null && !StringUtils.isNullOrEmpty(volleyError.getMessage())) {
                    errorMessage = volleyError.getMessage();
                }

                Map<String, String> registerWithNumber = new HashMap<>();
                registerWithNumber.put("status", "failure");
                registerWithNumber.put("failure source", "non-ip");
                registerWithNumber.put("failure reason", errorMessage);
                LocalyticsEvents.getInstance().trackConfiguredEvent("AccountLinkingLineSent", activity, registerWithNumber);
            }
        }, accountNumber, phoneNumber, lastNumber, typeKey, isAccountLinkingFirst).execute();
    }

    @Override
    public void checkLinkingStatus(String value) {

        // Compares labels ignoring case against the values written in onStop; the first match with
        // a sms or billInfo link type wins, while a match with any other type keeps searching.
        for(Map.Entry<String, AccountLinkingTypeDetails> a : serviceTypes.entrySet()) {

            if(!a.getValue().getDisplayTextValue().equalsIgnoreCase(value)) {
                continue;
            }

            if(a.getValue().getLinkType().equalsIgnoreCase("sms")){
                showSmsFields();
                break;
            }
            else if(a.getValue().getLinkType().equalsIgnoreCase("billInfo")){
                showBillInfoFields();
                break;
            }
        }
    }

    /**
     * Screen contract: showAccountTypes gets the labels and whether the picker is shown, and the
     * three setters receive hide flags.
     */
    public interface AccountLinkingView extends IView {

        void showRegistrationContainer();
        void setHideLastNumber(boolean res);
        void showAccountTypes(String[] displayText, boolean isShow);
        void setHideAccountNumber(boolean res);
        void setHidePhoneNumber(boolean res);
    }
}
