package com.teldenex.unified.ui.configuration.usage;

import com.google.gson.annotations.Expose;

/**
 * A usage summary rule; the screen shows the key of the first one.
 */
public class UsageRule {

    @Expose
    private String key;

    public String getKey() {
        return key;
    }
}
