package com.teldenex.unified.ui.configuration.Login;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * A configured text field: its properties and its validation rules.
 */
public class TextField {

    @Expose
    private List<Property> properties;
    @Expose
    private List<Rule> rules;

    public List<Property> getProperties() {
        return properties;
    }

    public List<Rule> getRules() {
        return rules;
    }
}
