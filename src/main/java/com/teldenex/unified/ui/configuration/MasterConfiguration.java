/*
 * Loads menu definitions from masterConfiguration.json once per process and serves them as lists
 * of Group entries: help, misc and one side navigation list per account kind. getInstance caches
 * the loaded object, or an empty one if loading returns null, and the lookup methods read from
 * that cached instance. The fields are public, so callers may read or change the lists directly.
 */
package com.teldenex.unified.ui.configuration;

import android.app.Activity;

import com.google.gson.annotations.Expose;
import com.teldenex.unified.ui.configuration.Login.BaseConfig;

import java.util.List;

public class MasterConfiguration extends BaseConfig {

    private static final String CONFIG_FILE = "masterConfiguration.json";
    private static MasterConfiguration sInstance;

    @Expose
    public List<Group> help;

    @Expose
    public List<Group> misc;

    @Expose
    public List<Group> sidenav_masteraccount;

    @Expose
    public List<Group> sidenav_prepaid;

    @Expose
    public List<Group> sidenav_postpaid;

    @Expose
    public List<Group> sidenav_hybrid;

    @Expose
    public List<Group> sidenav_account;

    @Expose
    public List<Group> sidenav_tv;

    @Expose
    public List<Group> sidenav_internet;

    @Expose
    public List<Group> sidenav_fixed;

    @Expose
    public List<Group> sidenav_unsubscribed;


    public static synchronized MasterConfiguration getInstance(Activity activity) {
        if (sInstance == null) {
            // Fall back to an empty configuration if loading fails
            if ((sInstance = newInstance(activity)) == null) {
                sInstance = new MasterConfiguration();
            }
        }

        return sInstance;
    }

    private static MasterConfiguration newInstance(Activity activity) {
        return new MasterConfiguration().loadConfig(activity);
    }

    /**
     * Linear scan that returns the first Group whose key equals the argument, so a later entry
     * with the same key is never reached; returns null when nothing matches.
     */
    public Group getMiscItem(String key) {
        for (Group item : misc) {
            if (item.key.equals(key)) {
                return item;
            }
        }

        return null;
    }

    /**
     * Matching is exact and case-sensitive, and any other name falls back to sidenav_account; for
     * example "TV" or "" returns the account list, not sidenav_tv. A null menu throws
     * NullPointerException, as any switch on a String does.
     */
    public List<Group> getSidenav(String menu) {
        switch (menu) {
            case "prepaid":
                return sidenav_prepaid;
            case "postpaid":
                return sidenav_postpaid;
            case "hybrid":
                return sidenav_hybrid;
            case "account":
                return sidenav_account;
            case "masteraccount":
                return sidenav_masteraccount;
            case "tv":
                return sidenav_tv;
            case "internet":
                return sidenav_internet;
            case "fixed":
                return sidenav_fixed;
            case "unsubscribed":
                return sidenav_unsubscribed;
        }
        return sidenav_account;
    }

    public MasterConfiguration loadConfig(Activity activity) {
        return loadConfig(activity, MasterConfiguration.class, CONFIG_FILE);
    }
}
