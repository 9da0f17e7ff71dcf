/*
 * Names a group and holds its list of Item entries; both fields are package-visible and null until
 * set.
 */
package com.teldenex.unified.ui.viewmodel;

import java.util.List;

public class GroupItem {
    String name;
    List<Item> items;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }
}
