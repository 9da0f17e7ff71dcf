/*
 * Holds the home screen settings read through BaseConfig.loadConfig from home.json and shared as a
 * single lazily created instance. It groups feature switches, promotion settings and two maps
 * keyed by string, one to lists of Card and one to lists of Header. Unlike the club and gift
 * payment settings, it is obtained with any Context rather than an Activity. Getters return the
 * stored maps themselves, so changes made through them or through the public setters are seen by
 * every later caller of getInstance.
 */
package com.teldenex.unified.ui.configuration.Home;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.teldenex.unified.ui.configuration.Login.BaseConfig;

import java.util.List;
import java.util.Map;

public class HomeConfiguration extends BaseConfig {

    private static final String CONFIG_FILE = "home.json";

    private static HomeConfiguration sInstance;

    /**
     * Loads once under the class lock and is never reloaded afterwards. If loading returns null, a
     * default instance is kept, with null maps, zero counts and false flags.
     */
    public static synchronized HomeConfiguration getInstance(Context context) {
        if (sInstance == null) {
            sInstance = newInstance(context);
            if (sInstance == null) {
                sInstance = new HomeConfiguration();
            }
        }
        return sInstance;
    }

    private static HomeConfiguration newInstance(Context context) {
        return (new HomeConfiguration()).loadConfig(context, HomeConfiguration.class, CONFIG_FILE);
    }

    @Expose
    private boolean enableLoans;
    @Expose
    private boolean hasTravelCard;
    /**
     * maxPromotions and promoAutoscrollDelay are primitive ints, so when absent they read as 0.
     * Callers receive them as they are, with no lower or upper bound applied.
     */
    @Expose
    private int maxPromotions;
    @Expose
    private int promoAutoscrollDelay;
    @Expose
    private boolean promoEnableAutoscroll;
    @Expose
    private boolean promoShouldFade;
    @Expose
    private boolean promoShowFeaturedOnly;
    /**
     * Both maps may be null when the file lacks them or loading fell back to a default instance,
     * so look-ups by key need a null check first.
     */
    @Expose
    private Map<String, List<Card>> cards;
    @Expose
    private Map<String, List<Header>> headers;
    @Expose
    private boolean calendarReminderEnabled;

    public Map<String, List<Card>> getCards() {
        return cards;
    }

    public Map<String, List<Header>> getHeaders() {
        return headers;
    }

    public int getMaxPromotions() {
        return maxPromotions;
    }

    public int getPromoAutoscrollDelay() {
        return promoAutoscrollDelay;
    }

    public boolean isCalendarReminderEnabled() {
        return calendarReminderEnabled;
    }

    public boolean isEnableLoans() {
        return enableLoans;
    }

    public boolean isHasTravelCard() {
        return hasTravelCard;
    }

    public boolean isPromoEnableAutoscroll() {
        return promoEnableAutoscroll;
    }

    public boolean isPromoShouldFade() {
        return promoShouldFade;
    }

    public boolean isPromoShowFeaturedOnly() {
        return promoShowFeaturedOnly;
    }

    public void setCalendarReminderEnabled(boolean calendarReminderEnabled) {
        this.calendarReminderEnabled = calendarReminderEnabled;
    }

    public void setCards(Map<String, List<Card>> cards) {
        this.cards = cards;
    }

    public void setEnableLoans(boolean enableLoans) {
        this.enableLoans = enableLoans;
    }

    public void setHasTravelCard(boolean hasTravelCard) {
        this.hasTravelCard = hasTravelCard;
    }

    public void setHeaders(Map<String, List<Header>> headers) {
        this.headers = headers;
    }

    public void setMaxPromotions(int maxPromotions) {
        this.maxPromotions = maxPromotions;
    }

    public void setPromoAutoscrollDelay(int promoAutoscrollDelay) {
        this.promoAutoscrollDelay = promoAutoscrollDelay;
    }

    public void setPromoEnableAutoscroll(boolean promoEnableAutoscroll) {
        this.promoEnableAutoscroll = promoEnableAutoscroll;
    }

    public void setPromoShouldFade(boolean promoShouldFade) {
        this.promoShouldFade = promoShouldFade;
    }

    public void setPromoShowFeaturedOnly(boolean promoShowFeaturedOnly) {
        this.promoShowFeaturedOnly = promoShowFeaturedOnly;
    }

}
