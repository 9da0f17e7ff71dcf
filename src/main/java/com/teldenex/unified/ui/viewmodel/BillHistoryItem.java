/*
 * Describes one bill history row: date, amount and reference as text, paid, overdue and auto-pay
 * flags, a float ratio, two icon resource ids and an optional button.
 */
package com.teldenex.unified.ui.viewmodel;

import com.teldenex.unified.ui.widgets.ButtonItem;

public class BillHistoryItem {
    /**
     * date and amount are kept as the strings given and are not parsed or formatted here.
     */
    private String date;
    private String amount;
    private String reference;
    /**
     * paid and overdue are independent flags, and nothing here stops both from being true at once.
     */
    private boolean paid;
    private boolean overdue;
    private boolean autoPay;
    /**
     * ratio is stored without range checks, so any float, including a negative value or NaN, is
     * kept.
     */
    private float ratio;
    /**
     * rightIconResId defaults to 0 until setRightIconResId is called.
     */
    private int rightIconResId;
    /**
     * button is null until setButton runs, so readers must handle its absence.
     */
    private ButtonItem button;
    /**
     * leftIconResId is only stored and returned. This class does not assign it, and it defaults to 0.
     */
    private int leftIconResId;

    public BillHistoryItem() {
    }

    public void setAutoPay(boolean autoPay) {
        this.autoPay = autoPay;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void setOverdue(boolean overdue) {
        this.overdue = overdue;
    }

    public String getDate() {
        return date;
    }

    public String getAmount() {
        return amount;
    }

    public String getReference() {
        return reference;
    }

    public float getRatio() {
        return ratio;
    }

    public boolean isAutoPay() {
        return autoPay;
    }

    public boolean isPaid() {
        return paid;
    }

    public boolean isOverdue() {
        return overdue;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getRightIconResId() {
        return rightIconResId;
    }

    public void setLeftIconResId(int leftIconResId) {
        this.leftIconResId = leftIconResId;
    }

    public int getLeftIconResId() {
        return leftIconResId;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public ButtonItem getButton() {
        return button;
    }

    public void setRightIconResId(int rightIconResId) {
        this.rightIconResId = rightIconResId;
    }

    public void setButton(ButtonItem button) {
        this.button = button;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
