/*
 * Runs a list of rules against an input field's text after every change and reports the outcome.
 * Rules are checked in order and the first failure stops the pass, so only that rule's result
 * counts: the view is tagged 2 and the controller's onInputInvalid is called. If all rules pass,
 * or there are none, the view is tagged 1 and onInputValid is called. The controller comes from
 * the constructor and may be null.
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

public class TextValidator implements TextWatcher {

    protected List<IValidatorRule> rules = new ArrayList<IValidatorRule>();
    protected View view;
    protected Context context;
    protected IButtonsController buttonsController;
    protected boolean skipNext;

    public TextValidator(List<IValidatorRule> rules, View view, Context context,IButtonsController buttonsController){
        this.rules = rules;
        this.view = view;
        this.context = context;
        this.buttonsController = buttonsController;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // A set skipNext skips one pass and is then cleared.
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
