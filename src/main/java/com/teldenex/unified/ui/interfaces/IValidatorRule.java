package com.teldenex.unified.ui.interfaces;

import android.content.Context;

/**
 * A check on the text of an input field. After validate returns false, getErrorMessage gives the
 * localized reason.
 */
public interface IValidatorRule {

    boolean validate(Context context, String value);

    String getErrorMessage();
}
