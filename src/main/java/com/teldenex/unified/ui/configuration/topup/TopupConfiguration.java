/*
 * Holds the top-up screen settings read from topupConfiguration.json: the list of offered top-up
 * methods, a map of per-key message visibility and several switches. getInstance loads it once
 * under a lock and then always returns the same object. If loading yields null, a default object
 * with false flags and a null list and map is stored instead, and the file is not tried again.
 */
package com.teldenex.unified.ui.configuration.topup;

import android.app.Activity;

import com.google.gson.annotations.Expose;
import com.teldenex.unified.ui.configuration.Login.BaseConfig;

import java.util.List;
import java.util.Map;

public class TopupConfiguration extends BaseConfig {

    /**
     * The config file name
     */
    private static final String CONFIG_FILE = "topupConfiguration.json";

    /**
     * The singleton instance
     */
    private static TopupConfiguration sInstance;

    /**
     * Like every boolean here, false when the key is missing from the JSON.
     */
    @Expose
    boolean topupConfirmation;

    @Expose
    private boolean allowOnlySelfTopUp;

    @Expose
    boolean topUpWebViewAmountVisibility;

    /**
     * Null rather than empty when the JSON omits it or the default object is in use, so callers
     * must check before iterating.
     */
    @Expose
    List<TopupItem> topupMethods;

    /**
     * Values are boxed Booleans, so get on an absent key returns null, and unboxing that straight
     * into a boolean throws NullPointerException.
     */
    @Expose
    Map<String, Boolean> topUpOptionalMessageVisibility;

    @Expose
    boolean usePredefinedTopupAmounts;

    public static synchronized TopupConfiguration getInstance(Activity activity) {

        // if instance is null and can't be re-created, return new instance
        if (sInstance == null && (sInstance = newInstance(activity)) == null) {
            sInstance = new TopupConfiguration();
        }

        return sInstance;
    }

    private static TopupConfiguration newInstance(Activity activity) {
        return new TopupConfiguration().loadConfig(activity, TopupConfiguration.class, CONFIG_FILE);
    }

    public Map<String, Boolean> getTopUpOptionalMessageVisibility() {
        return topUpOptionalMessageVisibility;
    }

    public List<TopupItem> getTopupMethods() {
        return topupMethods;
    }

    public boolean isAllowOnlySelfTopUp() {
        return allowOnlySelfTopUp;
    }

    public boolean isTopUpWebViewAmountVisibility() {
        return topUpWebViewAmountVisibility;
    }

    public boolean isTopupConfirmation() {
        return topupConfirmation;
    }

    public boolean isUsePredefinedTopupAmounts() {
        return usePredefinedTopupAmounts;
    }

    public void setAllowOnlySelfTopUp(boolean allowOnlySelfTopUp) {
        this.allowOnlySelfTopUp = allowOnlySelfTopUp;
    }

    public void setTopUpOptionalMessageVisibility(Map<String, Boolean> topUpOptionalMessageVisibility) {
        this.topUpOptionalMessageVisibility = topUpOptionalMessageVisibility;
    }

    public void setTopUpWebViewAmountVisibility(boolean topUpWebViewAmountVisibility) {
        this.topUpWebViewAmountVisibility = topUpWebViewAmountVisibility;
    }

    public void setTopupConfirmation(boolean topupConfirmation) {
        this.topupConfirmation = topupConfirmation;
    }

    public void setTopupMethods(List<TopupItem> topupMethods) {
        this.topupMethods = topupMethods;
    }

    public void setUsePredefinedTopupAmounts(boolean usePredefinedTopupAmounts) {
        this.usePredefinedTopupAmounts = usePredefinedTopupAmounts;
    }

}
