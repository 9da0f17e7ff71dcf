/*
 * Holds a plan details title and subtitle and the Item rows listed under them.
 */
package com.teldenex.unified.ui.viewmodel;

import java.util.List;

public class PlanDetailsModel {
    private String title;
    private String subtitle;

    /**
     * items is held by reference and is null until setItems; no ordering or filtering is applied.
     */
    private List<Item> items;

    public PlanDetailsModel(){

    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }
}
