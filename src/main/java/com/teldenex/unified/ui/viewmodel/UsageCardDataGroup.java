/*
 * Groups UsageCardDataItem entries under one title. The list is held by reference and stays null
 * until setItems runs.
 */
package com.teldenex.unified.ui.viewmodel;

import java.util.List;

public class UsageCardDataGroup {

    private String title;
    private List<UsageCardDataItem> items;

    public String getTitle() {
        return title;
    }

    public List<UsageCardDataItem> getItems() {
        return items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setItems(List<UsageCardDataItem> items) {
        this.items = items;
    }
}
