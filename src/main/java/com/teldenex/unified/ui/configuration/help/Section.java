package com.teldenex.unified.ui.configuration.help;

import com.google.gson.annotations.Expose;
import com.teldenex.unified.ui.configuration.navigation.NavigationItem;

import java.util.List;

/**
 * A titled group of menu items, used by the help, guest, profile and user settings menus.
 */
public class Section {

    @Expose
    private String title;
    @Expose
    private List<NavigationItem> items;
    @Expose
    private boolean disableSettings;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<NavigationItem> getItems() {
        return items;
    }

    public void setItems(List<NavigationItem> items) {
        this.items = items;
    }

    public boolean isDisableSettings() {
        return disableSettings;
    }
}
