package com.teldenex.unified.ui.viewmodel;

/**
 * One row of bill details: a label and its value.
 */
public class BillDetailsItem {

    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
