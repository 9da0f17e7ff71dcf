/*
 * Holds the title and top-up list that RechargeAndPayCard shows, plus the Bundle key names under
 * which that card reports the chosen position and item key.
 */
package com.teldenex.unified.ui.widgets.Balance;

import com.teldenex.unified.ui.configuration.topup.TopupItem;
import com.teldenex.unified.ui.widgets.BaseCardData;

import java.util.ArrayList;

public class TopupCardData extends BaseCardData {

    public static final String ITEM_SELECTED_POSITION = "item_position";
    public static final String ITEM_SELECTED_KEY = "item_key";

    /**
     * The card copies this list after its own prompt row, so the list must be set before the card
     * loads.
     */
    private ArrayList<TopupItem> topUps;
    private String cardTitle;

    public String getCardTitle() {
        return cardTitle;
    }

    public ArrayList<TopupItem> getTopUps() {
        return topUps;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public void setTopUps(ArrayList<TopupItem> topUps) {
        this.topUps = topUps;
    }
}
