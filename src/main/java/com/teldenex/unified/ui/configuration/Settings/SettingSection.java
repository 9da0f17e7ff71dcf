package com.teldenex.unified.ui.configuration.Settings;

/**
 * One switch in the settings list. Service settings are sent to the server, the others are kept
 * in the app preferences.
 */
public class SettingSection {

    private String id;
    private String name;
    private boolean isActive;
    private boolean isServiceSetting;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public boolean isServiceSetting() {
        return isServiceSetting;
    }

    public void setIsServiceSetting(boolean isServiceSetting) {
        this.isServiceSetting = isServiceSetting;
    }
}
