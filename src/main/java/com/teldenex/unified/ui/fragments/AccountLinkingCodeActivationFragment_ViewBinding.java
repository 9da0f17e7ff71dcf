/*
 * Binds AccountLinkingCodeActivationFragment's code field, submit button, payment spinner and
 * image to the inflated layout. It also attaches debounced click handlers for submit and resend.
 * Every lookup is required, so an id missing from the layout throws with the quoted field name in
 * the message.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaEditText;

import fr.ganfra.materialspinner.MaterialSpinner;

public class AccountLinkingCodeActivationFragment_ViewBinding implements Unbinder {

  public AccountLinkingCodeActivationFragment_ViewBinding(final AccountLinkingCodeActivationFragment target, View source) {

    target.mActivationCode = Utils.findRequiredViewAsType(source, R.id.account_linking_activation_code, "field 'mActivationCode'", MaEditText.class);

    // The submit view is both a stored field and a click source, so it is found once and then cast
    // to MaButton.
    View viewSubmitCode = Utils.findRequiredView(source, R.id.account_linking_submit_code, "field 'mSubmitCode' and method 'sendVerificationCode'");

    target.mSubmitCode = Utils.castView(viewSubmitCode, R.id.account_linking_submit_code, "field 'mSubmitCode'", MaButton.class);
    // Debouncing drops a rapid second tap, so one press sends the code once.
    viewSubmitCode.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendVerificationCode();
      }
    });

    // The spinner and image must be present even when the fragment later hides them, because these
    // lookups are required.
    target.paymentMethods = Utils.findRequiredViewAsType(source,R.id.payment_method_spinner,"field 'paymentMethods'", MaterialSpinner.class);
    target.image = Utils.findRequiredViewAsType(source,R.id.imageView2,"field 'image'", ImageView.class);

    // The resend view is used only for its click, so it is never stored on the fragment.
    View viewResendCode = Utils.findRequiredView(source, R.id.account_linking_resend_code, "method 'resendVerificationCode'");
    viewResendCode.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.resendVerificationCode();
      }
    });

  }

  @Override
  public void unbind() {

  }
}
