/*
 * Builds the home screen's cards from the shared Session response. Each add method reads one part
 * of it (alerts, the selected account's HTML cards and promotions, travel-pass addons) and wraps
 * it in typed card data inside a CardEx. It then hands that to addCardWithButtons, which wires
 * button clicks to the base presenter and inserts the card into the caller's list. cardCount is
 * shared by all add methods and sets each insertion index, so on one presenter the order of add
 * calls is the order the cards take at the front of the list. Clicks on promotion images post
 * NavigationEvents on the application bus.
 */
package com.teldenex.unified.ui.presenters;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.localytics.android.Localytics;
import com.teldenex.umw.model.HtmlCards;
import com.teldenex.umw.model.Promotion;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.global.Configuration;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.NavigationConstants;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.configuration.Home.Card;
import com.teldenex.unified.ui.configuration.Home.HomeConfiguration;
import com.teldenex.unified.ui.configuration.common.CommonConfiguration;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.CardEx;
import com.teldenex.unified.ui.widgets.Alerts.AlertCardData;
import com.teldenex.unified.ui.widgets.BaseCardData;
import com.teldenex.unified.ui.widgets.ButtonItem;
import com.teldenex.unified.ui.widgets.HtmlCard.HtmlCardData;
import com.teldenex.unified.ui.widgets.Image.ImageCardData;
import com.teldenex.unified.ui.widgets.TravelPass.TravelPassCardData;
import com.teldenex.unified.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Home Fragment card presenter
 */
public class HomeFragmentCardPresenter extends BasePresenter {

    /**
     * Counts the cards this presenter has inserted. It is only set in the constructor and
     * incremented after each insert, so it keeps growing across repeated add calls on one
     * instance.
     */
    private int cardCount;
    private Context context;
    /**
     * Hold the buttons of the card most recently passed to addCardWithButtons; each call
     * overwrites them.
     */
    private ButtonItem primaryButton;
    private ButtonItem secondaryButton;
    /**
     * Kept between calls: once alerts have been seen, addAlertCard still builds a card from this
     * data even if a later response has no alerts.
     */
    private AlertCardData alertCardData;

    public HomeFragmentCardPresenter(Context context, IView view) {
        super(view);
        this.context = context;
        cardCount = 0;
    }

    /**
     * Open addon navigation
     *
     * @param data        - data
     * @param callbackKey - key
     */
    private void openAddonNavigation(String data, int callbackKey) {
        // Lowercases the link, removes every "addon_specific." and splits the rest on dots. For
        // example "ADDON_SPECIFIC.Roaming.Data.Pack1" becomes "roaming.data.pack1", giving typeKey
        // "roaming", subTypeKey "data" and specificAddonKey "pack1". Two parts give typeKey and
        // specificAddonKey with no subTypeKey, and parts after the third are ignored.
        Bundle bundle = new Bundle();

        data = data.toLowerCase().replaceAll("addon_specific\\.", "");
        String datas[] = data.split("\\.");
        if (datas.length == 1) {
            bundle.putString("typeKey", datas[0]);
        } else if (datas.length == 2) {
            bundle.putString("typeKey", datas[0]);
            bundle.putString("specificAddonKey", datas[1]);
        } else if (datas.length >= 3) {
            bundle.putString("typeKey", datas[0]);
            bundle.putString("subTypeKey", datas[1]);
            bundle.putString("specificAddonKey", datas[2]);
        }

        // The event carries both the bundle and the key resolved by the caller.
        UnifiedApp app = (UnifiedApp) context.getApplicationContext();
        app.getBus().post(new NavigationEvent(bundle, callbackKey));
    }

    /**
     * Adds the alert card
     */
    public List<CardEx> addAlertCard(List<CardEx> cards) {
        Response response = Session.getInstance().getResponse();
        // At most two alerts are shown: with three alerts, subList(0, 2) keeps the first two,
        // while a single alert is passed as is. A null or empty alert list builds nothing new.
        if (response.getAlerts() != null && response.getAlerts().size() > 0) {
            alertCardData = new AlertCardData();
            if (response.getAlerts().size() > 1) {
                alertCardData.setAlertData(response.getAlerts().subList(0, 2));
            } else {
                alertCardData.setAlertData(response.getAlerts());
            }
        }

        // The check is on the field, not on this call's result, so alert data from an earlier call
        // can still produce a card.
        if (alertCardData != null) {
            Card card = new Card();
            card.setCardType("key_alert");
            CardEx cardEx = new CardEx(card);
            cardEx.setCardData(alertCardData);
            if (cardEx.getCardData() != null) {
                addCardWithButtons(card, cardEx, alertCardData, cards);
            }
        }
        return cards;
    }

