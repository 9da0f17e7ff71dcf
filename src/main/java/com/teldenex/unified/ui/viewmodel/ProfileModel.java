/*
 * Holds the profile screen's menu sections: setSections stores the list as given and getSections
 * returns it, null until set.
 */
package com.teldenex.unified.ui.viewmodel;

import com.teldenex.unified.ui.configuration.help.Section;

import java.util.List;

/**
 * The menu sections of the profile screen.
 */
public class ProfileModel {

    private List<Section> sections;

    public List<Section> getSections() {
        return sections;
    }

    public void setSections(List<Section> sections) {
        this.sections = sections;
    }
}
