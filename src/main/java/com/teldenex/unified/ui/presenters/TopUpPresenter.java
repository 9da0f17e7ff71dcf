/*
 * Drives the top-up screen: onStop acts as the bind step, rebuilding the method list, the category
 * dropdown and the phone-number mask from TopupConfiguration, CommonConfiguration and the current
 * account. Categories and amount texts come only from the predefined-amounts request, whose
 * success handler calls onStop again, so the first pass usually shows nothing and the second fills
 * the view. Voucher top-ups go through submitTopUp, then validateTopUp or a confirmation step,
 * while card top-ups leave through confirmTopUp, which posts a navigation event to the web-view
 * screen. The pendingBind, skipMethodLoad and amountsLoaded flags decide how much of the bind pass
 * runs each time.
 */
package com.teldenex.unified.ui.presenters;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.Account;
import com.teldenex.umw.model.KeyValuePair;
import com.teldenex.umw.model.Quantity;
import com.teldenex.umw.model.TopupCategoryConfig;
import com.teldenex.umw.response.TopUpConfigResponse;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.service.TopupByVoucherRequest;
import com.teldenex.unified.data.service.args.PredefinedAmountsRequest;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.configuration.common.CommonConfiguration;
import com.teldenex.unified.ui.configuration.topup.TopupConfiguration;
import com.teldenex.unified.ui.configuration.topup.TopupItem;
import com.teldenex.unified.ui.interfaces.presenters.ITopUpPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.SuccessModel;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.MaskedUtils;
import com.teldenex.unified.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import com.teldenex.unified.navigation.NavigationConstants;

public class TopUpPresenter extends BasePresenter implements ITopUpPresenter {

    private static final String TAG = "TopUpPresenter";
    /**
     * Starts true on each full bind and turns false only when a "key_topup_stored_credit_cards"
     * method exists and is disabled, so a config without that key still counts as having stored
     * cards.
     */
    public boolean hasStoredCards;
    private Activity activity;
    private ITopUpView view;
    private CommonConfiguration commonConfiguration;
    private String successInformation;
    /**
     * One-shot flag. When set, the next onStop call clears it and returns before rebuilding the
     * screen.
     */
    private boolean pendingBind;
    /**
     * When true, onStop keeps the previous topupItems and hasStoredCards, and setLoading skips
     * loading stored cards.
     */
    private boolean skipMethodLoad;
    private TopupConfiguration topupConfiguration;
    private List<Quantity> amounts;
    /**
     * Once true, onStop stops requesting predefined amounts.
     */
    private boolean amountsLoaded;
    /**
     * Filled only by loadPredefinedAmounts, so it stays null when predefined amounts are turned
     * off.
     */
    private List<TopupCategoryConfig> categoryConfigs;
    private List<TopupItem> topupItems;

    /**
     * Display texts of the predefined amounts, handed to the view as they are; null until a
     * successful amounts response with a non-null amount list.
     */
    private List<String> amountTexts;

    public TopUpPresenter(Activity activity, IView view) {
        super(view);
        this.activity = activity;
        this.view = (ITopUpView) view;
        changeToolbarTitleRes(R.string.topup_title, this.activity);
        pendingBind = false;
    }

    /**
     * Null until onStop has loaded the configuration, or when the configuration has no visibility
     * map.
     */
    @Override
    public Map<String, Boolean> getTopUpOptions() {
        if (topupConfiguration != null && topupConfiguration.getTopUpOptionalMessageVisibility() != null) {
            return topupConfiguration.getTopUpOptionalMessageVisibility();
        }
        return null;
    }

    @Override
    public List<TopupItem> getTopupItems() {
        return topupItems;
    }

    /**
     * False until onStop has loaded topupConfiguration.
     */
    @Override
    public boolean isTopUpAvailable() {
        if (topupConfiguration != null) {
            return topupConfiguration.isTopUpWebViewAmountVisibility();
        }
        return false;
    }

    @Override
    public void setSkipMethodLoad(boolean enable) {
        skipMethodLoad = enable;
    }

