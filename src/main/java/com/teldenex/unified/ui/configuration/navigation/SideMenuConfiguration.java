/*
 * Holds the side menu layout read from sidenav.json: named lists of menu groups plus flags for the
 * header image, the customer logo, the footer, the user name and the account type. Unlike the
 * lazily cached configurations, getInstance builds a fresh object through the inherited loadConfig
 * on every call. Each call replaces sInstance, so setter changes made on an earlier result are not
 * seen by later callers.
 */
package com.teldenex.unified.ui.configuration.navigation;

import android.app.Activity;

import com.google.gson.annotations.Expose;
import com.teldenex.unified.ui.configuration.Login.BaseConfig;

import java.util.List;
import java.util.Map;

public class SideMenuConfiguration extends BaseConfig {

    /**
     * The config file name
     */
    private static final String CONFIG_FILE = "sidenav.json";

    /**
     * The singleton instance
     */
    private static SideMenuConfiguration sInstance;

    @Expose
    private boolean hasImage;

    @Expose
    boolean hasCustomerLogo;

    /**
     * Keyed by a string name, each value being that menu's ordered groups; null when the JSON has
     * no menuItems or the load fell back to a default object.
     */
    @Expose
    Map<String, List<GroupNavigationItem>> menuItems;

    @Expose
    private boolean isFooterExists;

    @Expose
    boolean showUserName;

    @Expose
    private boolean hideAccountType;

    @Expose
    private boolean hideUserName;

    /**
     * Sets the static reference to null; getInstance assigns it again before reading it, so the
     * next call still returns a loaded or default object.
     */
    public static void clear() {
        sInstance = null;
    }

    public static synchronized SideMenuConfiguration getInstance(Activity activity) {

        // reload the config on every call; fall back to an empty instance if it can't be loaded
        if ((sInstance = newInstance(activity)) == null) {
            sInstance = new SideMenuConfiguration();
        }

        return sInstance;
    }

    private static SideMenuConfiguration newInstance(Activity activity) {
        return new SideMenuConfiguration().loadConfig(activity, SideMenuConfiguration.class, CONFIG_FILE);
    }

    public Map<String, List<GroupNavigationItem>> getMenuItems() {
        return menuItems;
    }

    /**
     * showUserName and hideUserName are separate JSON flags, read independently; nothing here ties
     * one to the other.
     */
    public boolean hideUserName() {
        return hideUserName;
    }

    public boolean isFooterExists() {
        return isFooterExists;
    }

    public boolean isHasCustomerLogo() {
        return hasCustomerLogo;
    }

    public boolean isHasImage() {
        return hasImage;
    }

    public boolean isHideAccountType() {
        return hideAccountType;
    }

    public void setFooterExists(boolean isFooterExists) {
        this.isFooterExists = isFooterExists;
    }

    public void setHasCustomerLogo(boolean hasCustomerLogo) {
        this.hasCustomerLogo = hasCustomerLogo;
    }

    public void setHasImage(boolean hasImage) {
        this.hasImage = hasImage;
    }

    public void setHideAccountType(boolean hideAccountType) {
        this.hideAccountType = hideAccountType;
    }

    public void setHideUserName(boolean hideUserName) {
        this.hideUserName = hideUserName;
    }

    public void setMenuItems(Map<String, List<GroupNavigationItem>> menuItems) {
        this.menuItems = menuItems;
    }

    public boolean showUserName() {
        return showUserName;
    }

}
