package com.teldenex.unified.ui.configuration.Login;

import com.google.gson.annotations.Expose;

/**
 * Whether the login screen shows the logo.
 */
public class LoginLogo {

    @Expose
    private boolean visibility;

    public boolean getVisibility() {
        return visibility;
    }
}
