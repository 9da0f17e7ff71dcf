package com.teldenex.unified.ui.viewmodel;

/**
 * A payment mode: its key and display name, and the html of a payment point's mode.
 * Serializable, so a parcelled PaymentPointModel carries its modes.
 */
public class PaymentModeItem implements java.io.Serializable {

    private String key;
    private String name;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String html;

    public void setHtml(String html) {
        this.html = html;
    }
}
