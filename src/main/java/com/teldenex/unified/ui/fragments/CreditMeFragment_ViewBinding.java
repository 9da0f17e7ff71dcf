/*
 * Binds CreditMeFragment's views and click handlers with ButterKnife, so taps on the line field,
 * the submit button and the contact view call textChange, submitLineNumber and accessContact.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaEditText;

/**
 * This class is responsible for the Fragment for the View in Credit me Screen.
 */
public class CreditMeFragment_ViewBinding implements Unbinder {

    public CreditMeFragment_ViewBinding(final CreditMeFragment target, View view) {

        View view2;
        // findRequiredView fails with an error naming the field and method if the layout lacks
        // this id; the same view supplies both the field and its click handler.
        view2 = Utils.findRequiredView(view, R.id.line_to_request, "field 'mLineNumber' and method 'textChange'");
        target.mLineNumber = Utils.castView(view2, R.id.line_to_request, "field 'mLineNumber'", MaEditText.class);
        // The debouncing listener drops a click that arrives before the previous one has been
        // handled, so a double tap does not run the handler twice.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.textChange();
            }
        });

        view2 = Utils.findRequiredView(view, R.id.submit_button, "field 'mSubmit' and method 'submitLineNumber'");
        target.mSubmit = Utils.castView(view2, R.id.submit_button, "field 'mSubmit'", MaButton.class);
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submitLineNumber();
            }
        });

        // The contact view only gets a click handler; no field keeps a reference to it.
        Utils.findRequiredView(view, R.id.contact, "method 'accessContact'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.accessContact();
            }
        });

    }

    @Override
    public void unbind() {
    }
}
