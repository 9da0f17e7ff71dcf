/*
 * Builds the "recharge against future bill" screen from top-up options fetched from the server and
 * lets the user buy one. loadBill requests the options; on success it stores the response in
 * topUpResponse and in the session, then calls onStop. onStop turns the configured cards for the
 * account's type into view models, filling "key_bill_topup" cards from topUpResponse. It calls
 * loadBill itself when no response is held yet. purchaseTopup reads the same topUpResponse, so it
 * only acts after a successful load, and it reports success through showRechargeSuccess.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.TopUp;
import com.teldenex.umw.response.TopupBillResponse;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.service.BuyTopupForBillRequest;
import com.teldenex.unified.data.service.TopupForBillRequest;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.configuration.Home.Card;
import com.teldenex.unified.ui.configuration.RechargePayConfiguration;
import com.teldenex.unified.ui.configuration.topup.TopupItem;
import com.teldenex.unified.ui.interfaces.presenters.IRechargeAndPayPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.BalancesFragmentModel;
import com.teldenex.unified.ui.viewmodel.CardEx;
import com.teldenex.unified.ui.widgets.Balance.TopupCardData;
import com.teldenex.unified.ui.widgets.BaseCardData;

import java.util.ArrayList;
import java.util.List;
import com.teldenex.unified.navigation.NavigationConstants;

public class RechargeAndPayPresenter extends BasePresenter implements IRechargeAndPayPresenter {
    /**
     * Last successful top-up response. It stays null until loadBill succeeds, and onStop uses that
     * null as the signal to fetch.
     */
    private TopupBillResponse topUpResponse;
    private Activity activity;

    public RechargeAndPayPresenter(Activity activity, IView view) {
        super(view);
        this.activity = activity;
    }

    /**
     * On success the response is kept on the presenter and in the session, then onStop rebuilds
     * the cards. Non-success statuses and network errors go to the base handlers.
     */
    public void loadBill() {
        this.view.showProgress();
        new TopupForBillRequest(activity, new Response.Listener<TopupBillResponse>() {

            @Override
            public void onResponse(TopupBillResponse topupBillResponse) {
                hideLoadingIndicator();
                if (topupBillResponse.isStatusSuccess()) {
                    showSoftUpdateMessage(topupBillResponse);
                    // Must be set before onStop, which otherwise sees no response and calls
                    // loadBill again.
                    topUpResponse = topupBillResponse;
                    Session.getInstance().updateResponse(topupBillResponse);
                    RechargeAndPayPresenter.this.onStop();
                } else
                    handleResponseStatus(topupBillResponse);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoadingIndicator();
                handleRequestError(error);
            }
        }).execute();
    }

    /**
     * Posts a navigation event on the application's bus; whatever receives the event performs the
     * screen change.
     */
    public void navigateToBalances() {
        UnifiedApp app = (UnifiedApp) activity.getApplication();
        app.getBus().post(new NavigationEvent(NavigationConstants.BALANCES_SCREEN));
    }

    @Override
    public void onStop() {
        super.onStop();
        // A null view means the presenter has been unbound, so no cards are built.
        if (view == null)
            return;
        changeToolbarTitleRes(R.string.recharge_against_future_bill, activity);
        BalancesFragmentModel model = new BalancesFragmentModel();
        if (topUpResponse != null) {
            List<TopUp> topUps = topUpResponse.getTopUpCards();
            // The account's type key selects which card list from the configuration applies.
            String userType = getAccount().typeKey;
            if (topUps != null && !topUps.isEmpty()) {
                List<CardEx> cards = new ArrayList<>();
                RechargePayConfiguration config = RechargePayConfiguration.getInstance(activity);
                // Without a configuration the method returns with nothing shown and does not retry
                // loading.
                if (config == null)
                    return;
                List<Card> cardList = config.getCards().get(userType);
                // Only card types with a case below get data. Any other type leaves the card data
                // null, and that card is left out of the list.
                for (Card card : cardList) {
                    final CardEx cardEx = new CardEx(card);
                    String type = card.getCardType();
                    switch (type) {
                        case "key_bill_topup":
                            cardEx.setCardData(buildTopupCard(config));
                            break;
                    }
                    if (cardEx.getCardData() != null) {
                        final BaseCardData cardData = cardEx.getCardData();
                        // Buttons come from the configuration card, and each one gets a click
                        // listener routed through handleButtonItemClick with that button.
                        cardData.setPrimaryButton(card.getPrimaryButton());
                        cardData.setSecondaryButton(card.getSecondaryButton());
                        if (cardData.getPrimaryButton() != null)
                            cardData.getPrimaryButton().setListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    handleButtonItemClick(activity, cardData.getPrimaryButton());
                                }
                            });
                        if (cardData.getSecondaryButton() != null)
                            cardData.getSecondaryButton().setListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    handleButtonItemClick(activity, cardData.getSecondaryButton());
                                }
                            });
                        // Only cards with data are added, and their buttons are also bound to
                        // navigation through the application object.
                        cards.add(cardEx);
                        if (cardEx.getPrimaryButton() != null)
                            bindButtonNavigation(cardEx.getPrimaryButton(), (UnifiedApp) activity.getApplicationContext());
                        if (cardEx.getSecondaryButton() != null)
                            bindButtonNavigation(cardEx.getSecondaryButton(), (UnifiedApp) activity.getApplicationContext());
                    }
                }
                // For example, if the configured list holds a "key_bill_topup" card and a card of
                // another type, the model ends up with one card.
                model.setCards(cards);
                ((IRechargePayView) view).showBalances(model);
            } else
                view.hideKeyboard();
        } else loadBill();
    }

    /**
     * Make the recharge against selected bill
     *
     * @param selectedItem selected bill to make recharge against from the UI
     */
    public void purchaseTopup(final TopupItem selectedItem) {
        // Does nothing unless an item is selected and the held response has at least one top-up.
        // The item's position indexes topUpResponse's list directly, so it must come from the
        // items buildTopupCard built for that same response.
        if (selectedItem != null && topUpResponse != null && topUpResponse.getTopUpCards() != null &&
                !topUpResponse.getTopUpCards().isEmpty()) {
            final TopUp selectedTopUp = topUpResponse.getTopUpCards().get(selectedItem.getPosition());
            String message = activity.getString(R.string.key_rechargeagainstbill_recharge);
            // The progress message is shown before the request is sent; the outcome arrives later
            // through showRechargeSuccess or the error handlers.
            showProgressMessage(message);
            // The chosen TopUp is sent with the request. On success the session response is
            // replaced and the server's user message is passed to the view.
            new BuyTopupForBillRequest(activity, new Response.Listener<com.teldenex.umw.response.Response>() {

                @Override
                public void onResponse(com.teldenex.umw.response.Response response) {
                    hideLoadingIndicator();
                    if (response.isStatusSuccess()) {
                        showSoftUpdateMessage(response);
                        Session.getInstance().updateResponse(response);
                        ((IRechargePayView) RechargeAndPayPresenter.this.view).showRechargeSuccess(response.getStatusUserMessage());
                    } else
                        handleResponseStatus(response);
                }
            },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hideLoadingIndicator();
                            handleRequestError(error);
                        }
                    }, selectedTopUp).execute();
        }
    }

    /**
     * Turns each TopUp into a TopupItem whose title is the amount text, whose key is the top-up
     * key and whose position is its index in the list. For example, three top-ups give items at
     * positions 0, 1 and 2. It reads topUpResponse, so it is only called from onStop once a
     * response is held.
     */
    private TopupCardData buildTopupCard(RechargePayConfiguration config) {
        TopupCardData data = new TopupCardData();
        final List<TopUp> topUps = topUpResponse.getTopUpCards();
        data.setCardTitle(activity.getString(R.string.key_rechargeagainstbill_title));
        final ArrayList<TopupItem> topupItems = new ArrayList<>();
        for (int i = 0; i < topUps.size()
                && topUps != null && !topUps.isEmpty() && i < topUps.size(); i++) {
            TopUp topup = topUps.get(i);
            TopupItem item = new TopupItem();
            item.setTitle(topup.getAmount().text);
            item.setKey(topup.getKey());
            item.setPosition(i);
            topupItems.add(item);
        }
        data.setTopUps(topupItems);
        data.setCardDataListener(new BaseCardData.ICardDataListener() {
            @Override
            public void onDataReceived(Bundle data) {
                if (data != null) {
                    // A missing "item_position" defaults to -1, which the next check rejects, so
                    // nothing is shown.
                    int selectedIndex = data.getInt("item_position", -1);
                    if (selectedIndex > -1 && selectedIndex <= topupItems.size()) {
                        ((IRechargePayView) view).showTopupItem(topupItems.get(selectedIndex - 1));
                    }
                }
            }
        });
        return data;
    }

    /**
     * Implemented by the screen: showBalances receives the built cards, showTopupItem a chosen
     * option and showRechargeSuccess the server's message.
     */
    public interface IRechargePayView extends IView {

        public void showRechargeSuccess(String string);

        public void showTopupItem(TopupItem selectedItem);

        void showBalances(BalancesFragmentModel cards);
    }
}
