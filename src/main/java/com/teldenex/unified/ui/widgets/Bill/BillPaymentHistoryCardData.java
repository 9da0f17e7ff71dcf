/*
 * Holds the title, the primary button flag and the payment list that BillPaymentHistoryCard.load()
 * reads; the setters keep the given references without copying them.
 */
package com.teldenex.unified.ui.widgets.Bill;

import com.teldenex.unified.ui.viewmodel.BillPaymentHistoryItem;
import com.teldenex.unified.ui.widgets.BaseCardData;

import java.util.ArrayList;

public class BillPaymentHistoryCardData extends BaseCardData {
    private String cardTitle;
    private boolean disablePrimaryButton;
    /**
     * Must be non-null when the card loads, because every entry becomes one row.
     */
    private ArrayList<BillPaymentHistoryItem> mLastBills;

    public String getCardTitle() {
        return cardTitle;
    }

    public ArrayList<BillPaymentHistoryItem> getLastBills() {
        return mLastBills;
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

    public void setLastBills(ArrayList<BillPaymentHistoryItem> mLastBills) {
        this.mLastBills = mLastBills;
    }
}
