/*
 * Binds the reset confirmation's email text view into the fragment and attaches a debounced
 * listener on button_1 that calls clickedContinue. Nothing is stored, so unbind has nothing to
 * release.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class ResetPasswordConfirmationFragment_ViewBinding implements Unbinder {
    public ResetPasswordConfirmationFragment_ViewBinding(final ResetPasswordConfirmationFragment target, View source) {
        target.mEmail = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.reset_email, "field 'mEmail'", MaTextView.class);
        View view;
        // button_1 has no field on the fragment, only a click handler.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.button_1, "method 'clickedContinue'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickedContinue();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
