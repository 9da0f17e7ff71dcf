package com.teldenex.unified.ui.configuration.Login;

import com.google.gson.annotations.Expose;

/**
 * A login checkbox. checkBoxType selects its role (keepMeLogedIn, keepMeLoggedStoringCredentials,
 * enableTouchID) and title is an R.string name.
 */
public class Checkbox {

    @Expose
    private String title;
    @Expose
    private String checkBoxType;

    public String getTitle() {
        return title;
    }

    public String getCheckBoxType() {
        return checkBoxType;
    }
}
