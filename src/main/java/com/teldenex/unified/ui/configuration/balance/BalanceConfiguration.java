/*
 * Holds the Balance screen settings, a map of card lists plus a top-up history block, as one
 * shared instance. getInstance builds it on the first call through the inherited loadConfig and
 * falls back to an empty object when that returns null. It then hands the same object to every
 * later caller.
 */
package com.teldenex.unified.ui.configuration.balance;

import android.app.Activity;

import com.google.gson.annotations.Expose;
import com.teldenex.unified.ui.configuration.Home.Card;
import com.teldenex.unified.ui.configuration.Login.BaseConfig;

import java.util.List;
import java.util.Map;

/**
 * Represents the BalanceConfiguration class that defines
 * specific configuration properties for the Balance Screen
 */
public class BalanceConfiguration extends BaseConfig {

    private static final String CONFIG_FILE = "balancesConfiguration.json";

    /**
     * Filled once by the first getInstance call; the synchronized method keeps two threads from
     * both creating it.
     */
    private static BalanceConfiguration sInstance;

    @Expose
    private Map<String, List<Card>> cards;

    @Expose
    private TopupHistory topup_history;

    /**
     * <p>Gets an instance of BalanceConfiguration class. </p>
     * @param activity {@link Activity}
     * @return An instance of `BalanceConfiguration`.
     */
    public static synchronized BalanceConfiguration getInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = newInstance(activity);
            // After a null load, cards and topup_history are both null, so callers must check
            // them.
            if (sInstance == null) {
                sInstance = new BalanceConfiguration();
            }
        }
        return sInstance;
    }

    /**
     * The fresh object is only the receiver here: getInstance caches whatever this returns, not
     * this.
     */
    private BalanceConfiguration loadConfig(Activity activity) {
        return loadConfig(activity, BalanceConfiguration.class, CONFIG_FILE);
    }

    private static BalanceConfiguration newInstance(Activity activity) {
        return new BalanceConfiguration().loadConfig(activity);
    }

    public Map<String, List<Card>> getCards() {
        return cards;
    }

    public TopupHistory getTopupHistory() {
        return topup_history;
    }

    /**
     * Setters change the shared cached object, so every later getInstance caller sees the new
     * value.
     */
    public void setCards(Map<String, List<Card>> cards) {
        this.cards = cards;
    }

    public void setTopupHistory(TopupHistory topup_history) {
        this.topup_history = topup_history;
    }
}
