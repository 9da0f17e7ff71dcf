/*
 * Holds the title, note and payment mode choices for a payment form; callers fill it through
 * setters before it is read.
 */
package com.teldenex.unified.ui.viewmodel;

import java.util.List;

public class InformPaymentModel {
    private String title;
    private String note;
    /**
     * paymentModes is held by reference and is null until setPaymentModes is called.
     */
    private List<PaymentModeItem> paymentModes;

    public void setPaymentModes(List<PaymentModeItem> paymentModes) {
        this.paymentModes = paymentModes;
    }

    public String getNote() {
        return note;
    }

    public List<PaymentModeItem> getPaymentModes() {
        return paymentModes;
    }

    public String getTitle() {
        return title;
    }

    public void setSelectedIndex(int selectedIndex) {
    }


    public void setNote(String note) {
        this.note = note;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
