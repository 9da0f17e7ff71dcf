/*
 * Binds ThirdPartyBillPayFragment's line field, submit button, contact icon and payment spinner
 * from source. Clicks on submit go to submitLineNumber and clicks on the icon go to accessContact,
 * and each lookup is required, so a missing id throws at bind time.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaEditText;

public class ThirdPartyBillPayFragment_ViewBinding implements Unbinder {
  public ThirdPartyBillPayFragment_ViewBinding(final ThirdPartyBillPayFragment target,
      View source) {
    target.mLineNumber = Utils.findRequiredViewAsType(source, R.id.line_to_call, "field 'mLineNumber'", MaEditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.submit_button, "field 'mSubmit' and method 'submitLineNumber'");
    target.mSubmit = Utils.castView(view, R.id.submit_button, "field 'mSubmit'", MaButton.class);
    // Debounced, so a fast repeat tap does not validate the line twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitLineNumber();
      }
    });
    view = Utils.findRequiredView(source, R.id.contact, "field 'mContact' and method 'accessContact'");
    target.mContact = Utils.castView(view, R.id.contact, "field 'mContact'", ImageView.class);
    // Also debounced, so a burst of taps on the icon starts only one permission check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.accessContact();
      }
    });
    target.mPaymentMethodsSpinner = Utils.findRequiredViewAsType(source, R.id.payment_method_spinner, "field 'mPaymentMethodsSpinner'", Spinner.class);
  }

  /**
   * This binding keeps no reference to the fragment or its views, so there is nothing here to
   * clear.
   */
  @Override
  public void unbind() {
  }
}
