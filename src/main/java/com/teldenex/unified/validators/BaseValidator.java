package com.teldenex.unified.validators;

import com.teldenex.unified.ui.configuration.Login.Arg;
import com.teldenex.unified.ui.interfaces.IValidatorRule;

import java.util.List;

/**
 * Base of the configured validation rules. The rule's arguments from the configuration are set
 * with configure; a failing validate stores its message with setErrorMessage.
 */
public abstract class BaseValidator implements IValidatorRule {

    private List<Arg> args;
    private String errorMessage;

    public void configure(List<Arg> args) {
        this.args = args;
    }

    public List<Arg> getArgs() {
        return args;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
