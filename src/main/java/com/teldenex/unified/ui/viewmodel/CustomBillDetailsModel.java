/*
 * Groups a title, footer text and a top-level list of nested bill detail lines for one custom bill
 * view.
 */
package com.teldenex.unified.ui.viewmodel;

import java.util.List;

public class CustomBillDetailsModel {
    private String title;
    private String footer;
    /**
     * items holds only the top level; deeper lines hang off each item's children.
     */
    private List<CustomBillDetailsItem> items;

    public List<CustomBillDetailsItem> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public String getFooter() {
        return footer;
    }

    public void setItems(List<CustomBillDetailsItem> items) {
        this.items = items;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
