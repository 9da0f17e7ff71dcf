/*
 * Checks a value against the mask in the rule's first argument: wherever the mask has '#' and the
 * value has a character, that character must be a digit. Literal positions and positions past the
 * value's end are not checked, so "12" passes mask "###-###".
 */
package com.teldenex.unified.validators.Rules;

import android.content.Context;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.configuration.Login.Arg;
import com.teldenex.unified.validators.BaseValidator;

public class MaskRule extends BaseValidator {

    @Override
    public boolean validate(Context context, String value) {
        Arg maskArg = getArgs().get(0);
        for(int i = 0; i<maskArg.getValue().length();i++){
            if(i<=value.length()-1 && Character.toString(maskArg.getValue().charAt(i)).equals("#")){
                if(!Character.isDigit(value.charAt(i))){
                    setErrorMessage(context.getString(R.string.error_validation_mask));
                    return  false;
                }
            }
        }
        return true;
    }


}
