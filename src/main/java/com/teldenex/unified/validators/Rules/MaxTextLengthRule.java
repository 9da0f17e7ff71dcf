/*
 * Fails when the value has more characters than the first argument allows, and stores the
 * max-text-length message. An empty argument means no limit, since it becomes Integer.MAX_VALUE
 * and no length can exceed that.
 */
package com.teldenex.unified.validators.Rules;

import android.content.Context;
import android.text.TextUtils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.configuration.Login.Arg;
import com.teldenex.unified.validators.BaseValidator;

public class MaxTextLengthRule extends BaseValidator {

    @Override
    public boolean validate(Context context, String value) {
        Arg maxLengthArgs = getArgs().get(0);
        int maxLength = TextUtils.isEmpty(maxLengthArgs.getValue()) ? Integer.MAX_VALUE : Integer.parseInt(maxLengthArgs.getValue());
        if(value.length() > maxLength){
            setErrorMessage(context.getString(R.string.error_validation_max_text_lenght));
            return false;

        }
        return true;
    }


}
