/*
 * Binds ConfirmationFragment's text view and button container, and attaches a debounced listener
 * to the first confirmation button. That listener passes the clicked view, cast to MaButton, to
 * submit. unbind clears both fields and detaches the listener, and a repeated call returns without
 * doing anything.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class ConfirmationFragment_ViewBinding implements Unbinder {
    private ConfirmationFragment target;

    private View viewSubmit;

    public ConfirmationFragment_ViewBinding(final ConfirmationFragment target, View source) {
        this.target = target;

        target.mConfirmationText = (MaTextView)Utils.findRequiredViewAsType(source, R.id.tv_confirmation_text, "field 'mConfirmationText'", MaTextView.class);
        target.mButtonContainer = (LinearLayout)Utils.findRequiredViewAsType(source, R.id.button_container, "field 'mButtonContainer'", LinearLayout.class);
        View view;
        // The button has a handler but no field.
        view = Utils.findRequiredView(source, R.id.button_confirmation_1, "method 'submit'");
        viewSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // castParam turns the clicked view into an MaButton, failing with a message that
                // names submit if the view is of another type.
                target.submit(Utils.castParam(p0, "doClick", 0, "submit", 0, MaButton.class));
            }
        });
    }

    @Override
    public void unbind() {
        ConfirmationFragment target = this.target;
        // Already cleared, so there is nothing to release.
        if (target == null) return;
        this.target = null;

        target.mConfirmationText = null;
        target.mButtonContainer = null;

        // Detaching the listener stops a late tap from reaching a fragment whose views are gone.
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
    }
}
