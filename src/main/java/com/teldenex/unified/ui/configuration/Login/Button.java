package com.teldenex.unified.ui.configuration.Login;

import com.google.gson.annotations.Expose;

/**
 * A configured button; title is the name of the R.string shown on it.
 */
public class Button {

    @Expose
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
