package com.teldenex.unified.ui.configuration.Login;

import com.google.gson.annotations.Expose;

/**
 * One rule argument from a configuration file. The rules read it as text: a mask, a length
 * or a pattern.
 */
public class Arg {

    @Expose
    private String value;

    public String getValue() {
        return value;
    }
}
