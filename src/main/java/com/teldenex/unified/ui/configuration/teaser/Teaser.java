/*
 * Holds a teaser's page list and auto-scroll flag, filled from JSON through the Gson-annotated
 * fields and read or replaced through plain accessors.
 */
package com.teldenex.unified.ui.configuration.teaser;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The pages of a teaser and whether it scrolls by itself.
 */
public class Teaser {

    @Expose
    private List<Page> pages;
    @Expose
    private boolean autoScroll;

    public List<Page> getPages() {
        return pages;
    }

    public void setPages(List<Page> pages) {
        this.pages = pages;
    }

    public boolean getAutoScroll() {
        // False unless the configuration sets it, since a missing boolean keeps Java's default.
        return autoScroll;
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }
}
