/*
 * Pairs reward title and subtitle text with an integer icon code and an availability flag, which
 * the getters return exactly as set.
 */
package com.teldenex.unified.ui.viewmodel;

/**
 * One reward option. available is set by the caller. Defaults are iconCode 0 and available false.
 */
public class LoyaltyClubPointsExchangeItem {

    private String title;
    private String subtitle;
    /**
     * iconCode is an integer passed through unchanged; this class does not map it to a drawable.
     */
    private int iconCode;
    private boolean available;

    public LoyaltyClubPointsExchangeItem() {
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

    /**
     * Returns the flag exactly as the caller set it; nothing here recomputes it.
     */
    public boolean isAvailable() {
        return available;
    }

    public int getIconCode() {
        return iconCode;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setIconCode(int iconCode) {
        this.iconCode = iconCode;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }
}
