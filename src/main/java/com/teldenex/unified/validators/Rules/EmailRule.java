/*
 * Accepts a value only when the whole string matches Android's Patterns.EMAIL_ADDRESS; otherwise
 * it stores the email validation message as the error and returns false.
 */
package com.teldenex.unified.validators.Rules;

import android.content.Context;
import android.util.Patterns;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.validators.BaseValidator;

import java.util.regex.Pattern;

public class EmailRule extends BaseValidator {

    private static final Pattern emailPattern = Patterns.EMAIL_ADDRESS;

    @Override
    public boolean validate(Context context, String value) {
        boolean matches = emailPattern.matcher(value).matches();
        if (!matches) {
            setErrorMessage(context.getString(R.string.error_validation_email));
        }
        return matches;
    }

}
