/*
 * Fails when the value is null or shorter than the first argument parsed as an int, and stores the
 * min-text-length message. With argument 8, a seven-character value fails and an eight-character
 * one passes.
 */
package com.teldenex.unified.validators.Rules;

import android.content.Context;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.configuration.Login.Arg;
import com.teldenex.unified.validators.BaseValidator;

public class MinTextLengthRule extends BaseValidator {


    @Override
    public boolean validate(Context context, String originalValue) {
        Arg mixLengthArgs = getArgs().get(0);
        int minLength = Integer.parseInt(mixLengthArgs.getValue());
        if(originalValue == null || originalValue.length() < minLength){
            setErrorMessage(context.getString(R.string.error_validation_min_text_lenght));
            return false;

        }
        return true;
    }



}