    /**
     * Adds the HTML card
     */
    public List<CardEx> addHtmlCard(List<CardEx> cards) {
        // Only the selected account's first HTML card is used, and only when its mobileLink is
        // non-empty. Otherwise no card is added and the list comes back unchanged.
        String accountKey = Session.getInstance().getSelectedAccountKey();
        Map<String, List<HtmlCards>> cardsList = Session.getInstance().getResponse().getHtmlCards();

        HtmlCardData htmlCardData = null;

        if (cardsList != null && !cardsList.isEmpty()
                && cardsList.get(accountKey) != null && !cardsList.get(accountKey).isEmpty()
                && cardsList.get(accountKey).get(0).mobileLink != null && !cardsList.get(accountKey).get(0).mobileLink.isEmpty()) {
            htmlCardData = new HtmlCardData();
            htmlCardData.setWebUrl(cardsList.get(accountKey).get(0).mobileLink);
        }

        if (htmlCardData != null) {
            Card card = new Card();
            card.setCardType("html_card");
            CardEx cardEx = new CardEx(card);
            cardEx.setCardData(htmlCardData);
            if (cardEx.getCardData() != null) {
                addCardWithButtons(card, cardEx, htmlCardData, cards);
            }
        }
        return cards;
    }

    /**
     * Adds the promotion card
     * Handle image clicks on the promotion image card
     */
    public List<CardEx> addPromotionCards(List<CardEx> cards) {
        String accountKey = Session.getInstance().getSelectedAccountKey();
        Map<String, List<Promotion>> promotions = Session.getInstance().getResponse().getPromotions();
        ImageCardData imageCardData = null;

        // A card is added whenever the selected account has at least one promotion. This holds
        // even if the featured-only filter below keeps none, which leaves the image and listener
        // lists empty.
        if (promotions != null && !promotions.isEmpty()
                && promotions.get(accountKey) != null && !promotions.get(accountKey).isEmpty()) {

            imageCardData = new ImageCardData();
            List<String> imageURLs = new ArrayList<>();
            ArrayList<View.OnClickListener> listeners = new ArrayList<>();

            HomeConfiguration config = HomeConfiguration.getInstance(context);
            // Each kept promotion adds one image URL and one listener in the same order, so index
            // i of both lists refers to the same promotion.
            for (final Promotion promotion : promotions.get(accountKey)) {
                if (!config.isPromoShowFeaturedOnly() || promotion.featured) {
                    imageURLs.add(promotion.largeImage);
                    // Copied into final locals so the anonymous listener can read them when it is
                    // clicked.
                    final String url = promotion.link;
                    final String deepLink = promotion.promotionDeepLink;
                    final String title = promotion.title;

                    listeners.add(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (title != null && !StringUtils.isNullOrEmpty(title)) {
                                trackPromotionClick(title);
                            }

                            // A web link takes priority over a deep link. When both are empty, the
                            // click only records analytics.
                            if (!StringUtils.isNullOrEmpty(url)) {
                                Bundle bundle = new Bundle();
                                bundle.putString("webViewIdentifier", url);
                                bundle.putString("header_title", title);
                                UnifiedApp app = (UnifiedApp) context.getApplicationContext();
                                app.getBus().post(new NavigationEvent(bundle, NavigationConstants.COMMON_WEB_VIEW_SCREEN));
                            } else if (!StringUtils.isNullOrEmpty(deepLink)) {
                                CommonConfiguration config = CommonConfiguration.getInstance(context);
                                DeepLinkCheck deepLinkCheck = new DeepLinkCheck(config, deepLink, context, null);
                                // The deep link is resolved through DeepLinkCheck and the resolved
                                // URL is mapped to a navigation key. Addon-specific links also
                                // pass their dotted parts in a bundle.
                                int key = NavigationConstants.InternalRedirectMapings.lookup(deepLinkCheck.getResolvedUrl());

                                if (deepLink.toLowerCase().contains("addon_specific.")) {
                                    openAddonNavigation(deepLink, key);
                                } else {
                                    UnifiedApp app = (UnifiedApp) context.getApplicationContext();
                                    app.getBus().post(new NavigationEvent(key));
                                }
                            }
                        }
                    });
                }
            }

