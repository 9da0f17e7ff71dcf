/*
 * Carries a changeable title for a refresh event. The constructor also hands the listener to the
 * inherited setter, which stores nothing, so only the title is kept.
 */
package com.teldenex.unified.ui.events;

import com.teldenex.unified.ui.interfaces.IRefreshListener;

public class HomeRefreshEvent extends BaseRefreshEvent {
    private String title;


    public HomeRefreshEvent(String title, IRefreshListener refreshListener) {
        setTitle(title);
        setRefreshListener(refreshListener);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
