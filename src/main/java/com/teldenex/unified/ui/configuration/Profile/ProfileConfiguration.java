/*
 * Holds profile-screen settings read from profileConfiguration.json through BaseConfig: two
 * divider flags, an email field switch, and a map of named Section lists. getInstance loads the
 * file once under the class lock, substitutes a default instance when loading yields null, and
 * returns the cached object after that. loadConfig and newInstance are both private, so
 * getInstance is the only way in from outside.
 */
package com.teldenex.unified.ui.configuration.Profile;

import android.app.Activity;

import com.google.gson.annotations.Expose;
import com.teldenex.unified.ui.configuration.Login.BaseConfig;
import com.teldenex.unified.ui.configuration.help.Section;

import java.util.List;
import java.util.Map;

public class ProfileConfiguration extends BaseConfig {
    private static final String CONFIG_FILE = "profileConfiguration.json";
    private static ProfileConfiguration sInstance;
    @Expose
    private boolean disableChildDivider;
    @Expose
    private boolean enableEmailField;
    /**
     * Each string key maps to a list of Section; the map is null when absent or on the default
     * instance, so callers must check before iterating.
     */
    @Expose
    private Map<String, List<Section>> menuItems;
    @Expose
    private boolean showCustomChildDivider;

    public static synchronized ProfileConfiguration getInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = newInstance(activity);
            if (sInstance == null) {
                sInstance = new ProfileConfiguration();
            }
        }
        return sInstance;
    }

    /**
     * Calls the base loader with this class and file name; it is private so that loading happens
     * only through newInstance.
     */
    private ProfileConfiguration loadConfig(Activity activity) {
        return super.loadConfig(activity, ProfileConfiguration.class, CONFIG_FILE);
    }

    private static ProfileConfiguration newInstance(Activity activity) {
        return new ProfileConfiguration().loadConfig(activity);
    }

    /**
     * Returns the stored map itself, so changes made through it affect the shared instance.
     */
    public Map<String, List<Section>> getMenuItems() {
        return this.menuItems;
    }

    public boolean isDisableChildDivider() {
        return this.disableChildDivider;
    }

    public boolean isEnableEmailField() {
        return this.enableEmailField;
    }

    public boolean isShowCustomChildDivider() {
        return this.showCustomChildDivider;
    }

    public void setDisableChildDivider(boolean disableChildDivider) {
        this.disableChildDivider = disableChildDivider;
    }

    public void setEnableEmailField(boolean enableEmailField) {
        this.enableEmailField = enableEmailField;
    }

    public void setMenuItems(Map<String, List<Section>> menuItems) {
        this.menuItems = menuItems;
    }

    public void setShowCustomChildDivider(boolean showCustomChildDivider) {
        this.showCustomChildDivider = showCustomChildDivider;
    }
}
