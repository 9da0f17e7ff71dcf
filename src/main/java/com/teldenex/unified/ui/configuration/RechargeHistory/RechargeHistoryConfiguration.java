/*
 * Loads a map of Card lists from rechargeHistoryConfiguration.json through BaseConfig and caches
 * one instance, created on the first getInstance call. If loading yields null, a default instance
 * is cached instead.
 */
package com.teldenex.unified.ui.configuration.RechargeHistory;

import android.app.Activity;

import com.google.gson.annotations.Expose;
import com.teldenex.unified.ui.configuration.Home.Card;
import com.teldenex.unified.ui.configuration.Login.BaseConfig;

import java.util.List;
import java.util.Map;

public class RechargeHistoryConfiguration extends BaseConfig {
    private static final String CONFIG_FILE = "rechargeHistoryConfiguration.json";
    private static RechargeHistoryConfiguration sInstance;
    @Expose
    private Map<String, List<Card>> cards;

    public static synchronized RechargeHistoryConfiguration getInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = newInstance(activity);
            if (sInstance == null) {
                sInstance = new RechargeHistoryConfiguration();
            }
        }
        return sInstance;
    }

    private static RechargeHistoryConfiguration newInstance(Activity activity) {
        return new RechargeHistoryConfiguration().loadConfig(activity);
    }

    public Map<String, List<Card>> getCards() {
        return this.cards;
    }

    /**
     * Public and callable on any instance, but its result is only returned, never stored in
     * sInstance.
     */
    public RechargeHistoryConfiguration loadConfig(Activity activity) {
        return super.loadConfig(activity, RechargeHistoryConfiguration.class, CONFIG_FILE);
    }

    public void setCards(Map<String, List<Card>> cards) {
        this.cards = cards;
    }
}
