/*
 * Binds ChangePasswordFragment's three password fields, its title view and its submit button by
 * id, failing at bind time if any is missing or has another type. The title id comes from
 * butterknife.R rather than the app's R, matching the fragment's annotation.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaEditText;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class ChangePasswordFragment_ViewBinding implements Unbinder {
  public ChangePasswordFragment_ViewBinding(final ChangePasswordFragment target,
      View source) {
    target.oldPassword = Utils.findRequiredViewAsType(source, R.id.old_password, "field 'oldPassword'", MaEditText.class);
    target.newPassword = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'newPassword'", MaEditText.class);
    target.confirmNewPassword = Utils.findRequiredViewAsType(source, R.id.confirm_new_password, "field 'confirmNewPassword'", MaEditText.class);
    target.mTitle = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'mTitle'", MaTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.button_1, "field 'changePasswordButton' and method 'submit'");
    target.changePasswordButton = Utils.castView(view, R.id.button_1, "field 'changePasswordButton'", MaButton.class);
    // The submit button gets a debounced listener, so rapid taps collapse before submit copies the
    // fields and calls validateInput.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
