package com.teldenex.unified.validators;

import com.teldenex.unified.validators.Rules.EmailRule;
import com.teldenex.unified.validators.Rules.MaskRule;
import com.teldenex.unified.validators.Rules.MaxNumberLengthRule;
import com.teldenex.unified.validators.Rules.MaxTextLengthRule;
import com.teldenex.unified.validators.Rules.MinNumberLengthRule;
import com.teldenex.unified.validators.Rules.MinTextLengthRule;
import com.teldenex.unified.validators.Rules.PasswordRule;

/**
 * Makes the validator that a configured rule's className names. Names are matched ignoring case;
 * "formatter" is the mask rule, whose field also gets a MaskedWatcher. An unknown name gives null.
 */
public class RulesFactory {

    public static BaseValidator createValidator(String className) {
        switch (className.toLowerCase()) {
            case "email":
                return new EmailRule();
            case "password":
                return new PasswordRule();
            case "mask":
            case "formatter":
                return new MaskRule();
            case "maxnumberlength":
                return new MaxNumberLengthRule();
            case "minnumberlength":
                return new MinNumberLengthRule();
            case "maxtextlength":
                return new MaxTextLengthRule();
            case "mintextlength":
                return new MinTextLengthRule();
            default:
                return null;
        }
    }
}
