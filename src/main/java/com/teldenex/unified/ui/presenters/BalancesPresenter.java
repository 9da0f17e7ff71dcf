/*
 * Builds the card list for the balances screen from a balance response and a per-account-type card
 * configuration. onStart and update both go through onStop, which does the real work. If no
 * response is cached, it starts a request, and that request's listener caches the response and
 * calls onStop again. With a response in hand, it picks the balance list, may add an
 * other-balances entry to the configured card list, then walks the configured cards. For each card
 * it builds data, attaches buttons and click listeners, and hands the finished model to the view.
 * Every card builder reads the fields that onStop sets first (balanceResponse, pendingTopUps,
 * balanceConfiguration), so these builders are only safe to call from inside that pass.
 */
package com.teldenex.unified.ui.presenters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.Account;
import com.teldenex.umw.model.AdditionalFields;
import com.teldenex.umw.model.Addon;
import com.teldenex.umw.model.Balance;
import com.teldenex.umw.model.TopUp;
import com.teldenex.umw.response.BalanceResponse;
import com.teldenex.umw.response.TopUpByMonthItem;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.service.BalanceRequest;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.configuration.Home.Arg;
import com.teldenex.unified.ui.configuration.Home.Card;
import com.teldenex.unified.ui.configuration.balance.BalanceConfiguration;
import com.teldenex.unified.ui.configuration.balance.TopupHistory;
import com.teldenex.unified.ui.interfaces.presenters.IBalancesPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.BalancesFragmentModel;
import com.teldenex.unified.ui.viewmodel.CardEx;
import com.teldenex.unified.ui.viewmodel.Item;
import com.teldenex.unified.ui.viewmodel.TopupHistoryItem;
import com.teldenex.unified.ui.widgets.Addons.LastAddonsCardData;
import com.teldenex.unified.ui.widgets.Balance.BalanceCardData;
import com.teldenex.unified.ui.widgets.Balance.BalanceCardItem;
import com.teldenex.unified.ui.widgets.Balance.TopupHistoryCardData;
import com.teldenex.unified.ui.widgets.BaseCardData;
import com.teldenex.unified.ui.widgets.ButtonItem;
import com.teldenex.unified.ui.widgets.Text.TextCardData;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.teldenex.unified.navigation.NavigationConstants;

public class BalancesPresenter extends BasePresenter implements IBalancesPresenter {
    /**
     * Set only when the default account yields no balances. onStop clears it for each response, so
     * a value from an earlier response is not reused.
     */
    List<Balance> additionalBalances = null;
    private Activity activity;
    /**
     * This is the cached response. Null means onStop must fetch; update() sets it back to null to
     * force a new fetch.
     */
    private BalanceResponse balanceResponse;
    private List<Balance> pendingTopUps;
    private BalanceConfiguration balanceConfiguration;
    /**
     * These two fields are overwritten for every card in the build loop. Listeners therefore
     * capture per-card final copies instead of reading these fields.
     */
    private ButtonItem primaryButton;
    private ButtonItem secondaryButton;

    public BalancesPresenter(Activity activity, IBalancesView view) {
        super(view);
        this.activity = activity;
        this.view = view;
    }


