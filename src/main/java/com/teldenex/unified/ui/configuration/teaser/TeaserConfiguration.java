/*
 * Holds the teaser settings from teaserConfiguration.json, one Teaser for before login and one for
 * after, and shares a lazily loaded copy through getInstance.
 */
package com.teldenex.unified.ui.configuration.teaser;

import android.app.Activity;

import com.google.gson.annotations.Expose;
import com.teldenex.unified.ui.configuration.Login.BaseConfig;

public class TeaserConfiguration extends BaseConfig {

    /**
     * The config file name
     */
    private static final String CONFIG_FILE = "teaserConfiguration.json";

    /**
     * The singleton instance
     */
    private static TeaserConfiguration sInstance;

    private boolean autoScroll;

    @Expose
    private Teaser preLogin;

    @Expose
    private Teaser postLogin;

    public static synchronized TeaserConfiguration getInstance(Activity activity) {

        // if instance is null and can't be re-created, return new instance
        if (sInstance == null && (sInstance = newInstance(activity)) == null) {
            sInstance = new TeaserConfiguration();
        }

        return sInstance;
    }

    private static TeaserConfiguration newInstance(Activity activity) {
        return new TeaserConfiguration().loadConfig(activity);
    }

    public Teaser getPostLogin() {
        return postLogin;
    }

    public Teaser getPreLogin() {
        return preLogin;
    }

    public boolean isAutoScroll() {
        return autoScroll;
    }

    /**
     * Public wrapper that fills in the class and file name for the inherited loadConfig;
     * newInstance calls it on a fresh object, and getInstance stores what it returns, or a default
     * object when that is null.
     */
    public TeaserConfiguration loadConfig(Activity activity) {
        return loadConfig(activity, TeaserConfiguration.class, CONFIG_FILE);
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    public void setPostLogin(Teaser postLogin) {
        this.postLogin = postLogin;
    }

    public void setPreLogin(Teaser preLogin) {
        this.preLogin = preLogin;
    }
}
