/*
 * Holds the bill history list settings read from the bill_history section of BillConfiguration:
 * whether PDF download is on, how many items to show, a ListItemConfig describing each row and one
 * extra Button.
 */
package com.teldenex.unified.ui.configuration.Bill;

import com.google.gson.annotations.Expose;
import com.teldenex.unified.ui.configuration.Login.Button;

public class BillHistory {

    @Expose
    private boolean downloadPdfEnabled;

    /**
     * Defaults to 0 when absent from the JSON; nothing in this class keeps it positive.
     */
    @Expose
    private int itemsToDisplay;

    @Expose
    private ListItemConfig listItemConfig;

    @Expose
    private Button button;

    public Button getButton() {
        return button;
    }

    public int getItemsToDisplay() {
        return itemsToDisplay;
    }

    public ListItemConfig getListItemConfig() {
        return listItemConfig;
    }

    public boolean isDownloadPdfEnabled() {
        return downloadPdfEnabled;
    }

    public void setButton(Button button) {
        this.button = button;
    }

    public void setDownloadPdfEnabled(boolean downloadPdfEnabled) {
        this.downloadPdfEnabled = downloadPdfEnabled;
    }

    public void setItemsToDisplay(int itemsToDisplay) {
        this.itemsToDisplay = itemsToDisplay;
    }

    public void setListItemConfig(ListItemConfig listItemConfig) {
        this.listItemConfig = listItemConfig;
    }
}
