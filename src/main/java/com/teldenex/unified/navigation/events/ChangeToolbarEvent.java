package com.teldenex.unified.navigation.events;

/**
 * Asks the host activity to show a new toolbar title, and optionally a subtitle (null when not
 * given).
 */
public class ChangeToolbarEvent {

    private String mTitle;
    private String mSubtitle;

    public ChangeToolbarEvent(String title) {
        this.mTitle = title;
    }

    public ChangeToolbarEvent(String title, String subtitle) {
        this.mTitle = title;
        this.mSubtitle = subtitle;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSubtitle() {
        return mSubtitle;
    }
}