    @Override
    public void confirmTopUp(String msisdn, String voucherPin, String voucherAmount) {
        // The order msisdn, voucher PIN, amount is the contract the web-view presenter relies on
        // when it reads topUpArgs[0], [1] and [2].
        String[] topUpAdditionalData = new String[3];

        topUpAdditionalData[0] = msisdn;
        topUpAdditionalData[1] = voucherPin;
        topUpAdditionalData[2] = voucherAmount;
        Bundle bundle = new Bundle();
        bundle.putStringArray("topUpAdditionalData", topUpAdditionalData);
        Session.getInstance().setProfileLoaded(true);

        if (Session.getInstance().getResponse().currencyCode != null) {
            // voucherAmount must parse as a double, or parseDouble throws NumberFormatException;
            // the cast to long drops the fraction, so "12.75" is tracked as 12.
            LocalyticsEvents.getInstance().trackTopUp((long) Double.parseDouble(voucherAmount), Session.getInstance().getResponse().currencyCode, "creditCard");
        } else {
            // Without a currency code in the session response, the configured currency symbol is
            // tracked instead.
            LocalyticsEvents.getInstance().trackTopUp((long) Double.parseDouble(voucherAmount), CommonConfiguration.getInstance(activity).getCurrencySymbol(), "creditCard");
        }
        ((UnifiedApp) activity.getApplication()).getBus().post(new NavigationEvent(bundle, NavigationConstants.TOPUP_WEBVIEW_SCREEN));
    }

