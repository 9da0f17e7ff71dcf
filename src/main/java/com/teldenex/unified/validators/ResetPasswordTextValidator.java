/*
 * Checks an input field's text against a list of rules after each change and reports the outcome.
 * Rules run in order and the first failure ends the pass, tagging the view with 2 and calling
 * onInputInvalid. If every rule passes, or the list is empty, the view is tagged 1 and
 * onInputValid is called. The constructor does not set the buttons controller, so those calls
 * happen only once it is assigned.
 */
package com.teldenex.unified.validators;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.teldenex.unified.ui.interfaces.IButtonsController;
import com.teldenex.unified.ui.interfaces.IValidatorRule;

import java.util.ArrayList;
import java.util.List;

public class ResetPasswordTextValidator implements TextWatcher {

    protected List<IValidatorRule> rules = new ArrayList<>();
    protected View view;
    protected Context context;
    protected IButtonsController buttonsController;
    protected boolean skipNext;

    public ResetPasswordTextValidator(List<IValidatorRule> rules, View view, Context context){
        this.rules = rules;
        this.view = view;
        this.context = context;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // skipNext suppresses exactly one validation pass and then resets.
        if(skipNext){
            skipNext = false;
            return;
        }
        for(IValidatorRule rule: rules){
            String text = s.toString();
            if(!rule.validate(context,text)){
                view.setTag(Integer.valueOf(2));
                if(buttonsController != null){
                    buttonsController.onInputInvalid();
                }
                return;
            }
        }
        view.setTag(Integer.valueOf(1));
        if(buttonsController != null){
            buttonsController.onInputValid();
        }
    }
}