    @SuppressLint("StringFormatInvalid")
    private BaseCardData createOtherBalancesCard(List<Balance> balances) {

        // Null and empty lists both give null. The build loop drops a card whose data is null, so
        // the other-balances card only appears when there is something to show.
        if (balances != null && !balances.isEmpty()) {
            BalanceCardData balanceCardData = new BalanceCardData();
            List<BalanceCardItem> balancesCardItems = new ArrayList<BalanceCardItem>();

            balanceCardData.setCardTitle(activity.getString(R.string.key_balance_card_other_title));

            for (Balance balance : balances) {
                BalanceCardItem item = new BalanceCardItem();

                if (balance.balanceTitle != null) {
                    item.setLineItem1(balance.balanceTitle);
                } else {
                    item.setLineItem1(activity.getString(R.string.balance_item_generic_title));

                }

                item.setLineItem2(balance.amount.getText());
                if (!StringUtils.isNullOrEmpty(balance.expiryDate)) {
                    item.setLineItem3(activity.getString(R.string.other_balance_valid_until, balance.expiryDate));
                }


                if ("Promotional Balance".equals(balance.balanceTitle)) {
                    //Create FakeBalanceItems
                    AdditionalFields balanceAdditionalFields;
                    ArrayList<AdditionalFields> additionalFieldsList = new ArrayList<>();
                    List<Item> dataList = new ArrayList<>();
                    for (int positionSelected = 0; positionSelected < 20; positionSelected++) {
                        balanceAdditionalFields = new AdditionalFields();
                        Item fakeBalanceItem = new Item();
                        balanceAdditionalFields.label = "Facebook";
                        fakeBalanceItem.setCode("Facebook");
                        balanceAdditionalFields.value = "Facebook user";
                        fakeBalanceItem.setName("Facebook user");
                        additionalFieldsList.add(balanceAdditionalFields);
                        dataList.add(fakeBalanceItem);


                    }
                    balance.additionalFields = additionalFieldsList;
                    item.additionalItems = dataList;
                }
                if ("Credit Balance".equals(balance.balanceTitle)) {
                    // Create fake balance items
                    AdditionalFields balanceAdditionalFields = null;
                    ArrayList<AdditionalFields> additionalFieldsList = new ArrayList<>();
                    List<Item> dataList = new ArrayList<>();
                    for (int positionSelected = 0; positionSelected < 20; positionSelected++) {
                        balanceAdditionalFields = new AdditionalFields();
                        Item fakeBalanceItem = new Item();
                        balanceAdditionalFields.label = "Twitter";
                        fakeBalanceItem.setCode("Twitter");
                        balanceAdditionalFields.value = "Twitter user";
                        fakeBalanceItem.setName("Twitter user");

                        additionalFieldsList.add(balanceAdditionalFields);
                        dataList.add(fakeBalanceItem);

                    }
                    balance.additionalFields = additionalFieldsList;
                    item.additionalItems = dataList;
                }

                balancesCardItems.add(item);

            }

            balanceCardData.setBalances(balancesCardItems);

            return balanceCardData;
        }

        return null;
    }


