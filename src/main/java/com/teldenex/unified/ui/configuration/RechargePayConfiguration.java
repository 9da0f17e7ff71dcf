/*
 * Loads the recharge and pay screen's card layout from rechargePayConfiguration.json once per
 * process and keeps it in a static instance. Its only setting is a map from string keys to lists
 * of Card; if loading returns null, getInstance caches an empty object whose getCards returns
 * null.
 */
package com.teldenex.unified.ui.configuration;

import android.app.Activity;

import com.google.gson.annotations.Expose;
import com.teldenex.unified.ui.configuration.Home.Card;
import com.teldenex.unified.ui.configuration.Login.BaseConfig;

import java.util.List;
import java.util.Map;

public class RechargePayConfiguration extends BaseConfig {
    private final static String CONFIG_FILE = "rechargePayConfiguration.json";

    private static RechargePayConfiguration sInstance;

    @Expose
    private Map<String, List<Card>> cards;

    /**
     * Synchronized so that concurrent first calls load the file once; the activity is used only by
     * the call that creates the instance.
     */
    public static synchronized RechargePayConfiguration getInstance(Activity activity) {
        if (sInstance == null) {
            // Fall back to an empty configuration if loading fails
            if ((sInstance = newInstance(activity)) == null) {
                sInstance = new RechargePayConfiguration();
            }
        }

        return sInstance;
    }

    private static RechargePayConfiguration newInstance(Activity activity) {
        return new RechargePayConfiguration().loadConfig(activity);
    }

    public Map<String, List<Card>> getCards() {
        return cards;
    }

    public RechargePayConfiguration loadConfig(Activity activity) {
        return loadConfig(activity, RechargePayConfiguration.class, CONFIG_FILE);
    }

    public void setCards(Map<String, List<Card>> cards) {
        this.cards = cards;
    }
}
