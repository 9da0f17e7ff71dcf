/*
 * Fails when the value, after StringUtils.stripNonNumeric, is longer than the first argument
 * parsed as an int, and stores the max-number-length message. A non-integer argument makes
 * Integer.parseInt throw NumberFormatException.
 */
package com.teldenex.unified.validators.Rules;

import android.content.Context;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.configuration.Login.Arg;
import com.teldenex.unified.utils.StringUtils;
import com.teldenex.unified.validators.BaseValidator;

public class MaxNumberLengthRule extends BaseValidator {

    @Override
    public boolean validate(Context context, String value) {
        Arg maxNumberLengthArgs = getArgs().get(0);
        int maxLength = Integer.parseInt(maxNumberLengthArgs.getValue());
        String onlyNumbers = StringUtils.stripNonNumeric(value);
        if(onlyNumbers.length() > maxLength){
            setErrorMessage(context.getString(R.string.error_validation_max_number_lenght));
            return false;

        }
        return true;
    }


}