    /**
     * Requests the top-up config for the current account; the view is touched only after a
     * successful response with a view still attached.
     */
    public void loadPredefinedAmounts() {

        final Account currentAccount = Session.getInstance().getCurrentAccount();
        new PredefinedAmountsRequest(activity, new Response.Listener<TopUpConfigResponse>() {
            @Override
            public void onResponse(final TopUpConfigResponse response) {

                TopUpPresenter.this.hideLoadingIndicator();

                if (response.isStatusSuccess() && view != null) {
                    // The response is also pushed into the shared Session, so later readers of
                    // Session.getInstance().getResponse() see this config.
                    Session.getInstance().updateResponse(response);
                    amounts = response.getTopupConfig().getAmounts();
                    categoryConfigs = response.getTopupConfig().getTopupCategoryConfig();

                    if (amounts != null) {
                        amountTexts = new ArrayList<>();
                        for (Quantity item : amounts) {
                            if (item.getText() != null || !StringUtils.isNullOrEmpty(item.getText()))
                                amountTexts.add(item.getText());
                        }
                    }
                    // Must be set before onStop runs again. Otherwise that pass would still see
                    // false and start another request, repeating for as long as predefined amounts
                    // are enabled.
                    amountsLoaded = true;
                    TopUpPresenter.this.onStop();
                } else {
                    // An unsuccessful status, or a detached view, goes to the base class handler
                    // and leaves amountsLoaded false, so a later bind pass asks again.
                    handleResponseStatus(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                hideLoadingIndicator();
                handleRequestError(error);
            }
        }, currentAccount).execute();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (pendingBind) {
            pendingBind = false;
            return;
        }

        L.logTaggedMessage(TopUpPresenter.class.getSimpleName(), ".bind()");

        topupConfiguration = TopupConfiguration.getInstance(activity);
        commonConfiguration = CommonConfiguration.getInstance(activity);

        // Read before the method list so the mask logic below can branch on the account type.
        Account account = this.getAccount();

        // With skipMethodLoad set, topupItems and hasStoredCards keep whatever the previous full
        // pass left.
        if (!skipMethodLoad
        ) {
            topupItems = new ArrayList<>();
            hasStoredCards = true;
            // Only enabled methods are listed; the stored-cards check runs on every method,
            // enabled or not.
            for (TopupItem topupItem : topupConfiguration.getTopupMethods()
            ) {
                if (topupItem.isEnable()) {
                    topupItems.add(topupItem);
                }
                if (topupItem.getKey().equals("key_topup_stored_credit_cards") && !topupItem.isEnable()) {
                    hasStoredCards = false;
                }
            }
        }

        // Built fresh on each pass from categoryConfigs, so it is empty until the amounts response
        // has arrived.
        List<TopupItem> dataset = new ArrayList<>();
        if (categoryConfigs != null) {
            for (TopupCategoryConfig item :
                    categoryConfigs) {
                TopupItem topupItem = new TopupItem();
                topupItem.setTitle(item.getCategoryName());
                topupItem.setKey(item.getTypeKey());
                dataset.add(topupItem);
            }
        }

        // Starts the request at most once per successful load; the response handler sets
        // amountsLoaded before calling back into this method.
        if (!amountsLoaded) {
            if (topupConfiguration != null) {
                if (topupConfiguration.isUsePredefinedTopupAmounts()) {
                    loadPredefinedAmounts();
                }
            }
        }

        // When dataset is empty the view is not updated at all, which is the usual outcome of the
        // first pass.
        if (!dataset.isEmpty()) {
            // Puts a "select topup method" placeholder first unless the first category key already
            // equals that string, ignoring case.
            if (!dataset.get(0).getKey().equalsIgnoreCase(activity.getString(R.string.select_topup_method))) {
                TopupItem item = new TopupItem();
                item.setTitle(activity.getString(R.string.select_topup_method));
                item.setKey(activity.getString(R.string.select_topup_method));
                dataset.add(0, item);
            }

            String lineNumberMask = commonConfiguration.getLineMask();
            // Custom masks apply only to these four account types; any other type, or a missing
            // account, keeps the configured line mask.
            if (account != null && account.typeKey != null && (account.typeKey.equalsIgnoreCase("postpaid") ||
                    account.typeKey.equalsIgnoreCase("prepaid") ||
                    account.typeKey.equalsIgnoreCase("hybrid") || account.typeKey.equalsIgnoreCase("fixed"))) {


                // Assumes msisdn is non-null for these account types, otherwise length() throws.
                int length = account.msisdn.length();
                L.logTaggedMessage(TAG, length + "");
                // Numbers longer than 10 digits get a built-in international mask; an 11-digit
                // number gives "+# (###) ###-####".
                if (length > 10) {
                    int mask = 16;
                    String msisdnDefaultMask = "# (###) ###-####";
                    if (length > 11) {
                        // prefix the default mask with one placeholder per extra digit
                        int prefixLength = length - (mask - msisdnDefaultMask.replace("#", "").length());
                        msisdnDefaultMask = "";
                        for (int i = 0; i < prefixLength; i++) {
                            msisdnDefaultMask += "#";
                        }
                        msisdnDefaultMask = msisdnDefaultMask + "# (###) ###-####";
                    }
                    lineNumberMask = "+" + msisdnDefaultMask;


                } else if (length == lineNumberMask.replaceAll("[()\\s-]+", "").length()) {
                    lineNumberMask = commonConfiguration.getLineMask();
                } else if (length == 10) {
                    // A 10-digit number that the configured mask does not fit uses this built-in
                    // mask; shorter numbers that don't fit keep the configured mask unchanged.
                    lineNumberMask = "(###) ###-####";
                }

                view.showTopupMethods(dataset, lineNumberMask, amountTexts);

                // The account's own number is prefilled with the same mask used for the method
                // list.
                view.showMsisdn(account.msisdn, lineNumberMask);
                if (topupConfiguration != null && topupConfiguration.isAllowOnlySelfTopUp()) {
                    view.showSelfTopUpOnly();
                }
            } else
            {
                view.showTopupMethods(dataset, lineNumberMask, amountTexts);
            }


        }

    }

    @Override
    public void validateTopUp(String msisdn, String voucherPin, String voucherAmount) {

        view.showProgress();
        // The line mask is read here only to decide whether the typed number still carries mask
        // characters that must be removed before sending.
        String lineMask = commonConfiguration.getLineMask();

        if (commonConfiguration != null && !TextUtils.isEmpty(lineMask)) {
            msisdn = MaskedUtils.unmask(msisdn);
        }

        new TopupByVoucherRequest(activity, new Response.Listener<com.teldenex.umw.response.Response>() {
            @Override
            public void onResponse(com.teldenex.umw.response.Response response) {
                TopUpPresenter.this.hideLoadingIndicator();
                if (response.isStatusSuccess() && view != null) {
                    view.showSuccess(buildSuccessModel(response));
                    // Analytics fire only for a positive amount, so logVoucherAmount never sees a
                    // zero or negative value from this path.
                    if (response.getVoucherAmount() != null && response.getVoucherAmount().getLongNumeric() > 0) {
                        logVoucherAmount(response.getVoucherAmount());
                    }
                } else {
                    handleResponseStatus(response);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                hideLoadingIndicator();
                handleRequestError(error);
            }
        }, msisdn, voucherPin, voucherAmount).execute();
    }


    /**
     * Only the key named by R.string.key_credit_card_use_stripe is handled; any other method, or a
     * null one, does nothing, and positionSelected is not used.
     */
    @Override
    public void applyTopUp(String amount, KeyValuePair topupMethod, int positionSelected) {
        if (topupMethod != null && topupMethod.key.equals(activity.getString(R.string.key_credit_card_use_stripe))) {
            NavigationEvent navigationEvent = new NavigationEvent();
            // The first event passes the current view as REMOVE_SELF data, then a second event
            // opens the card payment screen with the amount.
            navigationEvent.setActionId(NavigationConstants.REMOVE_SELF);
            navigationEvent.setGenericData(view);
            ((UnifiedApp) activity.getApplicationContext()).getBus().post(navigationEvent);

            Bundle bn = new Bundle();
            bn.putString("navigationID", "key_sidebar_bill");
            bn.putString("topup_amount", amount);
            ((UnifiedApp) activity.getApplicationContext()).getBus().post(new NavigationEvent(bn, NavigationConstants.CARD_PAYMENT_PARTIAL_BILLS));
        }

    }

    /**
     * Returns null only for a null response; otherwise the title falls back to a default string
     * when the server sends no user message.
     */
    private SuccessModel buildSuccessModel(com.teldenex.umw.response.Response response) {
        if (response != null) {

            SuccessModel successModel = new SuccessModel();
            successModel.setSuccess(true);

            if (response.getStatusUserMessage() != null && !StringUtils.isNullOrEmpty(response.getStatusUserMessage()))
                successModel.setTitle(response.getStatusUserMessage());
            else
                successModel.setTitle(activity.getString(R.string.defautl_topup_success_message));

            successModel.setSubtitle(activity.getString(R.string.key_top_up_type, activity.getString(R.string.key_topup_voucher)));


            if (response.getVoucherAmount() != null)
                successModel.setMessage(activity.getString(R.string.key_top_up_amount_paid, response.getVoucherAmount().getText()));


            if (response.getAccounts() != null && !response.getAccounts().isEmpty()) {
                // Takes the balance of whichever account the map iterator yields first, so with
                // several accounts the choice follows the map's iteration order.
                final Iterator<Map.Entry<String, Account>> iterator = response.getAccounts().entrySet().iterator();
                Map.Entry<String, Account> entry = iterator.next();
                Account account =  entry.getValue();
                if(account.balances != null && !account.balances.isEmpty() && account.balances.get(0) != null){
                    successModel.setButtonText(activity.getString(R.string.key_current_balance, account.balances.get(0).text));
                }
            }


            // successInformation is the number stored by submitTopUp, so the footer appears only
            // after that method has run.
            if (!StringUtils.isNullOrEmpty(successInformation))
                successModel.setFooter(activity.getString(R.string.key_top_up_success_information, successInformation));

            return successModel;
        }

        return null;
    }

    @Override
    public void submitTopUp(String msisdn, String voucherPin, String voucherAmount) {

        // Kept for the success footer built later in buildSuccessModel.
        this.successInformation = msisdn;
        // topupConfiguration is set by onStop, so this must not run before the first bind pass.
        if (topupConfiguration.isTopupConfirmation()) {
            view.showVoucherConfirmation(msisdn, voucherPin, voucherAmount);
            Session.getInstance().setProfileLoaded(true);
        } else {
            LocalyticsEvents.getInstance().trackConfiguredEvent("top_up_initiated_voucher", activity, null);
            validateTopUp(msisdn, voucherPin, voucherAmount);
        }
    }

    private void logVoucherAmount(Quantity voucherAmmount) {
        // With no currency code the event is tracked with "not available" for both currency and
        // method.
        if (voucherAmmount.getLongNumeric() <= 0 || voucherAmmount.currencyCode == null || StringUtils.isNullOrEmpty(voucherAmmount.currencyCode)) {
            LocalyticsEvents.getInstance().trackTopUp(voucherAmmount.getLongNumeric(), "not available", "not available");
        } else {
            LocalyticsEvents.getInstance().trackTopUp(voucherAmmount.getLongNumeric(), voucherAmmount.currencyCode, "voucher");
        }
    }

    @Override
    public void checkContactsPermission() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            view.requestContactsPermission();
        } else {
            view.onContactsPermissionGranted();
        }
    }

    @Override
    public void setSkipNextBind(boolean enable) {
        this.pendingBind = enable;
    }

    @Override
    public void setLoading(final boolean isLoading) {
        super.setLoading(isLoading);
        // Runs a bind pass before the stored-card check, so hasStoredCards reflects the current
        // config.
        onStop();

        if (hasStoredCards && !skipMethodLoad) {
            // The view passed to this presenter must also implement ICreditCardsListView, or this
            // cast throws ClassCastException.
            CreditCardsListPresenter creditCardsListPresenter = new CreditCardsListPresenter(activity, (CreditCardsListPresenter.ICreditCardsListView) view);
            creditCardsListPresenter.setLoading(false); // force loading stored credit cards as the part of the Top up option
        }

        changeToolbarTitleRes(R.string.topup_title, activity);
    }

    /**
     * Implemented by the top-up screen; the presenter casts its IView to this type in the
     * constructor.
     */
    public interface ITopUpView extends IView {

        void requestContactsPermission();

        void onContactsPermissionGranted();

        void showMsisdn(String msisdn, String lineNumberMask);

        void showVoucherConfirmation(String msisdn, String voucherPin, String voucherAmount);

        void showTopupMethods(List<TopupItem> topupMethods, String lineNumberMask, List<String> amountTexts);

        void showSelfTopUpOnly();

        void showSuccess(SuccessModel successModel);
    }
}
