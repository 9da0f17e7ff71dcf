package com.teldenex.unified.ui.configuration.Login;

import com.google.gson.annotations.Expose;

/**
 * A name/value property of a text field, e.g. hint, type, maxLength or maskChar.
 */
public class Property {

    @Expose
    private String name;
    @Expose
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