    @SuppressLint("StringFormatInvalid")
    private LastAddonsCardData createAddonsCard() {
        // The title and click listener are set before the emptiness check, but that work is thrown
        // away when the method returns null below.
        LastAddonsCardData lastAddonsCardData = new LastAddonsCardData();

        lastAddonsCardData.setCardTitle(activity.getString(R.string.addons_card_text));

        lastAddonsCardData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationEvent navigationEvent = new NavigationEvent();
                navigationEvent.setActionId(NavigationConstants.MY_CURRENT_ADDONS_SCREEN);
                ((UnifiedApp) activity.getApplicationContext()).postNavigationEvent(navigationEvent);
            }
        });

        // Null is returned when there are no addon groups, or when the first group has no addons.
        // The card is then left out of the screen.
        if (Session.getInstance().getCurrentAccount().currentAddons == null || Session.getInstance().getCurrentAccount().currentAddons.size() == 0
                || Session.getInstance().getCurrentAccount().currentAddons.get(0).addons.size() == 0)

            return null;

        ArrayList<Item> itemArrayList = new ArrayList<>();

        // Only the first addon of the first group is shown. For example, two groups of three
        // addons give a card with one item.
        Addon addon = Session.getInstance().getCurrentAccount().currentAddons.get(0).addons.get(0);
        Item item = new Item();
        item.setCode(addon.description);
        item.setName(activity.getString(R.string.current_addons_expiration_date, addon.expiryDate.getText()));
        item.setLabel(addon.costText);
        itemArrayList.add(item);

        // The card total is the pending top-ups total from the response, the same value the
        // upcoming-charges card uses.
        lastAddonsCardData.setTotal(balanceResponse.getTotalBalancePendingTopups());
        lastAddonsCardData.setAddonsList(itemArrayList);

        return lastAddonsCardData;
    }


    private Context getActivityContext() {
        return activity;
    }

    /**
     * Needs pendingTopUps to be non-null, and each entry to have a numeric value. onStop sets
     * pendingTopUps from balanceResponse before any card is built.
     */
    private LastAddonsCardData createUpcomingChargesCard() {
        LastAddonsCardData lastAddonsCardData = new LastAddonsCardData();

        lastAddonsCardData.setCardTitle(activity.getString(R.string.upcoming_charges));

        ArrayList<Item> itemArrayList = new ArrayList<>();
        // Each pending top-up becomes one item in the same order. Title, expiry and text map to
        // code, name and label, and the numeric value becomes the amount.
        for (int i = 0; i < pendingTopUps.size(); i++) {
            Item item = new Item();
            item.setCode(pendingTopUps.get(i).balanceTitle);
            item.setName(pendingTopUps.get(i).expiryDate);
            item.setLabel(pendingTopUps.get(i).text);
            item.setAmount(pendingTopUps.get(i).numeric.doubleValue());
            itemArrayList.add(item);
        }
        lastAddonsCardData.setTotal(balanceResponse.getTotalBalancePendingTopups());
        lastAddonsCardData.setAddonsList(itemArrayList);

        return lastAddonsCardData;
    }

    @Override
    public void onStart() {
        // Starting the screen reuses the stop-time rebuild. It shows the cached response, or
        // fetches one if none is cached.
        onStop();
    }

    public void loadBalances() {
        // The progress indicator is shown here; both callbacks hide it before doing anything else.
        view.showProgress();
        new BalanceRequest(activity, new Response.Listener<BalanceResponse>() {

            @Override
            public void onResponse(BalanceResponse response) {
                hideLoadingIndicator();

                // On success the response is cached and also pushed into the Session before the
                // rebuild, so both this presenter and the session-backed account see the same
                // data.
                if (response.isStatusSuccess()) {
                    showSoftUpdateMessage(response);
                    balanceResponse = response;
                    Session.getInstance().updateResponse(response);
                    onStop();
                } else if (response.getBalances() != null && response.getBalances().size() > 0) {

                    balanceResponse = response;
                    Session.getInstance().updateResponse(response);
                    onStop();

                    if (view != null)
                        view.showMessageDialog(response.getStatusUserMessage(), activity.getString(R.string.warning_dialog_title));

                } else {
                    // A failed status with no balances is not cached. balanceResponse stays
                    // unchanged and no rebuild happens.
                    handleResponseStatus(response);
                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoadingIndicator();

                // Network errors leave the cache alone, so no rebuild is triggered.
                handleRequestError(error);
            }

        }).execute();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Returning before anything else keeps a pass that runs after detach from touching the
        // view or starting a request.
        if (view == null) {
            L.logMessage("bind() called after onStop(). Ignoring.");
            return;
        }
        changeToolbarTitleRes(R.string.key_balancesandtopups_title, activity);

        BalancesFragmentModel fragmentModel = new BalancesFragmentModel();
        List<Balance> balances = null;
        // This is cleared on every pass so the upcoming-charges card can never use top-ups from an
        // earlier response.
        pendingTopUps = null;


        Account currentAccount = getAccount();
        // The account comes from the base presenter. Without one there is no type key to pick
        // cards by, so the default error is shown.
        if (currentAccount == null) {
            view.showDefaultError();
            return;
        }

        String accountType = currentAccount.typeKey;

        // The default account's balances are preferred. Only when that account is missing are the
        // response-level balances used, together with the additional balances, which feed the
        // other-balances card.
        if (balanceResponse != null) {
            if (balanceResponse.getAccountForKey(balanceResponse.getDefaultAccountKey()) != null)
                balances = balanceResponse.getAccountForKey(balanceResponse.getDefaultAccountKey()).balances;


            pendingTopUps = balanceResponse.getBalancesPendingTopUp();
            additionalBalances = null;
            if (balances == null) {
                balances = balanceResponse.getBalances();
                additionalBalances = balanceResponse.getAdditionalBalances();
            }
            // Balances can still be null here, for example when neither the default account nor
            // the response has any. The default error is shown then instead of an empty card list.
            if (balanceResponse != null && balances != null) {
                java.util.List<CardEx> cardExCollection = new ArrayList<CardEx>();

                balanceConfiguration = BalanceConfiguration.getInstance(activity);

                if (additionalBalances != null && !additionalBalances.isEmpty()) {
                    // An other_balances card is placed at position 1 unless it is already there.
                    // On a list of cards like [balance, topup_history] this gives [balance,
                    // other_balances, topup_history]. The index-1 check stops a repeat pass from
                    // adding a second one when the same list is returned again.
                    if (balanceConfiguration.getCards().get(accountType).size() <= 1 || !balanceConfiguration.getCards().get(accountType).get(1).getCardType().equals("other_balances")) {
                        Card otherBalances = new Card();
                        otherBalances.setCardType("other_balances");
                        balanceConfiguration.getCards().get(accountType).add(1, otherBalances);
                    }
                }

                BalanceCardData balanceCardData = new BalanceCardData();
                // Cards are emitted in configured order. A card type not listed below, or a
                // builder returning null, leaves toAdd without data, and the null check further
                // down then drops it.
                for (Card card : balanceConfiguration.getCards().get(accountType)) {
                    CardEx toAdd = new CardEx(card);

                    switch (card.getCardType()) {
                        case ("balance"):
                            // The card is built from getAccount() again rather than
                            // currentAccount. Its balances come from the account, not from the
                            // list picked above.
                            balanceCardData = createBalanceCard(getAccount());
                            toAdd.setCardData(balanceCardData);
                            break;
                        case ("topup_history"):
                            TopupHistoryCardData topupHistoryCardData = createTopupHistoryCard(getAccount(), balanceConfiguration);
                            // The top-up history card is kept only when it has at least one
                            // history row. Monthly totals alone do not make it appear.
                            if (topupHistoryCardData != null && topupHistoryCardData.getTopupHistory() != null && !topupHistoryCardData.getTopupHistory().isEmpty()) {
                                toAdd.setCardData(topupHistoryCardData);
                            }
                            break;
                        case ("text"):
                            TextCardData textCardData = new TextCardData();
                            textCardData.setText(activity.getString(R.string.current_addons_card_text));

                            textCardData.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                            toAdd.setCardData(textCardData);
                            break;
                        case ("addons"):
                            LastAddonsCardData lastAddonsCardData = createAddonsCard();
                            toAdd.setCardData(lastAddonsCardData);
                            break;
                        case ("upcoming_charges"):
                            lastAddonsCardData = createUpcomingChargesCard();
                            toAdd.setCardData(lastAddonsCardData);
                            break;
                        case ("other_balances"):
                            toAdd.setCardData(createOtherBalancesCard(additionalBalances));
                            BalanceCardData otherBalanceCardData = (BalanceCardData) toAdd.getCardData();
                            break;
                    }
                    // Buttons come from the card configuration, not from the builders, so every
                    // kept card gets its configured buttons whatever its type.
                    if (toAdd.getCardData() != null) {
                        BaseCardData baseCardData = toAdd.getCardData();
                        primaryButton = card.getPrimaryButton();
                        secondaryButton = card.getSecondaryButton();
                        baseCardData.setPrimaryButton(primaryButton);
                        baseCardData.setSecondaryButton(secondaryButton);
                        // Final copies are needed because the anonymous listeners can only capture
                        // final locals. Each listener then keeps its own card's buttons after the
                        // fields move on to the next card.
                        final ButtonItem cardPrimaryButton = primaryButton;
                        final ButtonItem cardSecondaryButton = secondaryButton;


                        if (baseCardData.getPrimaryButton() != null)
                            baseCardData.getPrimaryButton().setListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    handleButtonItemClick(activity, cardPrimaryButton);
                                }
                            });
                        if (baseCardData.getSecondaryButton() != null)
                            baseCardData.getSecondaryButton().setListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    handleButtonItemClick(activity, cardSecondaryButton);
                                }
                            });

                        cardExCollection.add(toAdd);

                        //Bind navigation
                        if (toAdd.getPrimaryButton() != null)
                            bindButtonNavigation(toAdd.getPrimaryButton(), (UnifiedApp) activity.getApplicationContext());
                        if (toAdd.getSecondaryButton() != null)
                            bindButtonNavigation(toAdd.getSecondaryButton(), (UnifiedApp) activity.getApplicationContext());
                    }
                }

                // The view receives the whole model at once, after every configured card has been
                // processed.
                fragmentModel.setCards(cardExCollection);


                ((IBalancesView) view).showBalances(fragmentModel);

            } else {
                view.showDefaultError();
            }


        } else {
            // No cached response. The load calls onStop again once it gets a response with
            // balances.
            loadBalances();
        }
    }

    @Override
    public void update() {
        // Clearing the cache makes the next onStop pass take the loadBalances branch, so update
        // always refetches from the network.
        balanceResponse = null;
        onStop();
    }

    /**
     * Collects the fieldKey argument values from balance cards for this account type. If several
     * match, the last one wins. With no match the result is an empty list. Needs
     * balanceConfiguration, which onStop sets before building cards.
     */
    private List<String> getBalanceFieldKeys(Account account) {
        List<String> balanceFieldKeys = new ArrayList<>();
        for (Card card : balanceConfiguration.getCards().get(account.typeKey)) {
            if (card.getCardType().equalsIgnoreCase("balance") && card.getArgs() != null) {
                for (Arg arg : card.getArgs()) {
                    if (arg.key.equalsIgnoreCase("fieldKey"))
                        balanceFieldKeys = arg.value;
                }

            }
        }
        return balanceFieldKeys;
    }

    @Override
    protected void bindButtonNavigation(ButtonItem buttonItem, UnifiedApp application) {
        super.bindButtonNavigation(buttonItem, application);
    }

    @SuppressLint("StringFormatInvalid")
    private BalanceCardData createBalanceCard(Account account) {
        BalanceCardData balanceCardData = new BalanceCardData();

        List<Balance> balances = account.balances;
        List<BalanceCardItem> balancesCardItems = new ArrayList<BalanceCardItem>();

        List<String> balanceFieldKeys = getBalanceFieldKeys(account);

        // Any type key containing prepaid gets the prepaid title; every other type gets the
        // postpaid title.
        if (account.typeKey.contains("prepaid"))
            balanceCardData.setCardTitle(activity.getString(R.string.balance_card_title_prepaid));
        else
            balanceCardData.setCardTitle(activity.getString(R.string.balance_card_title_postpaid));

        if (balances != null) {
            for (Balance balance : balances) {
                BalanceCardItem item = new BalanceCardItem();
                // With configured field keys, each line is shown only when its key is listed. For
                // example, keys [item1, item3] give a title line and a valid-until line, and no
                // amount. Without keys, all three lines are set.
                if (balanceFieldKeys != null && balanceFieldKeys.size() > 0) {
                    // Listing item1 does not guarantee the real title: a null title still falls
                    // back to the generic one.
                    if (balanceFieldKeys.contains("item1") && balance.balanceTitle != null) {
                        item.setLineItem1(balance.balanceTitle);
                    } else {
                        item.setLineItem1(activity.getString(R.string.balance_item_generic_title));

                    }
                    if (balanceFieldKeys.contains("item2")) {
                        item.setLineItem2(balance.text);
                    }

                    if (balanceFieldKeys.contains("item3")) {
                        item.setLineItem3(activity.getString(R.string.valid_until, balance.expiryDate));
                    }
                } else {
                    if (balance.balanceTitle != null) {
                        item.setLineItem1(balance.balanceTitle);
                    } else {
                        item.setLineItem1(activity.getString(R.string.balance_item_generic_title));

                    }
                    item.setLineItem2(balance.text);
                    item.setLineItem3(activity.getString(R.string.balance_valid_until, balance.expiryDate));
                }

                balancesCardItems.add(item);
            }
        }

        // An account with no balances still returns a card, just with an empty list, so the
        // balance card is never dropped by the build loop.
        balanceCardData.setBalances(balancesCardItems);
        return balanceCardData;
    }

    private TopupHistoryCardData createTopupHistoryCard(Account account, BalanceConfiguration balanceConfiguration) {
        TopupHistoryCardData topupHistoryCardData = new TopupHistoryCardData();
        topupHistoryCardData.setCardTitle(this.getActivityContext().getString(R.string.topup_history_card_title));
        TopupHistory topupHistory = balanceConfiguration.getTopupHistory();
        ArrayList<TopupHistoryItem> topupHistoryItems;
        // balanceResponse is read directly, so this needs the response cached by onStop before the
        // build loop.
        List<TopUp> topUps = balanceResponse.getTopUps();

        if (topUps != null && !topUps.isEmpty()) {
            int topUpItemsToDisplay;

            // The history length comes from the configuration when one is present; otherwise every
            // top-up is shown.
            if (topupHistory != null) {
                topUpItemsToDisplay = topupHistory.getItemsToDisplay();
            } else {
                topUpItemsToDisplay = topUps.size();
            }
            topupHistoryItems = new ArrayList<TopupHistoryItem>(topUpItemsToDisplay);
            for (int i = 0; i < topUpItemsToDisplay; ++i) {
                // The loop stops early when the configured count is larger than the list. A count
                // of 5 with 3 top-ups gives 3 rows.
                if (topUps == null || topUps.isEmpty() || i >= topUps.size()) {
                    break;
                }

                TopUp topUp = topUps.get(i);

                TopupHistoryItem topupHistoryItem = new TopupHistoryItem();
                if (topUp.getAmount() != null) {
                    topupHistoryItem.setSubtitle(topUp.getAmount().text);
                }
                if (topUp.getDate() != null) {
                    topupHistoryItem.setTitle(topUp.getDate());
                }

                if (topupHistory != null && topupHistory.isShowLeftIcon() && !TextUtils.isEmpty(topupHistory.getLeftIconEnabled())) {
                    topupHistoryItem.setIconResId(topupHistory.getLeftIconEnabledResId(this.activity));
                }

                topupHistoryItems.add(topupHistoryItem);
            }

            // The primary button is disabled when every top-up already fits on the card. For
            // example, 3 top-ups with 5 to display disables it, while 7 with 5 to display leaves
            // it enabled.
            if (topUps != null && topUps.size() <= topUpItemsToDisplay)
                topupHistoryCardData.setDisablePrimaryButton(true);
            else
                topupHistoryCardData.setDisablePrimaryButton(false);

            topupHistoryCardData.setTopupHistory(topupHistoryItems);

            //handle topupHistory item click
            topupHistoryCardData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                }
            });

            // The button listener is only attached when there are top-ups; a card without history
            // rows is dropped by the build loop anyway.
            topupHistoryCardData.setOnButtonClickListner(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UnifiedApp application = ((UnifiedApp) activity.getApplicationContext());
                    NavigationEvent navigationEvent = new NavigationEvent();
                    navigationEvent.setActionId(NavigationConstants.BILL_PAYMENT_SCREEN);
                    application.postNavigationEvent(navigationEvent);
                }
            });
        }

        List<Item> itemsList = new ArrayList<>();
        int counter = 0;

        if (balanceResponse.getTopUpsByMonth() != null) {
            for (TopUpByMonthItem topUpByMonthItem : balanceResponse.getTopUpsByMonth()) {

                // At most the first four monthly entries are taken. Entries A,B,C,D,E give
                // A,B,C,D.
                if (counter == 4) {
                    break;
                }
                Item item = new Item();
                item.setCode(topUpByMonthItem.month);
                item.setAmount(topUpByMonthItem.amount.numeric.doubleValue());
                item.setName(topUpByMonthItem.amount.text);
                itemsList.add(item);
                counter++;
            }
        }

        if (!itemsList.isEmpty()) {
            // The selected months are reversed, so A,B,C,D becomes D,C,B,A before it reaches the
            // card.
            Collections.reverse(itemsList);
        }
        topupHistoryCardData.setTopupByMonth(itemsList);

        return topupHistoryCardData;
    }


    /**
     * Only this view type can receive the finished model, which is why onStop casts the base view
     * to it.
     */
    public interface IBalancesView extends IView {
        void showBalances(BalancesFragmentModel entities);
    }
}
