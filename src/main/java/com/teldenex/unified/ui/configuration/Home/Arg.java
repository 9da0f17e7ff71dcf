package com.teldenex.unified.ui.configuration.Home;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * A key/values argument of a card, e.g. fieldKey, typeKey or listItem. The presenters read the
 * fields directly.
 */
public class Arg {

    @Expose
    public String key;
    @Expose
    public List<String> value;

}
