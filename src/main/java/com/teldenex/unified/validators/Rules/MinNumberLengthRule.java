/*
 * Fails when the value, after StringUtils.stripNonNumeric, is shorter than the first argument
 * parsed as an int, and stores the min-number-length message. A non-integer argument makes
 * Integer.parseInt throw NumberFormatException.
 */
package com.teldenex.unified.validators.Rules;

import android.content.Context;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.configuration.Login.Arg;
import com.teldenex.unified.utils.StringUtils;
import com.teldenex.unified.validators.BaseValidator;

public class MinNumberLengthRule extends BaseValidator {

    @Override
    public boolean validate(Context context, String value) {
        Arg mixLengthArgs = getArgs().get(0);
        String onlyNumbers = StringUtils.stripNonNumeric(value);
        int minLength = Integer.parseInt(mixLengthArgs.getValue());
        if(onlyNumbers.length() < minLength){
            setErrorMessage(context.getString(R.string.error_validation_mix_number_lenght));
            return false;

        }
        return true;
    }


}
