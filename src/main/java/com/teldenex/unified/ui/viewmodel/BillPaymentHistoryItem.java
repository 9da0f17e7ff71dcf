package com.teldenex.unified.ui.viewmodel;

/**
 * Date and amount are stored as strings exactly as set, and nothing is parsed or checked. count
 * defaults to 0.
 */
public class BillPaymentHistoryItem {
    private String date;
    private String amount;
    private int count;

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

    public int getCount() {
        return count;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
