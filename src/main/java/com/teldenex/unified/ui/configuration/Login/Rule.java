package com.teldenex.unified.ui.configuration.Login;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * A validation rule of a text field. className names the validator (see RulesFactory) and
 * args are its arguments.
 */
public class Rule {

    @Expose
    private String className;
    @Expose
    private List<Arg> args;

    public String getClassName() {
        return className;
    }

    public List<Arg> getArgs() {
        return args;
    }
}
