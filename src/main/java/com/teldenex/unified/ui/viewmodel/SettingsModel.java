/*
 * Holds a settings screen title and its list of setting sections from the configuration package.
 */
package com.teldenex.unified.ui.viewmodel;

import com.teldenex.unified.ui.configuration.Settings.SettingSection;

import java.util.List;

public class SettingsModel {
    private String title;
    /**
     * sections is package-visible, so code in the same package can replace it without calling
     * setSections.
     */
    List<SettingSection> sections;

    public List<SettingSection> getSections() {
        return sections;
    }

    public String getTitle() {
        return title;
    }

    public void setSections(List<SettingSection> sections) {
        this.sections = sections;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
