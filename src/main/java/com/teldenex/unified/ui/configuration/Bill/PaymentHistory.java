package com.teldenex.unified.ui.configuration.Bill;

import com.google.gson.annotations.Expose;

/**
 * How many payments the payment history card lists.
 */
public class PaymentHistory {

    @Expose
    private int itemsToDisplay;

    public int getItemsToDisplay() {
        return itemsToDisplay;
    }
}
