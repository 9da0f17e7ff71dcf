/*
 * Loads one navigation string from changePlanConfiguration.json through BaseConfig and keeps a
 * single lazily created instance. If loading yields null, a constructed instance whose navLink is
 * null is cached instead.
 */
package com.teldenex.unified.ui.configuration.Plan;

import android.app.Activity;

import com.google.gson.annotations.Expose;
import com.teldenex.unified.ui.configuration.Login.BaseConfig;

public class ChangePlanConfiguration extends BaseConfig {
    private static final String CONFIG_FILE = "changePlanConfiguration.json";
    private static ChangePlanConfiguration sInstance;
    @Expose
    private String navLink;

    public static synchronized ChangePlanConfiguration getInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = newInstance(activity);
            if (sInstance == null) {
                sInstance = new ChangePlanConfiguration();
            }
        }
        return sInstance;
    }

    /**
     * Private, so outside callers reach the loaded object only through the cached getInstance.
     */
    private static ChangePlanConfiguration newInstance(Activity activity) {
        return new ChangePlanConfiguration().loadConfig(activity);
    }

    /**
     * Null when the file lacks the key or when the default instance was cached.
     */
    public String getNavLink() {
        return this.navLink;
    }

    public ChangePlanConfiguration loadConfig(Activity activity) {
        return super.loadConfig(activity, ChangePlanConfiguration.class, CONFIG_FILE);
    }

    public void setNavLink(String navLink) {
        this.navLink = navLink;
    }
}
