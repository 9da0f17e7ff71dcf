/*
 * Holds the gift payment screen settings read through BaseConfig.loadConfig from giftPayment.json
 * and shared as a single lazily created instance. The private loadConfig overload fixes the class
 * and file name, so newInstance only needs the Activity. The flags are Boolean wrappers, so a key
 * left out stays null. Only the balance transfer warning getter turns that null into false.
 */
package com.teldenex.unified.ui.configuration.Gift;

import android.app.Activity;

import com.google.gson.annotations.Expose;
import com.teldenex.unified.ui.configuration.Login.BaseConfig;

public class GiftPaymentConfiguration extends BaseConfig {

    private static final String CONFIG_FILE = "giftPayment.json";

    private static GiftPaymentConfiguration sInstance;

    /**
     * Synchronized, so concurrent first calls load only once. A null load result falls back to an
     * empty instance whose fields are all null, and the Activity given on later calls is not used.
     */
    public static synchronized GiftPaymentConfiguration getInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = newInstance(activity);
            if (sInstance == null) {
                sInstance = new GiftPaymentConfiguration();
            }
        }
        return sInstance;
    }

    private GiftPaymentConfiguration loadConfig(Activity activity) {
        return loadConfig(activity, GiftPaymentConfiguration.class, CONFIG_FILE);
    }

    private static GiftPaymentConfiguration newInstance(Activity activity) {
        return (new GiftPaymentConfiguration()).loadConfig(activity);
    }

    /**
     * Kept as a String and returned exactly as stored; any numeric reading is left to callers.
     */
    @Expose
    private String defaultTransferAmount;
    @Expose
    private Boolean hasExplanation;
    @Expose
    private Boolean hasPaymentMethod;
    @Expose
    private Boolean hasSecondaryButton;
    @Expose
    private Boolean hasBalanceTransferWarning;
    @Expose
    private Boolean hasSummary;

    public String getDefaultTransferAmount() {
        return defaultTransferAmount;
    }

    public Boolean getHasBalanceTransferWarning() {
        return hasBalanceTransferWarning == null ? false : hasBalanceTransferWarning;
    }

    /**
     * Returns null when the key was absent. Unboxing that into a boolean throws
     * NullPointerException, so callers must check first. The same holds for every other Boolean
     * getter here except the balance transfer warning.
     */
    public Boolean getHasExplanation() {
        return hasExplanation;
    }

    public Boolean getHasPaymentMethod() {
        return hasPaymentMethod;
    }

    public Boolean getHasSecondaryButton() {
        return hasSecondaryButton;
    }

    public Boolean getHasSummary() {
        return hasSummary;
    }

    public void setDefaultTransferAmount(String defaultTransferAmount) {
        this.defaultTransferAmount = defaultTransferAmount;
    }

    public void setHasBalanceTransferWarning(Boolean hasBalanceTransferWarning) {
        this.hasBalanceTransferWarning = hasBalanceTransferWarning;
    }

    public void setHasExplanation(Boolean hasExplanation) {
        this.hasExplanation = hasExplanation;
    }

    public void setHasPaymentMethod(Boolean hasPaymentMethod) {
        this.hasPaymentMethod = hasPaymentMethod;
    }

    public void setHasSecondaryButton(Boolean hasSecondaryButton) {
        this.hasSecondaryButton = hasSecondaryButton;
    }

    public void setHasSummary(Boolean hasSummary) {
        this.hasSummary = hasSummary;
    }
}
