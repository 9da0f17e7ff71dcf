/*
 * Holds what BillHistoryCard.load() reads: the title, whether to hide the primary button, the
 * bills to list and chart, and a listener for download taps. The setters store the given objects
 * directly, so later changes to the list appear on the next load.
 */
package com.teldenex.unified.ui.widgets.Bill;

import android.widget.AdapterView;

import com.teldenex.unified.ui.viewmodel.BillHistoryItem;
import com.teldenex.unified.ui.widgets.BaseCardData;

import java.util.ArrayList;

public class BillHistoryCardData extends BaseCardData {
    private String cardTitle;
    private boolean disablePrimaryButton;
    /**
     * Must be set before the card loads, because load() calls size() on it; the card lists at most
     * three entries and charts all of them.
     */
    private ArrayList<BillHistoryItem> mLastBills;
    private AdapterView.OnItemClickListener onDownloadItemClickListener;

    public String getCardTitle() {
        return cardTitle;
    }

    public ArrayList<BillHistoryItem> getLastBills() {
        return mLastBills;
    }

    public AdapterView.OnItemClickListener getOnDownloadItemClickListener() {
        return onDownloadItemClickListener;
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

    public void setLastBills(ArrayList<BillHistoryItem> lastBills) {
        this.mLastBills = lastBills;
    }

    public void setOnDownloadItemClickListener(AdapterView.OnItemClickListener onDownloadItemClickListener) {
        this.onDownloadItemClickListener = onDownloadItemClickListener;
    }
}
