/*
 * Compiles the rule's first argument as a regular expression on each call and passes only when the
 * whole value matches it. On a mismatch the password message is stored as the error.
 */
package com.teldenex.unified.validators.Rules;

import android.content.Context;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.configuration.Login.Arg;
import com.teldenex.unified.validators.BaseValidator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordRule extends BaseValidator {


    @Override
    public boolean validate(Context context, String value) {
        Arg passwordArg = getArgs().get(0);
        Pattern passwordPatern = Pattern.compile(passwordArg.getValue());
        Matcher matcher = passwordPatern.matcher(value);
        if(!matcher.matches()){
            setErrorMessage(context.getString(R.string.error_validation_password));
        }
        return matcher.matches();

    }


}
