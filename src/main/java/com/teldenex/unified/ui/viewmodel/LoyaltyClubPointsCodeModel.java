/*
 * Carries the data needed to show one loyalty points code: a type, QR and barcode payloads, a
 * label, the code itself and an expiry, all as strings.
 */
package com.teldenex.unified.ui.viewmodel;

public class LoyaltyClubPointsCodeModel {
    /**
     * type is free text, and nothing here chooses between qrCode and barcode based on it.
     */
    private String type;
    private String qrCode;
    private String barcode;
    private String label;
    private String code;
    /**
     * expiry is kept as text and is never parsed or compared with the current time.
     */
    private String expiry;

    public LoyaltyClubPointsCodeModel() {
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getExpiry() {
        return expiry;
    }

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
