/*
 * Plain data holder for one titled group of side-menu entries, filled by Gson from the @Expose
 * fields; both fields stay null when the JSON omits them.
 */
package com.teldenex.unified.ui.configuration.navigation;

import com.google.gson.annotations.Expose;

import java.util.List;

public class GroupNavigationItem {

    @Expose
    String groupTitle;

    @Expose
    List<NavigationItem> groupItems;

    public List<NavigationItem> getGroupItems() {
        return groupItems;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupItems(List<NavigationItem> groupItems) {
        this.groupItems = groupItems;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

}
