/*
 * Holds the club screen settings read through BaseConfig.loadConfig from club.json, kept as one
 * shared instance created on the first getInstance call. Cards are grouped in a map from a string
 * key to a list of Card, beside a PointsHistory object and one flag. The getters return the stored
 * objects themselves, and the public setters change the instance that every caller shares.
 */
package com.teldenex.unified.ui.configuration.Club;

import android.app.Activity;

import com.google.gson.annotations.Expose;
import com.teldenex.unified.ui.configuration.Home.Card;
import com.teldenex.unified.ui.configuration.Login.BaseConfig;

import java.util.List;
import java.util.Map;

public class ClubConfiguration extends BaseConfig {

    private static final String CONFIG_FILE = "club.json";

    private static ClubConfiguration sInstance;

    /**
     * The first call loads the file; later calls return the same object and ignore the Activity
     * passed in. If loading yields null, a plain instance is kept instead, so cards and
     * points_history are then null and the flag is false.
     */
    public static synchronized ClubConfiguration getInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = newInstance(activity);
            if (sInstance == null) {
                sInstance = new ClubConfiguration();
            }
        }
        return sInstance;
    }

    private static ClubConfiguration newInstance(Activity activity) {
        return (new ClubConfiguration()).loadConfig(activity, ClubConfiguration.class, CONFIG_FILE);
    }

    @Expose
    private Map<String, List<Card>> cards;

    @Expose
    private PointsHistory points_history;

    @Expose
    private boolean hideEmailFieldAndSendButton;

    public Map<String, List<Card>> getCards() {
        return cards;
    }

    public PointsHistory getPoints_history() {
        return points_history;
    }

    public boolean isHideEmailFieldAndSendButton() {
        return hideEmailFieldAndSendButton;
    }

    public void setCards(Map<String, List<Card>> cards) {
        this.cards = cards;
    }

    public void setHideEmailFieldAndSendButton(boolean hideEmailFieldAndSendButton) {
        this.hideEmailFieldAndSendButton = hideEmailFieldAndSendButton;
    }

    public void setPoints_history(PointsHistory points_history) {
        this.points_history = points_history;
    }

}
