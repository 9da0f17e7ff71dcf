/*
 * Drives the balance-transfer form: it fills the form from configuration and saved preferences,
 * picks contacts, submits the transfer and builds the success screen. onStart calls onStop, which
 * on its first run with a live view reads GiftPaymentConfiguration and CommonConfiguration into
 * fields, restores the last saved name, number and amount, and pushes them to the view in one
 * setFormState call. transferBalance reads commonConfig, so it expects that bind step to have run
 * first. On a successful transfer, saveTransferDetails writes the details to AppPreferences, where
 * the next bind reads them back, and the view gets a SuccessModel built from the response.
 */
package com.teldenex.unified.ui.presenters;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.Account;
import com.teldenex.umw.model.Balance;
import com.teldenex.umw.model.Quantity;
import com.teldenex.umw.response.BalanceTransferConfigResponse;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.service.BalanceTransferConfigRequest;
import com.teldenex.unified.data.service.BalanceTransferRequest;
import com.teldenex.unified.global.AppPreferences;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.configuration.Gift.GiftPaymentConfiguration;
import com.teldenex.unified.ui.configuration.common.CommonConfiguration;
import com.teldenex.unified.ui.interfaces.presenters.IGiftPaymentPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.SuccessItem;
import com.teldenex.unified.ui.viewmodel.SuccessModel;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.MaskedUtils;
import com.teldenex.unified.utils.StringUtils;
import com.teldenex.unified.navigation.NavigationConstants;

public class GiftPaymentPresenter extends BasePresenter implements IGiftPaymentPresenter {

    private Activity activity;
    private AppPreferences preferences;
    /**
     * Recipient name, empty until setTransferContact or a bind with a saved name fills it;
     * saveTransferDetails persists this field rather than a parameter.
     */
    private String transferName;
    private String transferAmount;
    private String transferNumber;
    private GiftPaymentConfiguration giftConfig;
    private CommonConfiguration commonConfig;
    private boolean hasPaymentMethod;
    private boolean hasSummary;
    private boolean hasExplanation;
    private boolean hasSecondaryButton;
    private boolean hasBalanceTransferWarning;
    /**
     * Set at the end of the first full bind in onStop; while true, onStop returns before reloading
     * configuration or resetting the form fields.
     */
    private boolean bound;

    public GiftPaymentPresenter(Activity activity, IGiftPaymentView view) {
        super(view);
        this.activity = activity;
        this.view = view;
        changeToolbarTitleRes(R.string.credit_transfer, activity);
        preferences = AppPreferences.getInstance(this.activity);
        transferName = "";
        transferNumber = "";
    }

