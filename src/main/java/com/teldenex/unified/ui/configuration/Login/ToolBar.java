package com.teldenex.unified.ui.configuration.Login;

import com.google.gson.annotations.Expose;

/**
 * Whether the screen shows the toolbar.
 */
public class ToolBar {

    @Expose
    private boolean visibility;

    public boolean getVisibility() {
        return visibility;
    }
}
