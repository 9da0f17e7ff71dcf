/*
 * Binds SuccessFragment's title and confirmation text views, and sends clicks on
 * button_confirmation_1 to submit with the clicked view cast to MaButton. The button is never
 * stored in a field, and unbind clears nothing.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class SuccessFragment_ViewBinding implements Unbinder {
  public SuccessFragment_ViewBinding(final SuccessFragment target, View source) {
    target.mTile = Utils.findRequiredViewAsType(source, R.id.tv_confirmation_title, "field 'mTile'", MaTextView.class);
    target.mConfirmationText = Utils.findRequiredViewAsType(source, R.id.tv_confirmation_text, "field 'mConfirmationText'", MaTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.button_confirmation_1, "method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam throws if the clicked view is not an MaButton, and the error names doClick and
        // submit.
        target.submit(Utils.castParam(p0, "doClick", 0, "submit", 0, MaButton.class));
      }
    });
  }

  @Override
  public void unbind() {
  }
}
