package com.teldenex.unified.ui.viewmodel;

import com.teldenex.unified.ui.configuration.help.Section;

import java.util.List;

/**
 * The menu sections of the help, guest and user settings screens.
 */
public class HelpModel {

    private List<Section> sections;

    public List<Section> getSections() {
        return sections;
    }

    public void setSections(List<Section> sections) {
        this.sections = sections;
    }
}