            List<String> updatedImageURLs = imageURLs;
            // Only the URL list is cut, and only when maxPromotions is above 1. With a maximum of
            // 3 and 5 kept promotions, the first 3 URLs remain, while a maximum of 1 or less keeps
            // every URL. subList returns a view backed by imageURLs.
            if (config.getMaxPromotions() > 1 && imageURLs.size() > config.getMaxPromotions()) {
                updatedImageURLs = imageURLs.subList(0, config.getMaxPromotions());
            }

            imageCardData.setImageUrls(updatedImageURLs);
            imageCardData.setOnClickListeners(listeners);
        }

        if (imageCardData != null) {
            Card card = new Card();
            card.setCardType("promotion");
            CardEx cardEx = new CardEx(card);
            cardEx.setCardData(imageCardData);
            if (cardEx.getCardData() != null) {
                addCardWithButtons(card, cardEx, imageCardData, cards);
            }
        }
        return cards;
    }

    /**
     * Adds the travel pass card
     */
    public List<CardEx> addTravelPassCard(List<CardEx> cards) {
        // A card is added whenever the addons list is non-null, even if it is empty. The country
        // key comes from the first subgroup of the first addon, or is set to "" when any link in
        // that chain is missing.
        Response response = Session.getInstance().getResponse();
        if (response.getAddons() != null) {
            Card card = new Card();
            card.setCardType("travel_pass_card");
            CardEx cardEx = new CardEx(card);
            TravelPassCardData travecardData = new TravelPassCardData();

            if (response.getAddons().size() > 0 && response.getAddons().get(0).addonsSubGroups != null
                    && !response.getAddons().get(0).addonsSubGroups.isEmpty()
                    && response.getAddons().get(0).addonsSubGroups.get(0).typeKey != null) {
                travecardData.setCountrySpecificKey(response.getAddons().get(0).addonsSubGroups.get(0).typeKey);
                cardEx.setCardData(travecardData);
            } else {
                travecardData.setCountrySpecificKey("");
                cardEx.setCardData(travecardData);
            }

            if (cardEx.getCardData() != null) {
                addCardWithButtons(card, cardEx, travecardData, cards);
            }
        }
        return cards;
    }

    /**
     * Track promotion click
     *
     * @param analyticsData - details
     */
    void trackPromotionClick(String analyticsData) {
        // Tagging happens only when the configuration has a Localytics app key. A non-empty title
        // is sent as the "title" attribute; otherwise the event is tagged without attributes.
        if (Configuration.peekInstance().hasLlAppKey()) {
            if (analyticsData != null && !StringUtils.isNullOrEmpty(analyticsData)) {
                Map<String, String> eventData = new HashMap<>();
                eventData.put("title", analyticsData);
                Localytics.tagEvent("promotion clicked", eventData);
            } else {
                Localytics.tagEvent("promotion clicked");
            }
        }
    }

    /**
     * Setup card data
     *
     * @param card           - card
     * @param cardEx         - card details
     * @param promotionsData - card data
     * @param cards          - list
     * @return - card list
     */
    private List<CardEx> addCardWithButtons(Card card, CardEx cardEx, BaseCardData promotionsData, List<CardEx> cards) {
        // Every caller sets promotionsData as the CardEx's data, so cardData and promotionsData
        // are the same object here. The listeners read the button from cardData when clicked.
        final BaseCardData cardData = cardEx.getCardData();
        primaryButton = card.getPrimaryButton();
        secondaryButton = card.getSecondaryButton();

        promotionsData.setPrimaryButton(primaryButton);
        promotionsData.setSecondaryButton(secondaryButton);

        if (promotionsData.getPrimaryButton() != null) {
            promotionsData.getPrimaryButton().setListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleButtonItemClick(context, cardData.getPrimaryButton());
                }
            });
        }

        if (promotionsData.getSecondaryButton() != null) {
            promotionsData.getSecondaryButton().setListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleButtonItemClick(context, cardData.getSecondaryButton());
                }
            });
        }

        // The index is capped at the list size so add never goes past the end. With 4 cards
        // already present, the first card added here goes to index 0 and the second to index 1,
        // ahead of the existing ones; with an empty list each card is appended.
        cards.add(Math.min(cardCount, cards.size()), cardEx);
        cardCount++;
        return cards;
    }

    /**
     * Handle on button item click
     *
     * @param context    - context
     * @param buttonItem - button item click
     */
    @Override
    public void handleButtonItemClick(Context context, ButtonItem buttonItem) {
        // Delegates to the base presenter; both button listeners above route their clicks through
        // here.
        super.handleButtonItemClick(context, buttonItem);
    }
}
