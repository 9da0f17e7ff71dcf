/*
 * Holds the label and value of one recharge history row; both stay null until their setters run
 * and are returned unchanged.
 */
package com.teldenex.unified.ui.viewmodel;

/**
 * One row of the recharge history list.
 */
public class RechargeHistoryListModel {

    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
