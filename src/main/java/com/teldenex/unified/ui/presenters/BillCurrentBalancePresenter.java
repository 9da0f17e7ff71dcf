/*
 * Loads the selected account's bill history from the network, stores it in the shared Session, and
 * turns it into a list of configured cards for the view: current bill, unbilled amount, bill
 * history and payment history. onStart shows progress and calls loadBillHistory. On success,
 * handleBillResponse updates Session and either builds the cards at once or first fetches payment
 * history, whose callbacks then build them. onStop builds the cards: it reads only Session and
 * picks the card types listed in BillConfiguration for the account's typeKey. Button and row
 * clicks post navigation events through the application object or its bus, or hand bills to the
 * download presenter. buildBillHistoryCard sets the showBillDetailWebView field, which
 * openBillByKey reads on later clicks.
 */
package com.teldenex.unified.ui.presenters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.Account;
import com.teldenex.umw.model.Balance;
import com.teldenex.umw.model.Bill;
import com.teldenex.umw.model.NonUnifiedField;
import com.teldenex.umw.model.Payment;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.service.BillHistoryRequest;
import com.teldenex.unified.data.service.BillPaymentHistoryRequest;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.NavigationConstants;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.configuration.Bill.BillConfiguration;
import com.teldenex.unified.ui.configuration.Bill.ListItemConfig;
import com.teldenex.unified.ui.configuration.Home.Arg;
import com.teldenex.unified.ui.configuration.Home.Card;
import com.teldenex.unified.ui.configuration.Home.HomeConfiguration;
import com.teldenex.unified.ui.interfaces.IRefreshListener;
import com.teldenex.unified.ui.interfaces.presenters.IBillCurrentBalancePresenter;
import com.teldenex.unified.ui.interfaces.presenters.IBillDownloadPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.BillHistoryItem;
import com.teldenex.unified.ui.viewmodel.BillPaymentHistoryItem;
import com.teldenex.unified.ui.viewmodel.CardEx;
import com.teldenex.unified.ui.viewmodel.HomeFragmentModel;
import com.teldenex.unified.ui.widgets.BaseCardData;
import com.teldenex.unified.ui.widgets.Bill.BillHistoryCardData;
import com.teldenex.unified.ui.widgets.Bill.BillPaymentHistoryCardData;
import com.teldenex.unified.ui.widgets.Bill.LastBillCardData;
import com.teldenex.unified.ui.widgets.ButtonItem;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BillCurrentBalancePresenter extends BasePresenter implements IBillCurrentBalancePresenter, IRefreshListener {

    /**
     * Tag for the per-card-type log messages written while onStop builds cards.
     */
    private static final String TAG = "BillCurrentBalancePresenter";
    /**
     * Used for strings, cast to Activity for BillConfiguration, and its application context cast
     * to UnifiedApp. It must therefore be an Activity whose application is a UnifiedApp, or those
     * casts throw.
     */
    private Context context;
    /**
     * Receives PDF downloads from downloadBill and the image open request from the
     * key_last_invoice button.
     */
    private IBillDownloadPresenter downloadPresenter;
    /**
     * Set from the list item config while rows of the bill history card are built. openBillByKey
     * reads it to choose between the web detail screen and the native detail screens. It stays
     * false until at least one history row has been built.
     */
    private boolean showBillDetailWebView;
    /**
     * Refilled by buildBillHistoryCard with each bill its loop visits, whether or not that bill
     * ends up as a row.
     */
    private List<Bill> bills;
    /**
     * Hold the buttons of the last card with data that onStop processed; each such card overwrites
     * them.
     */
    private ButtonItem primaryButton;
    private ButtonItem secondaryButton;

    /**
     * Callbacks beyond IView that this presenter needs. The view field is cast to this type
     * wherever they are used, so the view given to the constructor must implement it.
     */
    public interface IViewBillCurrentBalance extends IView {
        void showBillCards(HomeFragmentModel model);
        void showBillNotFound();
        void hideProgress();
    }

    /**
     * Only stores collaborators; nothing is requested until onStart or refresh.
     */
    public BillCurrentBalancePresenter(Context context, IViewBillCurrentBalance view, IBillDownloadPresenter downloadPresenter) {
        super(view);
        this.context = context;
        this.view = view;
        this.downloadPresenter = downloadPresenter;
    }

    private Context getContext() {
        return context;
    }

    /**
     * Builds the unbilled card from Session's unbilled Balance. Its text becomes the first line,
     * and its description, or a default string when the description is null, becomes the only
     * extra line. With no unbilled balance it returns an empty but non-null card data, so onStop
     * still adds this card and wires its buttons.
     */
    private LastBillCardData buildUnbilledCardData() {

        LastBillCardData data = new LastBillCardData();

        Balance unbilledPayment = Session.getInstance().getResponse().getUnbilled();

        if (unbilledPayment != null) {

            String amount = unbilledPayment.text;
            String text = unbilledPayment.description;

            data.setCardTitle(getContext().getString(R.string.unbill_invoice_card_title));
            data.setLineItem1(amount);

            ArrayList<String> additionalLines = new ArrayList<>();

            if (text != null) {
                additionalLines.add(text);
            } else {
                additionalLines.add(context.getString(R.string.unbilled_amount_text));
            }

            data.setAdditionalLines(additionalLines);
        }

        return data;
    }

    /**
     * Cards appear only after the request's callbacks reach onStop, so progress is shown first.
     */
    @Override
    public void onStart() {
        view.showProgress();
        loadBillHistory();
    }

    /**
     * Starts an asynchronous BillHistoryRequest. A success status hides the view's progress and
     * passes the response to handleBillResponse. A failed status resets the toolbar title, hides
     * the loading indicator and lets the base class report the status, without building cards. A
     * network error does the same through handleRequestError after hiding progress.
     */
    public void loadBillHistory() {
        new BillHistoryRequest(context, new Response.Listener<com.teldenex.umw.response.Response>() {

            @Override
            public void onResponse(com.teldenex.umw.response.Response response) {

                if (response.isStatusSuccess()) {

                    // The view field is read when the callback runs and can be null by then, so
                    // progress is hidden only when a view is still attached.
                    IView currentView = BillCurrentBalancePresenter.this.view;

                    if (currentView != null) {
                        ((IViewBillCurrentBalance) currentView).hideProgress();
                    }

                    handleBillResponse(response);
                } else {
                    // A failed status builds no cards; only the title and indicator are reset
                    // before the base class handles the status.
                    changeToolbarTitleRes(R.string.key_billsandpayments_title, context);
                    hideLoadingIndicator();
                    handleResponseStatus(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (BillCurrentBalancePresenter.this.view == null) {
                    L.logMessage("bind() called after onStop(). Ignoring.");    // This means that onStop() was called before an async callback.
                    return;
                }

                changeToolbarTitleRes(R.string.key_billsandpayments_title, context);

                ((IViewBillCurrentBalance) BillCurrentBalancePresenter.this.view).hideProgress();
                hideLoadingIndicator();
                handleRequestError(error);
            }
        }).execute();
    }

    /**
     * Fetches payment history asynchronously. Only a success status stores the response in
     * Session. Success, failed status and network error all hide the indicator and call onStop, so
     * cards are built in each case. The payment history card is dropped when Session holds no
     * payments.
     */
    public void loadPaymentHistory() {
        new BillPaymentHistoryRequest(context, new Response.Listener<com.teldenex.umw.response.Response>() {

            @Override
            public void onResponse(com.teldenex.umw.response.Response response) {

                if (response.isStatusSuccess()) {
                    Session.getInstance().updateResponse(response);
                    hideLoadingIndicator();
                    onStop();
                } else {
                    hideLoadingIndicator();
                    onStop();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoadingIndicator();
                onStop();
            }
        }).execute();
    }

    /**
     * Reruns the full load from the bill history request. Unlike onStart, it does not call
     * showProgress first.
     */
    @Override
    public void refresh() {
        loadBillHistory();
    }

    /**
     * After the base class's onStop, this builds the cards. It reads bills and account from
     * Session, looks up the card list configured for the account's typeKey, and builds data for
     * each known card type. A card reaches the view only when its data is non-null, and its
     * configured buttons get click listeners and navigation bindings. Card types not matched by
     * the switch get no data and are skipped.
     */
    @Override
    public void onStop() {

        super.onStop();

        if (view == null) {
            L.logMessage("bind() called after onStop(). Ignoring.");    // This means that onStop() was called before an async callback.
            return;
        }

        changeToolbarTitleRes(R.string.key_billsandpayments_title, context);

        final Account account = getAccount();

        // Check if the user has a bill
        List<Bill> bills = Session.getInstance().getBillsForSelectedAccount();
        // With no bills, only the keyboard is hidden and showBillCards is not called. With bills
        // but no account, the default error is shown instead.
        if (bills == null || bills.isEmpty()) {
            if (view != null) {
                view.hideKeyboard();
            }
        } else if (account == null) {
            view.showDefaultError();
        } else {

            HomeFragmentModel model = new HomeFragmentModel();

            BillConfiguration config = BillConfiguration.getInstance((Activity) context);

            // getCards maps an account typeKey to its ordered card list. A typeKey with no entry
            // gives null, which the loop treats as an empty list, so an empty model is shown.
            List<Card> cards = config.getCards().get(account.typeKey);

            List<CardEx> cardsEx = new ArrayList<>(0);

            // Same Session call as bills above, so these size checks always pass in this branch.
            List<Bill> payments = Session.getInstance().getBillsForSelectedAccount();

            for (Card card : cards != null ? cards : new ArrayList<Card>(0)) {

                CardEx cardEx = new CardEx(card);

                switch (card.getCardType()) {
                    // "bill" and "last_bill" build the same card from the bill chosen by
                    // getCurrentBill.
                    case "bill":
                        L.logTaggedMessage(TAG, "BILL_CARD");

                        if (payments != null && payments.size() > 0) {
                            Bill billCurrent = getCurrentBill(bills);

                            cardEx.setCardData(buildLastBillCard(account, config, billCurrent));
                        }
                        break;
                    case "last_bill":
                        L.logTaggedMessage(TAG, "LAST_BILL_CARD");

                        if (payments != null && payments.size() > 0) {
                            Bill billCurrent = getCurrentBill(bills);

                            cardEx.setCardData(buildLastBillCard(account, config, billCurrent));
                        }
                        break;
                    case "unbilled_invoice":
                        L.logTaggedMessage(TAG, "UNBILLED_INVOICE_CARD");
                        // Never null, so this card is added even when there is no unbilled
                        // balance.
                        cardEx.setCardData(buildUnbilledCardData());

                        break;
                    case "bill_history":
                        L.logTaggedMessage(TAG, "BILL_HISTORY_CARD");

                        if (payments != null && payments.size() > 0) {
                            cardEx.setCardData(buildBillHistoryCard(account, config, card));
                        }
                        break;
                    case "payment_history":

                        L.logTaggedMessage(TAG, "BILL_PAYMENT_HISTORY_CARD");
                        // Null when Session has no payments, which leaves this card out.
                        cardEx.setCardData(buildPaymentHistoryCard(config));

                        break;
                }

                if (cardEx.getCardData() != null) {

                    final BaseCardData cardData = cardEx.getCardData();

                    // The configured Card's buttons are copied onto the data so the view can
                    // render them, and wired to handleButtonItemClick.
                    primaryButton = card.getPrimaryButton();
                    secondaryButton = card.getSecondaryButton();

                    cardData.setPrimaryButton(primaryButton);
                    cardData.setSecondaryButton(secondaryButton);

                    if (cardData.getPrimaryButton() != null) {
                        cardData.getPrimaryButton().setListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handleButtonItemClick(context, cardData.getPrimaryButton());
                            }
                        });
                    }

                    if (cardData.getSecondaryButton() != null) {
                        cardData.getSecondaryButton().setListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handleButtonItemClick(context, cardData.getSecondaryButton());
                            }
                        });
                    }
                    // bindButtonNavigation maps a button key to a click action; keys it does not
                    // know go to the base class.
                    if (cardEx.getPrimaryButton() != null) {
                        bindButtonNavigation(cardEx.getPrimaryButton(), (UnifiedApp) context.getApplicationContext());
                    }

                    if (cardEx.getSecondaryButton() != null) {
                        bindButtonNavigation(cardEx.getSecondaryButton(), (UnifiedApp) context.getApplicationContext());
                    }

                    cardsEx.add(cardEx);

                }

                // Runs for every bill_history card, with or without data, and requires the card to
                // have a primary button. That button's listener is set last and opens the bill
                // history screen.
                if (card.getCardType().equals("bill_history")) {
                    cardEx.getPrimaryButton().setListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NavigationEvent event = new NavigationEvent();
                            event.setActionId(NavigationConstants.BILL_HISTORY_SCREEN);
                            ((UnifiedApp) getContext().getApplicationContext()).postNavigationEvent(event);
                        }
                    });
                }
            }

            // Cards keep their configured order, minus those without data.
            model.setCards(cardsEx);

            ((IViewBillCurrentBalance) view).showBillCards(model);
        }
    }

    //download PDF
    public void downloadBill(String key) {

        // Looks the key up in Session's full bill map. A null or empty key, a missing key or a
        // null entry each end in showBillNotFound; otherwise the bill goes to the download
        // presenter as a PDF.
        Map<String, Bill> bills = Session.getInstance().getResponse().getBills();

        if (bills != null &&
                !TextUtils.isEmpty(key) &&
                bills.containsKey(key)) {
            Bill bill = bills.get(key);

            if (bill != null) {
                downloadPresenter.downloadBill(bill, "application/pdf");
            } else {
                ((IViewBillCurrentBalance) view).showBillNotFound();
            }
        } else {
            ((IViewBillCurrentBalance) view).showBillNotFound();
        }
    }

    /**
     * Opens the last bill activity for a given index.
     *
     * @param index : index of the item in the bill history to open.
     */
    private void openBillAtPosition(int index, String cardType) {

        // The index points into Session's bill list for the selected account; an out-of-range
        // index, including 0 on an empty list, is only logged. The key_bill_info_button calls this
        // with 0, so it opens the first bill as a last_bill click.
        List<Bill> bills = Session.getInstance().getBillsForSelectedAccount();

        if (bills == null || bills.isEmpty() || bills.size() <= index) {
            L.logFormattedMessage(BillCurrentBalancePresenter.class.getSimpleName(), "No bill for position : " + index);
        } else {
            Bill bill = bills.get(index);
            String key = bill.getKey();
            openBillByKey(key, cardType);
        }
    }

    /**
     * When the current account has a currentBillKey, the bill is looked up in Session's bill map.
     * A key absent from the map gives null, which buildLastBillCard turns into an empty card. With
     * no key, it falls back to the first element of the given list, which must then be non-empty.
     */
    private Bill getCurrentBill(List<Bill> bills) {
        if (StringUtils.isNullOrEmpty(Session.getInstance().getCurrentAccount().currentBillKey)) {
            return bills.get(0);
        } else {
            return Session.getInstance().getResponse().getBills().get(Session.getInstance().getCurrentAccount().currentBillKey);
        }
    }

    public void handleBillResponse(com.teldenex.umw.response.Response response) {

        // Stored first, because onStop and every card builder read only from Session.
        Session.getInstance().updateResponse(response);

        BillConfiguration config = BillConfiguration.getInstance((Activity) context);

        Account account = getAccount();

        // With a null account or a typeKey with no cards, no payment history request starts, so
        // onStop runs right away below.
        List<Card> cards = account != null ? config.getCards().get(account.typeKey) : null;

        boolean containsPaymentHistory = false;

        if (cards != null) {
            // Each payment_history card in the list starts its own payment history request. Each
            // of those requests rebuilds the cards through onStop when it completes.
            for (Card card : cards) {
                switch (card.getCardType()) {
                    case "payment_history":
                        containsPaymentHistory = true;

                        loadPaymentHistory();

                        break;
                }
            }
        }

        // With no payment_history card, the cards are built right here. Otherwise the payment
        // history callbacks call onStop, so the cards are built only after that request finishes.
        if (!containsPaymentHistory) {
            hideLoadingIndicator();
            onStop();
        }
    }

    /**
     * Opens the last bill activity for a given key.
     *
     * @param key : the key of the bill in the bill history to open.
     */
    private void openBillByKey(String key, String cardType) {

        // Resolves the key in Session's bill map and posts a navigation event. With
        // showBillDetailWebView set, it goes to the web detail screen with the key under
        // selected_bill_key. Otherwise it goes to a native screen with the key under
        // selected_bill. A null map or a null or empty key posts nothing; an unknown key is logged
        // and posts nothing.
        Map<String, Bill> bills = Session.getInstance().getResponse().getBills();

        if (bills != null &&
                !TextUtils.isEmpty(key)) {
            Bill bill = bills.get(key);

            if (showBillDetailWebView) {
                if (bill == null) {
                    L.logFormattedMessage(BillCurrentBalancePresenter.class.getSimpleName(), "No bill for key : " + key);
                } else {
                    Bundle data = new Bundle();
                    data.putString("selected_bill_key", bill.getKey());
                    UnifiedApp app = (UnifiedApp) context.getApplicationContext();
                    app.getBus().post(new NavigationEvent(data, NavigationConstants.BILL_DETAILS_WEB_SCREEN));
                }

            } else if (bill == null) {
                L.logFormattedMessage(BillCurrentBalancePresenter.class.getSimpleName(), "No bill for key : " + key);
            } else {
                final Bundle data = new Bundle();
                data.putString("selected_bill", bill.getKey());
                BillConfiguration config = BillConfiguration.getInstance((Activity) context);

                // The top-up web view wins over custom details. Both apply only to last_bill
                // clicks; every other case posts action BILL_DETAILS_SCREEN with the selected bill key.
                if (config.isShowTopUpWebView() && cardType.equalsIgnoreCase("last_bill")) {
                    ((UnifiedApp) context.getApplicationContext()).getBus().post(new NavigationEvent(NavigationConstants.CUSTOM_BILL_PAYMENT_SCREEN));
                } else if (config.isShowCustomDetails() && cardType.equalsIgnoreCase("last_bill")) {
                    ((UnifiedApp) context.getApplicationContext()).getBus().post(new NavigationEvent(data, NavigationConstants.ITEMIZED_BILL_DETAILS));
                } else
                    ((UnifiedApp) context.getApplicationContext()).getBus().post(new NavigationEvent(data, NavigationConstants.BILL_DETAILS_SCREEN));
            }
        }
    }

    /**
     * Builds the last bill card for one bill. A null bill gives empty, non-null card data, which
     * onStop still shows. Extra lines come from the fieldKey arg of the account's card list,
     * followed by each additional field of the bill.
     */
    @SuppressLint("StringFormatInvalid")
    LastBillCardData buildLastBillCard(Account account, BillConfiguration config, Bill bill) {

        LastBillCardData data = new LastBillCardData();

        if (bill != null) {
            data.setCardTitle(getContext().getString(R.string.last_bill_card_title));
            data.setButton1Title(getContext().getString(R.string.last_bill_card_button1));
            data.setButton2Title(getContext().getString(R.string.key_balances_paymentsettings));

            // Overdue bills show the overdue amount when present. Other bills still prefer a non-null
            // overdue amount text and fall back to the regular amount only when it is missing.
            if (bill.overdue && bill.overdueAmount != null) {

                data.setLineItem1(bill.overdueAmount.text);

            } else {
                if (bill.overdueAmount == null || bill.overdueAmount.text == null) {
                    data.setLineItem1(bill.amount.text);
                } else {
                    data.setLineItem1(bill.overdueAmount.text);
                }
            }

            ArrayList<String> additionalLines = new ArrayList<>();
            // Requires a current account, since getAccount() is dereferenced without a null check.
            String accountKey = getAccount().typeKey;

            if (config.getCards().get(accountKey) != null) {
                // Only the args of the first card in the account's list are searched, whatever
                // that card's type, so the fieldKey list must sit on that card.
                List<Arg> arg = config.getCards().get(accountKey).get(0).getArgs();
                List<String> listLastBill = new ArrayList<>();
                if (arg != null && !arg.isEmpty()) {
                    for (Arg item : arg) {
                        if (item.key.equalsIgnoreCase("fieldKey")) {
                            listLastBill = item.value;
                            break;
                        }
                    }
                }

                // Lines follow the fieldKey order, and other names are ignored. For fieldKey
                // [dueDate, amount], the due date line, present only when bill.date is set, comes
                // before the balance due line.
                for (String str : listLastBill) {
                    switch (str) {
                        case "amount":
                            additionalLines.add(context.getString(R.string.bill_card_balance_due, bill.amount.text));
                            break;
                        case "dueDate":
                            if (bill.date != null) {
                                additionalLines.add(context.getString(R.string.bill_card_due_date, bill.date));
                            }
                            break;
                    }
                }
            }

            // Each field becomes one line of label, colon, space and value; for example, label
            // Plan with value Basic gives "Plan: Basic".
            if (bill != null && bill.additionalFields != null && !bill.additionalFields.isEmpty()) {

                for (NonUnifiedField item : bill.additionalFields) {

                    StringBuilder sb = new StringBuilder();
                    sb.append(item.label);
                    sb.append(":");
                    sb.append(" ");
                    sb.append(item.value);

                    additionalLines.add(sb.toString());
                }
            }

            // The calendar listener is set only when reminders are enabled in the home
            // configuration; it posts the reminder screen with an empty bundle.
            if (HomeConfiguration.getInstance(context).isCalendarReminderEnabled()) {
                data.setOnCalendarClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle data = new Bundle();

                        ((UnifiedApp) context.getApplicationContext()).getBus().post(new NavigationEvent(data, NavigationConstants.ADD_CALENDAR_REMINDER_SCREEN));
                    }
                });
            }
            data.setAdditionalLines(additionalLines);
        }

        return data;
    }

    @Override
    public void onFailure(Object arg) {
        // The refresh error is shown in the view's header, not as a dialog or default error.
        view.showHeader(context.getString(R.string.err_fragment_refresh));
    }

    @Override
    public void onSuccess(Object arg) {

    }


    /**
     * Turns up to itemsToDisplay of Session's payments, in list order, into rows with the date,
     * the amount text when present, and a fixed icon. Returns null when there are no payments,
     * which drops the card.
     */
    private BillPaymentHistoryCardData buildPaymentHistoryCard(BillConfiguration config) {

        BillPaymentHistoryCardData cardData = new BillPaymentHistoryCardData();

        List<Payment> payments = Session.getInstance().getResponse().getPayments();

        if (payments != null && !payments.isEmpty()) {

            ArrayList<BillPaymentHistoryItem> lastBills = new ArrayList<>();
            int itemsToDisplay = config.getPaymentHistory().getItemsToDisplay();

            for (int count = 0; count < itemsToDisplay &&
                    payments != null &&
                    !payments.isEmpty() &&
                    count < payments.size(); count++) {

                Payment payment = payments.get(count);

                BillPaymentHistoryItem item = new BillPaymentHistoryItem();
                item.setDate(payment.date);

                if (payment.amount != null) {
                    item.setAmount(payment.amount.getText());
                }
                item.setIconResId(R.drawable.ic_payment_history);
                lastBills.add(item);
            }

            // The primary button is disabled when every payment fits. For example, itemsToDisplay
            // 3 with 3 payments disables it, and with 4 payments enables it.
            if (payments != null &&
                    payments.size() <= itemsToDisplay) {
                cardData.setDisablePrimaryButton(true);
            } else {
                cardData.setDisablePrimaryButton(false);
            }

            cardData.setLastBills(lastBills);

            cardData.setCardTitle(context.getString(R.string.payment_history_card_title));

        } else {
            return null;
        }

        return cardData;
    }

    /**
     * Walks Session's bills in order and turns each bill marked showInBillHistory into a row until
     * itemsToDisplay rows exist; hidden or null bills are skipped without counting. billsIncluded
     * keeps the bill behind each row so click positions map back to bill keys. Returns null when
     * no row was made, which drops the card.
     */
    private BillHistoryCardData buildBillHistoryCard(Account account, BillConfiguration config, Card card) {

        List<Bill> billsForAccount = Session.getInstance().getBillsForSelectedAccount();

        if (billsForAccount == null || billsForAccount.isEmpty() || billsForAccount.size() < 1) {
            return null;
        }

        BillHistoryCardData cardData = new BillHistoryCardData();

        cardData.setCardTitle(getContext().getString(R.string.last_history_bills));

        // For example, itemsToDisplay 2 and bills [A shown, B hidden, C shown, D shown] give rows
        // A and C. The loop stops after C, so D is never visited.
        int itemsToDisplay = config.getBillHistory().getItemsToDisplay();
        ArrayList<BillHistoryItem> lastBills = new ArrayList<>(itemsToDisplay);
        final ArrayList<Bill> billsIncluded = new ArrayList<>(itemsToDisplay);
        bills = new ArrayList<>();

        ListItemConfig listItemConfig = config.getBillHistory().getListItemConfig();
        List<Arg> listItemField = new ArrayList<>();

        if (listItemConfig != null) {
            listItemField = listItemConfig.getArgs();

        }

        List<String> listItem = new ArrayList<>();

        // Values of every listItem arg are merged. If they contain reference_number, the row's
        // amount text shows the bill reference instead of the amount.
        if (listItemField != null && !listItemField.isEmpty()) {
            for (Arg item : listItemField) {
                if (item.key.equalsIgnoreCase("listItem")) {

                    listItem.addAll(item.value);
                }
            }
        }

        int initialRows = 0;

        for (int count = 0; initialRows < itemsToDisplay &&
                count < billsForAccount.size(); count++) {

            Bill bill = billsForAccount.get(count);

            bills.add(bill);
            if (bill != null &&
                    bill.showInBillHistory) {
                BillHistoryItem item = new BillHistoryItem();

                if (listItem.contains("reference_number")) {
                    if (bill.billReference != null) {
                        item.setAmount(bill.billReference);
                    }
                } else {
                    if (bill.amount.text != null) {
                        item.setAmount(bill.amount.text);
                    }
                }
                if (bill.date != null) {
                    item.setDate(bill.date);
                }
                // Every shown bill needs an amount with a numeric value. The ratio is that value
                // as a float, and the reference is the amount text, not billReference.
                item.setRatio((float) bill.amount.numeric.doubleValue());
                item.setReference(bill.amount.text);
                if (bill.paid != null) {
                    item.setPaid(bill.paid);
                } else {
                    item.setPaid(false);
                }

                // The left icon uses the enabled resource for paid bills, the disabled one for
                // unpaid bills, and the default one when paid is unknown.
                if (listItemConfig != null && listItemConfig.isShowLeftIcon()) {
                    if (bill.paid != null) {
                        if (bill.paid) {
                            item.setLeftIconResId(listItemConfig.getLeftIconEnabledResId(context));
                        } else {
                            item.setLeftIconResId(listItemConfig.getLeftIconDisabledResId(context));
                        }
                    } else {
                        item.setLeftIconResId(listItemConfig.getLeftIconDefaultResId(context));
                    }
                }

                if (listItemConfig != null && listItemConfig.isShowRightIcon()) {
                    item.setRightIconResId(listItemConfig.getRightIconEnabledResId(context));
                }

                // The list item button is attached only to bills not known to be paid, so a null
                // paid counts as unpaid here.
                if (listItemConfig != null && listItemConfig.getButtonItem() != null && !Boolean.TRUE.equals(bill.paid)) {
                    item.setButton(listItemConfig.getButtonItem());

                }

                // isDisableBillPaidText drives setOverdue(false) and isDisableDownloadImage drives
                // setAutoPay(false); with no list item config, both stay true.
                if (listItemConfig != null && listItemConfig.isDisableBillPaidText()) {
                    item.setOverdue(false);
                } else {
                    item.setOverdue(true);
                }

                if (listItemConfig != null && listItemConfig.isDisableDownloadImage()) {
                    item.setAutoPay(false);
                } else {
                    item.setAutoPay(true);
                }

                // Written with the same value for each shown row, and left unchanged when no row
                // is built.
                this.showBillDetailWebView = listItemConfig != null && listItemConfig.isShowBillDetailWebView();

                lastBills.add(item);
                billsIncluded.add(bill);
                initialRows++;
            }
        }

        // billsIncluded never exceeds itemsToDisplay, so the account's bill count decides. For
        // example, 3 bills with itemsToDisplay 3 disables the button even if one bill is hidden,
        // while 4 bills enables it.
        if (billsForAccount != null &&
                billsForAccount.size() <= itemsToDisplay &&
                billsIncluded.size() <= itemsToDisplay) {
            cardData.setDisablePrimaryButton(true);
        } else {
            cardData.setDisablePrimaryButton(false);
        }

        cardData.setLastBills(lastBills);

        // Set the listener for clicking on the download icon
        cardData.setOnDownloadItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String key = null;

                // A position outside billsIncluded leaves the key null, which downloadBill reports
                // as not found.
                if (billsIncluded != null && !billsIncluded.isEmpty() && billsIncluded.size() > position) {
                    key = billsIncluded.get(position).getKey();
                }

                downloadBill(key);
            }
        });

        // Set the listener for clicking an item
        cardData.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String key = null;

                // Same position mapping as the download listener; a null key makes openBillByKey
                // post nothing.
                if (billsIncluded != null && !billsIncluded.isEmpty() && billsIncluded.size() > position) {
                    key = billsIncluded.get(position).getKey();
                }
                openBillByKey(key, "bill_history");
            }
        });

        // The card's own button opens the bill payment screen, regardless of the row.
        cardData.setOnButtonClickListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnifiedApp app = (UnifiedApp) context.getApplicationContext();
                NavigationEvent event = new NavigationEvent();
                event.setActionId(NavigationConstants.BILL_PAYMENT_SCREEN);
                app.postNavigationEvent(event);
            }
        });


        if (cardData.getLastBills().size() == 0) {
            return null;
        } else {
            return cardData;
        }
    }


    /**
     * Gives known button keys their click actions and passes every other key to the base class.
     * key_bill_payment opens the screen resolved from the button's navigation string.
     * key_custom_bill opens custom bill payment, and key_bill_info_button opens the first bill as
     * a last_bill click. key_last_invoice asks the download presenter to open the bill file as an
     * image.
     */
    @Override
    protected void bindButtonNavigation(ButtonItem item, final UnifiedApp app) {

        switch (item.getKey()) {

            case "key_bill_payment":

                final NavigationEvent billPayment = new NavigationEvent();

                // Set the argument data based on the navigation argument
                int keyBillPayment = NavigationConstants.InternalRedirectMapings.lookup(item.getNavigation());
                billPayment.setActionId(keyBillPayment);

                if (item.getNavigation().equalsIgnoreCase("card_payment_for_bills")) {
                    // card_payment_for_bills targets are tagged with "bill" as generic data.
                    billPayment.setGenericData("bill");
                }

                item.setListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        app.postNavigationEvent(billPayment);
                    }
                });
                break;

            case "key_custom_bill":

                final NavigationEvent customBillEvent = new NavigationEvent();
                customBillEvent.setActionId(NavigationConstants.CUSTOM_BILL_PAYMENT_SCREEN);

                item.setListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        app.postNavigationEvent(customBillEvent);
                    }
                });
                break;

            case "key_bill_info_button":

                item.setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBillAtPosition(0, "last_bill");
                    }
                });

                break;

            case "key_last_invoice":

                item.setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        downloadPresenter.openBillFile("image/*");
                    }
                });

                break;
            default:
                super.bindButtonNavigation(item, app);
                break;
        }
    }
}
