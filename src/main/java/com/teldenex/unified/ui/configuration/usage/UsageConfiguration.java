/*
 * Holds the usage screen settings read from usage.json: the tab list, a summary block, a link
 * string for low usage and several switches. getInstance loads it lazily once and caches the
 * result for every later call, or caches a default object when loading yields null.
 */
package com.teldenex.unified.ui.configuration.usage;

import android.app.Activity;

import com.google.gson.annotations.Expose;
import com.teldenex.unified.ui.configuration.Login.BaseConfig;

import java.util.ArrayList;
import java.util.List;

public class UsageConfiguration extends BaseConfig {

    /**
     * The config file name
     */
    private static final String CONFIG_FILE = "usage.json";

    /**
     * The singleton instance
     */
    private static UsageConfiguration sInstance;

    @Expose
    private boolean appsUsageBreakdownEnabled;

    @Expose
    private String lowUsageNavLink;

    /**
     * Never null on the default object, because the constructor sets an empty list; setTabs can
     * still replace it with null.
     */
    @Expose
    private List<UsageTab> tabs;

    /**
     * Has no initializer, so it is null on the default object and whenever the JSON has no
     * summary.
     */
    @Expose
    private UsageSummary summary;

    @Expose
    private boolean removeFilterButton;

    @Expose
    private boolean enablePhoneBookAccess;

    public static synchronized UsageConfiguration getInstance(Activity activity) {

        // if instance is null and can't be re-created, return new instance
        if (sInstance == null && (sInstance = newInstance(activity)) == null) {
            sInstance = new UsageConfiguration();
        }

        return sInstance;
    }

    private static UsageConfiguration newInstance(Activity activity) {
        return new UsageConfiguration().loadConfig(activity);
    }


    /**
     * Gson builds objects through this no-arg constructor when it exists, which is why the empty
     * tabs list survives a JSON that leaves the key out.
     */
    public UsageConfiguration() {
        tabs = new ArrayList<>();
    }

    public String getLowUsageNavLink() {
        return lowUsageNavLink;
    }

    public UsageSummary getSummary() {
        return summary;
    }

    public List<UsageTab> getTabs() {
        return tabs;
    }

    public boolean isAppsUsageBreakdownEnabled() {
        return appsUsageBreakdownEnabled;
    }

    public boolean isEnablePhoneBookAccess() {
        return enablePhoneBookAccess;
    }


    public boolean isRemoveFilterButton() {
        return removeFilterButton;
    }

    /**
     * Supplies the class and usage.json to the inherited loadConfig; newInstance calls it on a
     * fresh object.
     */
    public UsageConfiguration loadConfig(Activity activity) {
        return loadConfig(activity, UsageConfiguration.class, CONFIG_FILE);
    }

    public void setAppsUsageBreakdownEnabled(boolean appsUsageBreakdownEnabled) {
        this.appsUsageBreakdownEnabled = appsUsageBreakdownEnabled;
    }

    public void setEnablePhoneBookAccess(boolean enablePhoneBookAccess) {
        this.enablePhoneBookAccess = enablePhoneBookAccess;
    }

    public void setLowUsageNavLink(String lowUsageNavLink) {
        this.lowUsageNavLink = lowUsageNavLink;
    }

    public void setRemoveFilterButton(boolean removeFilterButton) {
        this.removeFilterButton = removeFilterButton;
    }

    public void setSummary(UsageSummary summary) {
        this.summary = summary;
    }

    public void setTabs(List<UsageTab> tabs) {
        this.tabs = tabs;
    }
}
