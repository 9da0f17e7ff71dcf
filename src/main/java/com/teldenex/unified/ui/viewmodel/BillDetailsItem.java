package com.teldenex.unified.ui.viewmodel;

/**
 * One row of bill details: line1 is the label, line2 the value.
 */
public class BillDetailsItem {

    private String line1;
    private String line2;

    public String getLine1() {
        return line1;
    }

    public String getLine2() {
        return line2;
    }

    public void setLabel(String label) {
        this.line1 = label;
    }

    public void setValue(String value) {
        this.line2 = value;
    }
}
