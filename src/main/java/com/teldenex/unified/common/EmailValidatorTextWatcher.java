/*
 * Checks an email field after every edit and rejects a change whose first character is a space.
 * onTextChanged keeps previousText as the last accepted text and writes it back for such a change.
 * afterTextChanged then matches the whole field against Patterns.EMAIL_ADDRESS, stores the result
 * and reports it to the buttons controller when one is given.
 */
package com.teldenex.unified.common;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.widget.EditText;

import com.teldenex.unified.ui.interfaces.IButtonsController;

import java.util.regex.Matcher;

public class EmailValidatorTextWatcher implements TextWatcher {
    private EditText editText;
    private String previousText = "";
    private boolean emailValid;
    protected IButtonsController buttonsController;

    public EmailValidatorTextWatcher(Context context, EditText editText, IButtonsController buttonsController) {

        this.editText = editText;


        this.buttonsController = buttonsController;
    }

    public boolean isEmailValid() {
        return emailValid;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the field rather than s, so after a rejected space it checks the restored text;
        // matches() needs the whole text to be an address, not just to contain one.
        Matcher matcher = Patterns.EMAIL_ADDRESS.matcher(editText.getText());
        emailValid = matcher.matches();
        if (buttonsController != null) {
            if (emailValid) {
                buttonsController.onInputValid();
            } else {
                buttonsController.onInputInvalid();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {


    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        String str = s.toString();
        if (str.toString().equals(previousText))
            return;
        // The watcher is detached while the field is rewritten, so the setText below does not
        // re-enter this watcher.
        editText.removeTextChangedListener(this);
        // A space typed at the cursor is rejected by restoring the previous text
        if (start < str.length() && str.charAt(start) == ' ') {
            editText.setText(previousText);
            editText.setSelection(start);
        } else {
            previousText = str.toString();
        }
        editText.addTextChangedListener(this);

    }
}
