/*
 * Holds the title, subtitle, note and footer text for a loyalty club information view.
 */
package com.teldenex.unified.ui.viewmodel;

public class LoyaltyClubInfoModel {
    private String title;
    private String subtitle;
    private String note;
    private String footer;

    /**
     * Fields start null, and the setters fill title, subtitle and note.
     */
    public LoyaltyClubInfoModel() {
    }

    /**
     * Each getter returns the stored value with no formatting or fallback text.
     */
    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getFooter() {
        return footer;
    }
}
