/*
 * Mutable row for the top-up history, holding an icon resource id, a title, a subtitle and a
 * ButtonItem. The title, subtitle and icon each come in through their own setter.
 */
package com.teldenex.unified.ui.viewmodel;

import com.teldenex.unified.ui.widgets.ButtonItem;

/**
 * One top-up history row. iconResId starts at 0 and the strings at null until set.
 */
public class TopupHistoryItem {

    /**
     * A value of 0 names no Android resource.
     */
    private int iconResId;
    private ButtonItem button;
    private String title;
    private String subtitle;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }


    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public ButtonItem getButton() {
        return button;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }
}
