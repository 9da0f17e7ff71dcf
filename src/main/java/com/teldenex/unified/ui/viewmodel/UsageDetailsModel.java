package com.teldenex.unified.ui.viewmodel;

import java.util.List;

/**
 * The grouped rows of the usage details and change plan lists.
 */
public class UsageDetailsModel {

    private List<GroupItem> groups;

    public List<GroupItem> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupItem> groups) {
        this.groups = groups;
    }
}
