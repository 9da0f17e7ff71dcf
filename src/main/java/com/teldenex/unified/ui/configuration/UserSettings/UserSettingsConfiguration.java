/*
 * Loads the user-settings menu layout and two divider flags through BaseConfig from
 * userSettingConfiguration.json, and keeps one shared copy. getInstance loads once under the class
 * lock. When the private loadConfig yields null, it keeps a default instance whose flags are false
 * and whose menuItems is null.
 */
package com.teldenex.unified.ui.configuration.UserSettings;

import android.app.Activity;

import com.google.gson.annotations.Expose;
import com.teldenex.unified.ui.configuration.Login.BaseConfig;
import com.teldenex.unified.ui.configuration.help.Section;

import java.util.List;
import java.util.Map;

public class UserSettingsConfiguration extends BaseConfig {

    private final static String CONFIG_FILE = "userSettingConfiguration.json";
    private static UserSettingsConfiguration sInstance;

    @Expose
    private boolean disableChildDivider;

    @Expose
    private boolean showCustomChildDivider;

    /**
     * Package-private, unlike the other fields. Each map key holds a list of Section objects from
     * the help configuration package. The map is null in a default instance, so callers of
     * getMenuItems must null-check it.
     */
    @Expose
    Map<String, List<Section>> menuItems;

    public static synchronized UserSettingsConfiguration getInstance(final Activity activity) {
        if (sInstance == null) {
            sInstance = newInstance(activity);
            if (null == sInstance) {
                sInstance = new UserSettingsConfiguration();
            }
        }
        return sInstance;
    }

    private UserSettingsConfiguration loadConfig(final Activity activity) {
        return super.loadConfig(activity, UserSettingsConfiguration.class, CONFIG_FILE);
    }

    private static UserSettingsConfiguration newInstance(final Activity activity) {
        return new UserSettingsConfiguration().loadConfig(activity);
    }

    /**
     * Returns the stored map itself, so changes a caller makes to it are seen by every user of the
     * shared instance.
     */
    public Map<String, List<Section>> getMenuItems() {
        return menuItems;
    }

    public boolean isDisableChildDivider() {
        return disableChildDivider;
    }

    public void setDisableChildDivider(boolean disableChildDivider) {
        this.disableChildDivider = disableChildDivider;
    }

    public boolean isShowCustomChildDivider() {
        return showCustomChildDivider;
    }

    public void setShowCustomChildDivider(boolean showCustomChildDivider) {
        this.showCustomChildDivider = showCustomChildDivider;
    }

    public void setMenuItems(Map<String, List<Section>> menuItems) {
        this.menuItems = menuItems;
    }
}
