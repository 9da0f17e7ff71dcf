/*
 * Holds add-on groups, each a named list of Items, plus enabled and visible flags.
 */
package com.teldenex.unified.ui.viewmodel;

import java.util.List;

public class MyAddonsModel {
    /**
     * Both flags default to false.
     */
    private boolean enabled;
    private boolean visible;
    /**
     * groups is null until setGroups is called.
     */
    private List<GroupItem> groups;

    public MyAddonsModel(){

    }

    public List<GroupItem> getGroups() {
        return groups;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setGroups(List<GroupItem> groups) {
        this.groups = groups;
    }
}
