/*
 * Carries the text, count, visibility flag, two buttons and line items for a bill details view;
 * every field is set and read through plain accessors with no checks.
 */
package com.teldenex.unified.ui.viewmodel;

import com.teldenex.unified.ui.widgets.ButtonItem;

import java.util.List;

public class BillDetailsModel {
    private String title;
    private String subtitle;
    private String note;
    private String footer;
    /**
     * count is stored as given and is not derived from items, so it can differ from the list size.
     */
    private int count;
    /**
     * visible defaults to false until setVisible is called.
     */
    private boolean visible;
    /**
     * Both buttons are null until set, and nothing here requires either one.
     */
    private ButtonItem primaryButton;
    private ButtonItem secondaryButton;
    /**
     * items is held by reference, so later changes to the caller's list show through getItems; it
     * stays null until set.
     */
    private List<BillDetailsItem> items;

    public BillDetailsModel() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public ButtonItem getPrimaryButton() {
        return primaryButton;
    }

    public ButtonItem getSecondaryButton() {
        return secondaryButton;
    }

    public int getCount() {
        return count;
    }

    public String getFooter() {
        return footer;
    }

    public String getNote() {
        return note;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public List<BillDetailsItem> getItems() {
        return items;
    }

    public void setSecondaryButton(ButtonItem secondaryButton) {
        this.secondaryButton = secondaryButton;
    }

    public void setItems(List<BillDetailsItem> items) {
        this.items = items;
    }

    public void setPrimaryButton(ButtonItem primaryButton) {
        this.primaryButton = primaryButton;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
