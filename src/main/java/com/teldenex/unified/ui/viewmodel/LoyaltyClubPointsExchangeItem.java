package com.teldenex.unified.ui.viewmodel;

/**
 * One reward option. available is set by the caller and is not computed from points. Defaults are
 * points 0 and available false.
 */
public class LoyaltyClubPointsExchangeItem {

    private String title;
    private String subtitle;
    private int points;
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

    public boolean isAvailable() {
        return available;
    }

    public int getPoints() {
        return points;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }
}
