/*
 * Holds the points history card's title and its list of history entries; PointsHistoryCard reads
 * both, needs the list non-null and builds one row per entry in list order.
 */
package com.teldenex.unified.ui.widgets.Club;

import com.teldenex.unified.ui.viewmodel.LoyaltyClubHistoryPointsItem;
import com.teldenex.unified.ui.widgets.BaseCardData;

import java.util.ArrayList;

public class PointsHistoryCardData extends BaseCardData {

    private String cardTitle;

    private ArrayList<LoyaltyClubHistoryPointsItem> mLastPoints;

    public String getCardTitle() {
        return cardTitle;
    }

    public ArrayList<LoyaltyClubHistoryPointsItem> getLastPoints() {
        return mLastPoints;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public void setLastPoints(ArrayList<LoyaltyClubHistoryPointsItem> mLastPoints) {
        this.mLastPoints = mLastPoints;
    }
}
