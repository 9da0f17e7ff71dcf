package com.teldenex.unified.ui.viewmodel;

/**
 * Date and amount are stored as strings exactly as set, and nothing is parsed or checked. iconResId
 * defaults to 0.
 */
public class BillPaymentHistoryItem {
    private String date;
    private String amount;
    private int iconResId;

    public BillPaymentHistoryItem() {

    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public String getAmount() {
        return amount;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }
}
