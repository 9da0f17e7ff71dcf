/*
 * Holds the modem information screen settings from modemInformationConfiguration.json as one
 * shared instance, created on the first getInstance call through the BaseConfig loader. When that
 * load gives null, a default object with null cards and both hide flags false is cached instead.
 * The file is not read again after that.
 */
package com.teldenex.unified.ui.configuration.Modem;

import android.app.Activity;

import com.google.gson.annotations.Expose;
import com.teldenex.unified.ui.configuration.Home.Card;
import com.teldenex.unified.ui.configuration.Login.BaseConfig;

import java.util.List;
import java.util.Map;

public class ModemInformationConfiguration extends BaseConfig{

    private static final String CONFIG_FILE = "modemInformationConfiguration.json";

    private static ModemInformationConfiguration sInstance;

    public static synchronized ModemInformationConfiguration getInstance(Activity activity) {
        if (sInstance == null && (sInstance = newInstance(activity)) == null) {
            sInstance = new ModemInformationConfiguration();
        }
        return sInstance;
    }

    private static ModemInformationConfiguration newInstance(Activity activity) {
        return new ModemInformationConfiguration().loadConfig(activity);
    }

    /**
     * Returns a separate, newly parsed object or null; the receiver's fields are not touched.
     */
    public ModemInformationConfiguration loadConfig(Activity activity){
        return loadConfig(activity, ModemInformationConfiguration.class, CONFIG_FILE);
    }

    /**
     * Groups of cards keyed by the JSON object's names. This is null when the key is absent, so
     * callers need a null check before iterating.
     */
    @Expose
    private Map<String, List<Card>> cards;
    @Expose
    private boolean hideCustomerSupport;
    @Expose
    private boolean hideManualRestart;

    public Map<String, List<Card>> getCards() {
        return cards;
    }

    public boolean isHideCustomerSupport() {
        return hideCustomerSupport;
    }

    public boolean isHideManualRestart() {
        return hideManualRestart;
    }

    public void setCards(Map<String, List<Card>> cards) {
        this.cards = cards;
    }

    public void setHideCustomerSupport(boolean hideCustomerSupport) {
        this.hideCustomerSupport = hideCustomerSupport;
    }

    public void setHideManualRestart(boolean hideManualRestart) {
        this.hideManualRestart = hideManualRestart;
    }
}
