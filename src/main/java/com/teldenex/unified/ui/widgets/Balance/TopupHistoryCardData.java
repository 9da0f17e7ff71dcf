/*
 * Holds what TopupHistoryCard shows: the title, the history rows, a flag that hides the primary
 * button, and the monthly items for the chart. The click listeners come from BaseCardData.
 */
package com.teldenex.unified.ui.widgets.Balance;

import com.teldenex.unified.ui.viewmodel.Item;
import com.teldenex.unified.ui.viewmodel.TopupHistoryItem;
import com.teldenex.unified.ui.widgets.BaseCardData;

import java.util.ArrayList;
import java.util.List;

public class TopupHistoryCardData extends BaseCardData {

    private String cardTitle;
    /**
     * The card calls size() on this list, so it must be set, even if empty, before the card loads.
     */
    private ArrayList<TopupHistoryItem> mTopupHistory;
    private boolean disablePrimaryButton;
    /**
     * A null or empty list hides the chart entirely. The chart reverses a copy, so this list keeps
     * its order.
     */
    private List<Item> topupByMonth;

    public String getCardTitle() {
        return cardTitle;
    }

    public List<Item> getTopupByMonth() {
        return topupByMonth;
    }

    public ArrayList<TopupHistoryItem> getTopupHistory() {
        return mTopupHistory;
    }

    public boolean isDisablePrimaryButton() {
        return disablePrimaryButton;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public void setDisablePrimaryButton(boolean disablePrimaryButton) {
        this.disablePrimaryButton = disablePrimaryButton;
    }

    public void setTopupByMonth(List<Item> topupByMonth) {
        this.topupByMonth = topupByMonth;
    }

    public void setTopupHistory(ArrayList<TopupHistoryItem> topupHistory) {
        mTopupHistory = topupHistory;
    }
}