    @Override
    public void pickContact() {

        // Without READ_CONTACTS the view is only asked to request it; the picker opens only when
        // the permission is already granted.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ((IGiftPaymentView) view).requestContactsPermission();
        } else {
            ((IGiftPaymentView) view).showContactPicker();
        }
    }

    @Override
    public void cancel() {
        // Posts a REMOVE_SELF navigation event with the view itself as its data, on the
        // application's bus.
        NavigationEvent event = new NavigationEvent();
        event.setActionId(NavigationConstants.REMOVE_SELF);
        event.setGenericData(view);

        ((UnifiedApp) activity.getApplicationContext()).getBus().post(event);
    }

    @Override
    public void transferBalance(String recipientNumber, final String amount) {
        String maskFormat = commonConfig.getLineMask();
        String unmaskedNumber = recipientNumber;
        // The number is unmasked only when a line mask is configured; with no mask it is sent
        // exactly as passed in.
        if (commonConfig != null && !TextUtils.isEmpty(maskFormat)) {
            unmaskedNumber = MaskedUtils.unmask(recipientNumber);
        }

        showLoadingIndicator();
        new BalanceTransferRequest(activity, new Response.Listener<com.teldenex.umw.response.Response>() {
            @Override
            public void onResponse(com.teldenex.umw.response.Response response) {
                hideLoadingIndicator();
                // updateResponse runs before buildSuccessModel, which reads the session's current
                // account for its balance item.
                if (response.isStatusSuccess()) {
                    Session.getInstance().updateResponse(response);
                    showSoftUpdateMessage(response);
                    // Saves the number as passed in, still masked, not the unmasked number sent in
                    // the request.
                    saveTransferDetails(amount, recipientNumber);
                    LocalyticsEvents.getInstance().trackConfiguredEvent("balance_transfer_complete", activity, null);
                    Session.getInstance().setProfileLoaded(true);
                    ((IGiftPaymentView) view).clearPendingLine();
                    ((IGiftPaymentView) view).showSuccess(buildSuccessModel(response, amount));
                } else {
                    // A failed status goes to the shared handler; the pending line is cleared on
                    // both the success and failure branches.
                    handleResponseStatus(response);
                    ((IGiftPaymentView) view).clearPendingLine();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoadingIndicator();
                // A network error only hides the loader and delegates; clearPendingLine is not
                // called on this path.
                handleRequestError(error);
            }
        },

                /* Gift card No. */
                unmaskedNumber,

                /* Amount */
                amount).execute();
    }

    /**
     * Persists the last transfer so the next bind can prefill the form. The name comes from the
     * field, while number and amount come from the arguments, and save() runs after all three
     * puts.
     */
    public void saveTransferDetails(String transferAmount, String transferNumber) {
        preferences.putValue("balanceTransferName", this.transferName);
        preferences.putValue("balanceTransferNumber", transferNumber);
        preferences.putValue("balanceTransferAmount", transferAmount);
        preferences.save();
    }

    /**
     * Run only when the transfer-warning flag is set. The response body is not applied to the view
     * here; only a failed status or a null view is routed to handleResponseStatus.
     */
    public void loadTransferConfig() {
        view.showProgress();
        new BalanceTransferConfigRequest(activity, new Response.Listener<BalanceTransferConfigResponse>() {
            @Override
            public void onResponse(BalanceTransferConfigResponse response) {
                hideLoadingIndicator();
                if (!response.isStatusSuccess() || null == view) {
                    handleResponseStatus(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoadingIndicator();
                handleRequestError(error);
            }
        }).execute();
    }

    @Override
    public void onStop() {
        super.onStop();

        if (bound) {
            return;
        }
        L.logTaggedMessage(GiftPaymentPresenter.class.getSimpleName(), ".bind()");
        // A null view ends the bind before bound is set, so the next start tries the whole bind
        // again.
        if (view == null) {
            L.logMessage("bind() called after onStop(). Ignoring.");
            return;
        }


        // Load config and update the view as required

        giftConfig = GiftPaymentConfiguration.getInstance(activity);
        commonConfig = CommonConfiguration.getInstance(activity);
        String maskFormat = commonConfig.getLineMask();

        hasPaymentMethod = giftConfig.getHasPaymentMethod();
        hasSummary = giftConfig.getHasSummary();
        hasExplanation = giftConfig.getHasExplanation();
        hasSecondaryButton = giftConfig.getHasSecondaryButton();
        hasBalanceTransferWarning = giftConfig.getHasBalanceTransferWarning();
        // Both values come from the keys saveTransferDetails writes, so a completed transfer
        // prefills the next form.
        transferName = AppPreferences.getInstance(activity).getValue("balanceTransferName");
        transferNumber = AppPreferences.getInstance(activity).getValue("balanceTransferNumber");

        boolean isDefaultTransferName = false;
        // Local copy that shadows the field. When no name is saved it falls back to the number,
        // and isDefaultTransferName tells the view the shown name is really the number. Example:
        // no saved name and number 12345 give a shown name of 12345 and a flag of true, while the
        // field stays empty.
        String transferName = this.transferName;


        if (StringUtils.isNullOrEmpty(this.transferName)) {
            isDefaultTransferName = true;
            transferName = this.transferNumber;
        }
        transferAmount = AppPreferences.getInstance(activity).getValue("balanceTransferAmount");

        // With no saved amount, the configured default amount is used instead.
        if (StringUtils.isNullOrEmpty(transferAmount)) {
            transferAmount = giftConfig.getDefaultTransferAmount();

        }

        if (!StringUtils.isNullOrEmpty(transferAmount)) {
            // Keeps only digits, dots and commas, then prefixes the configured currency symbol.
            // Example: a stored "10.50 x" becomes "10.50", and with symbol "$" the form shows
            // "$10.50".
            transferAmount = transferAmount.replaceAll("[^\\d\\.,]", "");
            transferAmount = commonConfig.getCurrencySymbol() + transferAmount;

        }

        ((IGiftPaymentView) view).setFormState(hasPaymentMethod, hasSummary, hasExplanation, hasSecondaryButton, maskFormat, transferName, transferNumber, transferAmount, isDefaultTransferName);

        // Only the warning flag triggers the config request; the other flags only shape the form.
        if (hasBalanceTransferWarning) {
            loadTransferConfig();
        }

        if (hasSummary) {
            // Summary text carries the current account number, masked with the line mask
            Account account = Session.getInstance().getCurrentAccount();
            String summary = activity.getString(R.string.gift_payment_summary, MaskedUtils.formatWithMask(account.msisdn, maskFormat));

            ((IGiftPaymentView) view).showSummary(summary);
        }

        bound = true;
    }

    /**
     * Returns null for a null response. The title is the server's user message or a default
     * string, and the subtitle shows the currency symbol with the amount as entered.
     */
    private SuccessModel buildSuccessModel(com.teldenex.umw.response.Response response,
                                           String giftCardAmount) {
        if (response != null) {
            SuccessModel model = new SuccessModel();
            model.setSuccess(true);

            if (!TextUtils.isEmpty(response.getStatusUserMessage())) {
                model.setTitle(response.getStatusUserMessage());
            } else {
                model.setTitle(activity.getString(R.string.defautl_topup_success_message));
            }

            // The account is looked up in this response by the session's selected key. Only the
            // first balance's text is used, and the message stays unset when the account, its
            // balances or that text is missing.
            Account account = response.getAccountForKey(Session.getInstance().getSelectedAccountKey());

            if (account != null && account.balances != null && account.balances.size() > 0) {
                Balance balance = account.balances.get(0);
                if (balance.text != null) {
                    model.setMessage(activity.getString(R.string.key_current_balance, response.getAccountForKey(Session.getInstance()
                            .getSelectedAccountKey()).balances.get(0).text));
                }
            }

            if (giftCardAmount != null && !StringUtils.isNullOrEmpty(giftCardAmount)) {
                String curencySymbol = CommonConfiguration.getInstance(activity).getCurrencySymbol();
                model.setSubtitle(activity.getString(R.string.key_balance_transfer_amount, curencySymbol, giftCardAmount));
            }

            // A second balance source, the session's current account, which transferBalance
            // updates with this response beforehand. Its first entry becomes the single success
            // item.
            Account currentAccount = Session.getInstance().getCurrentAccount();
            if (currentAccount != null && currentAccount.balances != null && !currentAccount.balances.isEmpty()) {

                Quantity quantity = currentAccount.balances.get(0);
                if (quantity != null) {
                    SuccessItem successItem = new SuccessItem();
                    successItem.setLabel(activity.getString(R.string.balance_transfer_item_subtitle));
                    successItem.setValue(quantity.text);
                    model.getItems().add(successItem);
                }
            }

            return model;
        }

        return null;
    }

    /**
     * Replaces the held name and number. Only the name is read back, by saveTransferDetails; the
     * saved number comes from transferBalance's argument.
     */
    @Override
    public void setTransferContact(String name, String number) {
        transferName = name;
        transferNumber = number;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart delegates the bind to onStop. The bound flag keeps repeated starts from
        // reloading the form.
        onStop();
    }

    /**
     * Screen contract for this presenter. setFormState receives every form flag and prefilled
     * value at once during bind, and clearPendingLine follows every response that carries a
     * status.
     */
    public interface IGiftPaymentView extends IView {

        void setFormState(boolean hasPaymentMethod, boolean hasSummary, boolean hasExplanation,
                          boolean hasSecondaryButton, String maskFormat, String transferName, String transferNumber,
                          String transferAmount, boolean isDefaultTransferName);

        void showSummary(String message);

        void requestContactsPermission();

        void showContactPicker();

        void showSuccess(SuccessModel successModel);

        void clearPendingLine();
    }
}
