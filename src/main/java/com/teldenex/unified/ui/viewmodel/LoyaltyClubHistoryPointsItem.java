package com.teldenex.unified.ui.viewmodel;

/**
 * One points history entry. points is a plain int with no range check, and it defaults to 0. The
 * date is kept as text.
 */
public class LoyaltyClubHistoryPointsItem {
    private String date;
    private String description;
    private String category;
    private String reference;
    private int points;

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

    public int getPoints() {
        return points;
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

    public void setPoints(int points) {
        this.points = points;
    }
}
