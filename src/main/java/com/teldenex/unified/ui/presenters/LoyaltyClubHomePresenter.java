/*
 * Builds the loyalty club home screen as a list of cards chosen by ClubConfiguration for the
 * account's type. onStart shows the loading indicator and fetches fresh loyalty data with
 * LoyaltyClubInformationRequest; refresh does the same without the indicator. A successful
 * response is stored in the Session, and onStop is called, which here renders the cards from the
 * Session rather than tearing anything down. "my_points" cards show the balance and
 * "points_history" cards show the newest history entries. Both card types route button and row
 * clicks to other club screens through NavigationEvents.
 */
package com.teldenex.unified.ui.presenters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.Account;
import com.teldenex.umw.model.LoyaltyPointsConfig;
import com.teldenex.umw.model.LoyaltyPointsPackage;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.service.LoyaltyClubInformationRequest;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.configuration.Club.ClubConfiguration;
import com.teldenex.unified.ui.configuration.Home.Card;
import com.teldenex.unified.ui.interfaces.IRefreshListener;
import com.teldenex.unified.ui.interfaces.presenters.ILoyaltyClubHomePresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.CardEx;
import com.teldenex.unified.ui.viewmodel.HomeFragmentModel;
import com.teldenex.unified.ui.viewmodel.LoyaltyClubHistoryPointsItem;
import com.teldenex.unified.ui.widgets.BaseCardData;
import com.teldenex.unified.ui.widgets.ButtonItem;
import com.teldenex.unified.ui.widgets.Club.MyPointsCardData;
import com.teldenex.unified.ui.widgets.Club.PointsHistoryCardData;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import com.teldenex.unified.navigation.NavigationConstants;

