/*
 * Describes one entry of the login configuration's tabs list: a title, an optional custom action
 * and its text fields, all filled by Gson from JSON.
 */
package com.teldenex.unified.ui.configuration.Login;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class Tab {

    @Expose
    private Arg customAction;
    /**
     * Starts empty so that an absent textFields key still gives an iterable list.
     */
    @Expose
    private List<TextField> textFields = new ArrayList<>();
    @Expose
    private String title;

    public Arg getCustomAction() {
        return customAction;
    }

    public List<TextField> getTextFields() {
        return textFields;
    }

    public String getTitle() {
        return title;
    }

    public void setCustomAction(Arg customAction) {
        this.customAction = customAction;
    }

    public void setTextFields(List<TextField> textFields) {
        this.textFields = textFields;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
