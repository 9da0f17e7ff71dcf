/*
 * Binds ChangePasswordConfirmationFragment's text view and button container by id and attaches a
 * debounced click listener that calls confirmationClicked. A lookup throws at bind time if the id
 * is missing or the view has another type.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class ChangePasswordConfirmationFragment_ViewBinding implements Unbinder {
  public ChangePasswordConfirmationFragment_ViewBinding(final ChangePasswordConfirmationFragment target,
      View source) {
    target.mConfirmationText = Utils.findRequiredViewAsType(source, R.id.tv_confirmation_text, "field 'mConfirmationText'", MaTextView.class);
    target.mButtonContainer = Utils.findRequiredViewAsType(source, R.id.button_container, "field 'mButtonContainer'", LinearLayout.class);
    View view;
    // The confirmation button is looked up only for its click; no field keeps it, and a layout
    // without this id fails at bind time.
    view = Utils.findRequiredView(source, R.id.button_confirmation_1, "method 'confirmationClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmationClicked();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