public class LoyaltyClubHomePresenter extends BasePresenter
        implements ILoyaltyClubHomePresenter,
        IRefreshListener {

    /**
     * Set to each card's primary button during onStop and read by the button click listener when a
     * click happens.
     */
    private ButtonItem selectedButton;
    private Activity activity;

    public LoyaltyClubHomePresenter(Activity activity, IViewLoyaltyClubHome view) {
        super(view);
        this.activity = activity;
        this.view = view;
        changeToolbarTitleRes(R.string.club_home_header,activity);
    }

    private Context getContext() {
        return activity;
    }

    /**
     * Maps a package icon code to a drawable: "1" gives the credit icon and any other code the
     * debit icon, compared ignoring case. iconCode must not be null.
     */
    private int getIconForType(String iconCode){
        if (iconCode.equalsIgnoreCase("1")) {
            return R.drawable.ic_credit;
        } else {
            return R.drawable.ic_debit;
        }
    }

    /**
     * Each start shows the indicator and fetches again; cached Session data is not rendered before
     * the response arrives.
     */
    @Override
    public void onStart() {
        showLoadingIndicator();
        loadLoyaltyInformation();
    }

    public void loadLoyaltyInformation() {
        LoyaltyClubInformationRequest request = new LoyaltyClubInformationRequest(this.activity,
                new Response.Listener<com.teldenex.umw.response.Response>() {
                    @Override
                    public void onResponse(com.teldenex.umw.response.Response response) {
                        // On success the view's old cards are cleared before the Session is
                        // updated and onStop renders the new ones.
                        if (response.isStatusSuccess()) {
                            if (view != null) {
                                ((IViewLoyaltyClubHome) view).clearInformation();
                            }
                            hideLoadingIndicator();
                            Session.getInstance().updateResponse(response);
                            onStop();
                        } else {
                            hideLoadingIndicator();
                            handleResponseStatus(response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // With no bound view the error is only logged, and the view calls and
                        // error handling below are skipped.
                        if (view == null) {
                            L.logMessage("bind() called after onStop(). Ignoring.");
                            return;
                        }
                        ((IViewLoyaltyClubHome) view).clearInformation();
                        ((IViewLoyaltyClubHome) view).showRefreshError();
                        hideLoadingIndicator();
                        handleRequestError(error);
                    }
                });
        request.execute();
    }

    /**
     * Reloads without showing the loading indicator; the success path clears and rebuilds the
     * cards as in onStart.
     */
    @Override
    public void refresh() {
        loadLoyaltyInformation();
    }

    /**
     * super.onStop is never called here.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onStop() {
        // Runs after each successful load. Without an account or a loyalty config, only the
        // keyboard is hidden.
        if (view == null) {
            L.logMessage("bind() called after onStop(). Ignoring.");
            return;
        }
        Account account = getAccount();
        com.teldenex.umw.response.Response response = Session.getInstance().getResponse();
        if (account == null || (response.getLoyaltyPointsConfig() == null)) {
            view.hideKeyboard();
        } else {
            HomeFragmentModel model = new HomeFragmentModel();
            ClubConfiguration clubConfig = ClubConfiguration.getInstance(activity);
            // Cards are configured per account type, keyed by account.typeKey, and are processed
            // in their configured order.
            List<Card> cards = clubConfig.getCards().get(account.typeKey);
            List<CardEx> cardEx = new ArrayList<CardEx>(0);
            LoyaltyPointsConfig myCfg = response.getLoyaltyPointsConfig();
            List<LoyaltyPointsPackage> pointsPackages = response.getLoyaltyPointsHistoryPackages();
            for (Card card : cards) {
                CardEx ex = new CardEx(card);
                // Only "my_points" and "points_history" produce card data. Any other type, or a
                // history card with no packages, gets none and is left out of the model by the
                // check below.
                switch (card.getCardType()) {
                    case "my_points":
                        if (myCfg != null) {
                            ex.setCardData(buildMyPointsCard(account, clubConfig, myCfg));
                        }
                        break;
                    case "points_history":
                        if ((pointsPackages != null) && (pointsPackages.size() > 0)) {
                            ex.setCardData(buildPointsHistoryCard(account, clubConfig, pointsPackages));
                        }
                        break;
                }

                if (ex.getCardData() != null) {
                    BaseCardData carddata = ex.getCardData();
                    // Each card's configured primary button is copied to its data and also stored
                    // in selectedButton.
                    carddata.setPrimaryButton(selectedButton = card.getPrimaryButton());
                    if (carddata.getPrimaryButton() != null) {
                        carddata.getPrimaryButton().setListener
                                (new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        handleButtonItemClick(activity, selectedButton);
                                    }
                                });
                    }
                    if (ex.getPrimaryButton() != null) {
                        bindButtonNavigation(ex.getPrimaryButton(), (UnifiedApp) activity.getApplicationContext());
                    }
                    cardEx.add(ex);
                }

                // These listeners are set after bindButtonNavigation and post through
                // UnifiedApp.postNavigationEvent with generic data "notTopLevelFragment". They are
                // set for every card of these types, whether or not it received data.
                if (card.getCardType().equals("points_history")) {
                    ex.getPrimaryButton().setListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            NavigationEvent naveEvent = new NavigationEvent();
                            naveEvent.setGenericData("notTopLevelFragment");
                            naveEvent.setActionId(NavigationConstants.CLUB_HISTORY_POINTS);
                            ((UnifiedApp)getContext().getApplicationContext()).postNavigationEvent(naveEvent);
                        }
                    });
                }
                if (card.getCardType().equals("my_points")) {
                    ex.getPrimaryButton().setListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            NavigationEvent naveEvent = new NavigationEvent();
                            naveEvent.setGenericData("notTopLevelFragment");
                            naveEvent.setActionId(NavigationConstants.CLUB_POINTS_EXCHANGE);
                            ((UnifiedApp)getContext().getApplicationContext()).postNavigationEvent(naveEvent);
                        }
                    });
                }
            }

            // The model holds only the cards that received data, in configuration order.
            model.setCards(cardEx);
            ((IViewLoyaltyClubHome) view).showModel(model);
        }
    }

    /**
     * availablePoints becomes the main line. expirationDate is always the first extra line and
     * duePoints follows only when non-empty, so an empty duePoints gives one extra line.
     */
    private MyPointsCardData buildMyPointsCard(Account account, ClubConfiguration clubConfig, LoyaltyPointsConfig myCfg){
        MyPointsCardData cardData = new MyPointsCardData();
        if (myCfg != null) {
            ArrayList<String> addLines = new ArrayList<String>();
            cardData.setCardTitle(getContext().getString(R.string.key_loyaltyprogram_balancecard_heading));
            cardData.setButton1Title(getContext().getString(R.string.my_points_card_button));
            cardData.setLineItem1(myCfg.availablePoints.getText());
            addLines.add(myCfg.expirationDate);
            if (!StringUtils.isNullOrEmpty(myCfg.duePoints)) {
                addLines.add(myCfg.duePoints);
            }
            cardData.setAdditionalLines(addLines);
        }
        return cardData;
    }

    @Override
    public void onSuccess(Object response) {

    }

    /**
     * A refresh failure reported through IRefreshListener shows the refresh error text as the
     * header; onSuccess does nothing.
     */
    @Override
    public void onFailure(Object error) {
        view.showHeader(activity.getString(R.string.err_fragment_refresh));
    }

    /**
     * Shows at most itemsToDisplay packages from the start of the list: with 10 packages and
     * itemsToDisplay 3, packages 0 to 2 are shown. Unlike the history screen, fields are copied
     * without null checks, so each shown package needs a pointsCost and an iconCode.
     */
    private PointsHistoryCardData buildPointsHistoryCard(final Account account, ClubConfiguration clubConfig, final List<LoyaltyPointsPackage> pointsPackages){
        final PointsHistoryCardData cardDataHist = new PointsHistoryCardData();
        ArrayList<LoyaltyClubHistoryPointsItem> lastPoints = new ArrayList<LoyaltyClubHistoryPointsItem>();
        cardDataHist.setCardTitle(getContext().getString(R.string.key_loyaltyprogram_historycard_heading));
        int size = clubConfig.getPoints_history().getItemsToDisplay();
        for (int i=0;
                i<pointsPackages.size() && i<size;
                i++){

            LoyaltyPointsPackage lpp = pointsPackages.get(i);
            LoyaltyClubHistoryPointsItem lphf = new LoyaltyClubHistoryPointsItem();
            lphf.setDate(lpp.date);
            lphf.setDescription(lpp.name);
            lphf.setCategory(lpp.pointsCost.getText());
            lphf.setReference(lpp.code);
            // setIcon receives a drawable id here, not an icon code.
            lphf.setIcon(getIconForType(lpp.iconCode));
            lastPoints.add(lphf);
        }
        cardDataHist.setLastPoints(lastPoints);
        cardDataHist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int
                    position, long id) {
                NavigationEvent event;
                Bundle bundle = new Bundle();
                // The card shows a prefix of pointsPackages in order, so a row position is also
                // the package's index in the full list, and that index is sent as "index_key".
                // Packages with hideDetails open nothing.
                if (!pointsPackages.get(position).hideDetails) {
                    bundle.putInt("index_key", position);
                    event = new NavigationEvent(bundle, NavigationConstants.CLUB_POINTS_CODE);
                    ((UnifiedApp) activity.getApplicationContext()).getBus().post(event);
                }
            }
        });
    return cardDataHist;
    }

    public interface IViewLoyaltyClubHome extends IView {
        void showModel(HomeFragmentModel model);
        void clearInformation();
        void showRefreshError();
    }
}
