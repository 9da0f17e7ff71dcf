package com.teldenex.unified.ui.events;

import android.app.Activity;

/**
 * Asks for one user, with the encrypted password, to be added to the stored list of touch login
 * users.
 */
public class TouchUserListWritePermissionEvent {
    private Activity activity;
    private String username;
    private String password;

    public TouchUserListWritePermissionEvent(Activity activity, String username, String password) {
        this.activity = activity;
        this.username = username;
        this.password = password;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
