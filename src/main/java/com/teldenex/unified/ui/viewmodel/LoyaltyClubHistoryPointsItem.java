package com.teldenex.unified.ui.viewmodel;

/**
 * One points history entry. icon holds an icon code or a drawable id, and it defaults to 0. The
 * date is kept as text.
 */
public class LoyaltyClubHistoryPointsItem {
    private String date;
    private String description;
    private String category;
    private String reference;
    private int icon;

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public String getCategory() {
        return category;
    }

    public String getReference() {
        return reference;
    }

    public int getIcon() {
        return icon;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
