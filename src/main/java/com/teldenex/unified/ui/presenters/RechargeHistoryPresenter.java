/*
 * Fetches recharge history and shows it as configured cards, one built from the recharge credit
 * groups and one from the promotional credit groups. onStart sends the request; on success the
 * response is kept in the response field and in the session, then onStop builds a card for each
 * configured type for the account and passes the model to the view. onStop calls onStart when no
 * response is held, so the first stop triggers the fetch. Card buttons are kept only when some
 * recharge group has more than additionalFieldsThreshold additional fields.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.NonUnifiedField;
import com.teldenex.umw.model.RechargeCreditGroup;
import com.teldenex.umw.request.GetRechargeCreditRequest;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.configuration.Home.Card;
import com.teldenex.unified.ui.configuration.RechargeHistory.RechargeHistoryConfiguration;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.CardEx;
import com.teldenex.unified.ui.viewmodel.GroupItem;
import com.teldenex.unified.ui.viewmodel.Item;
import com.teldenex.unified.ui.viewmodel.RechargeHistoryModel;
import com.teldenex.unified.ui.widgets.BaseCardData;
import com.teldenex.unified.ui.widgets.RechargeHistory.RechargeHistoryCardData;

import java.util.ArrayList;
import java.util.List;

public class RechargeHistoryPresenter extends BasePresenter {

    /**
     * Latest successful recharge credit response. It stays null until onStart's request succeeds.
     */
    private Response response;
    /**
     * Buttons appear only above this count: with 3, a group with 4 fields keeps them, while groups
     * with 3 or fewer do not.
     */
    private int additionalFieldsThreshold = 3;
    private Activity activity;
    private IRechargeHistoryView historyView;

    public RechargeHistoryPresenter(Activity activity, IView view) {
        super(view);
        this.activity = activity;
        this.historyView = (IRechargeHistoryView) view;
    }

    /**
     * Build Recharge card data from the recharge groups
     */
    private RechargeHistoryCardData buildRechargeCardData(List<RechargeCreditGroup> rechargeGroups) {
        // Null lets onStop drop this card instead of showing an empty one.
        if (rechargeGroups == null || rechargeGroups.isEmpty())
            return null;
        RechargeHistoryCardData data = new RechargeHistoryCardData();
        List<GroupItem> groupItems = new ArrayList<>();
        // Each group becomes a GroupItem holding exactly one Item. The Item takes the amount text
        // as its code, the date as its name when the date is non-empty, and the group's additional
        // fields. For example, two groups give two GroupItems with one Item each.
        for (RechargeCreditGroup rechargeGroup : rechargeGroups) {
            GroupItem groupItem = new GroupItem();
            List<Item> items = new ArrayList<>();
            groupItem.setName(rechargeGroup.groupName);
            Item item = new Item();
            if (rechargeGroup.amount != null) item.setCode(rechargeGroup.amount.getText());
            if (!TextUtils.isEmpty(rechargeGroup.date)) item.setName(rechargeGroup.date);
            item.setFields(rechargeGroup.rechargeCreditAdditionalFields);
            items.add(item);
            groupItem.setItems(items);
            groupItems.add(groupItem);
        }
        data.setItems(groupItems);
        return data;
    }

    /**
     * Build Recharge promotion card data from the recharge groups
     */
    private RechargeHistoryCardData buildPromotionCardData(List<RechargeCreditGroup> rechargeGroups) {
        // Builds the same structure as buildRechargeCardData, applied to the promotional groups.
        // Null or empty input gives null, so the card is dropped.
        if (rechargeGroups == null || rechargeGroups.isEmpty())
            return null;
        RechargeHistoryCardData data = new RechargeHistoryCardData();
        List<GroupItem> groupItems = new ArrayList<>();
        for (RechargeCreditGroup rechargeGroup : rechargeGroups) {
            GroupItem groupItem = new GroupItem();
            List<Item> items = new ArrayList<>();
            groupItem.setName(rechargeGroup.groupName);
            Item item = new Item();
            if (rechargeGroup.amount != null) item.setCode(rechargeGroup.amount.getText());
            if (!TextUtils.isEmpty(rechargeGroup.date)) item.setName(rechargeGroup.date);
            item.setFields(rechargeGroup.rechargeCreditAdditionalFields);
            items.add(item);
            groupItem.setItems(items);
            groupItems.add(groupItem);
        }
        data.setItems(groupItems);
        return data;
    }


    /**
     * @return true if there are more than thresholds number of additional fields
     */
    private boolean hasAdditionalFields() {
        // Checks only the recharge credit groups, so promotional groups never decide whether
        // buttons are shown.
        List<RechargeCreditGroup> creditGroups = response.getRechargeCreditGroups();
        if (creditGroups == null) return false;
        for (RechargeCreditGroup rechargeCreditGroup : creditGroups) {
            List<NonUnifiedField> additionalFields = rechargeCreditGroup.rechargeCreditAdditionalFields;
            // The comparison is strict, so a group with exactly three fields does not count.
            if (additionalFields != null && additionalFields.size() > additionalFieldsThreshold)
                return true;
        }
        return false;
    }

    @Override
    public void onStart() {
        showLoadingIndicator();
        // Every onStart sends a fresh request. On success the response is kept here and in the
        // session before onStop rebuilds the cards.
        new GetRechargeCreditRequest(activity, new com.android.volley.Response.Listener<Response>() {
            @Override
            public void onResponse(Response response) {
                hideLoadingIndicator();
                if (response.isStatusSuccess()) {
                    showSoftUpdateMessage(response);
                    // Set before onStop, which otherwise finds no response and calls onStart
                    // again.
                    RechargeHistoryPresenter.this.response = response;
                    // Update session with the latest response
                    Session.getInstance().updateResponse(response);
                    RechargeHistoryPresenter.this.onStop();
                } else
                    handleResponseStatus(response);
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoadingIndicator();
                handleRequestError(error);
            }
        }).execute();
    }

    /**
     * Update UI based on the response received
     */
    @Override
    public void onStop() {
        super.onStop();
        // A null view means the presenter is unbound, so it returns before reading the
        // configuration.
        if (historyView == null) return;
        changeToolbarTitleRes(R.string.recharge_history_title, activity);
        RechargeHistoryModel model = new RechargeHistoryModel();
        if (response != null) {
            List<RechargeCreditGroup> rechargeCreditGroups = response.getRechargeCreditGroups();
            List<RechargeCreditGroup> promotionalCreditGroups = response.getPromotionalCreditGroups();
            // The type key picks which configured card list is used.
            String userType = getAccount().typeKey;
            // && binds tighter than ||, so cards are built when either list is non-empty. A card
            // whose own list is empty then gets null data and is skipped.
            if (rechargeCreditGroups != null && !rechargeCreditGroups.isEmpty() || promotionalCreditGroups != null && !promotionalCreditGroups.isEmpty()) {
                List<CardEx> cards = new ArrayList<>();
                RechargeHistoryConfiguration config = RechargeHistoryConfiguration.getInstance(activity);
                // A missing configuration leaves the screen without content and does not retry.
                if (config == null) return;
                List<Card> cardList = config.getCards().get(userType);
                for (Card card : cardList) {
                    final CardEx cardEx = new CardEx(card);
                    String type = card.getCardType();
                    // Card types without a case get no data and are dropped.
                    switch (type) {
                        case "key_recharge_history":
                            cardEx.setCardData(buildRechargeCardData(rechargeCreditGroups));
                            break;
                        case "key_recharge_promotion_history":
                            cardEx.setCardData(buildPromotionCardData(promotionalCreditGroups));
                            break;
                    }
                    if (cardEx.getCardData() != null) {
                        final BaseCardData cardData = cardEx.getCardData();
                        cardData.setPrimaryButton(card.getPrimaryButton());
                        cardData.setSecondaryButton(card.getSecondaryButton());
                        // hasAdditionalFields is evaluated for each card against the same
                        // response. When it returns false, both configured buttons are cleared
                        // before any listeners are attached.
                        if (!hasAdditionalFields()) {
                            cardData.setPrimaryButton(null);
                            cardData.setSecondaryButton(null);
                        }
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
                        cards.add(cardEx);
                        // Remaining buttons are also bound to navigation through the application
                        // object.
                        if (cardEx.getPrimaryButton() != null)
                            bindButtonNavigation(cardEx.getPrimaryButton(), (UnifiedApp) activity.getApplicationContext());
                        if (cardEx.getSecondaryButton() != null)
                            bindButtonNavigation(cardEx.getSecondaryButton(), (UnifiedApp) activity.getApplicationContext());
                    }
                }
                model.setCards(cards);
                historyView.showModel(model);
            } else
                historyView.hideKeyboard();
        } else onStart();
    }

    /**
     * Implemented by the screen that renders the card model.
     */
    public interface IRechargeHistoryView extends IView {
        void showModel(RechargeHistoryModel model);
    }
}
