/*
 * Assigns each bound field of the fragment from the inflated layout and sends pay-button clicks to
 * PayBill. Every lookup is required, so a missing id or a wrong view type throws during binding
 * instead of leaving a null field.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaEditText;

public class PartialPaymentFragment_ViewBinding implements Unbinder {
  public PartialPaymentFragment_ViewBinding(final PartialPaymentFragment target, View source) {
    target.partialBillAmount = Utils.findRequiredViewAsType(source, R.id.partial_bill_amount, "field 'partialBillAmount'", MaEditText.class);
    target.mFloatingTextLayout = Utils.findRequiredViewAsType(source, R.id.partial_bill_amount_floating_layout, "field 'mFloatingTextLayout'", TextInputLayout.class);
    target.mPaymentMethodsSpinner = Utils.findRequiredViewAsType(source, R.id.payment_method_spinner, "field 'mPaymentMethodsSpinner'", Spinner.class);
    View view;
    // One lookup serves both the mButton field and the click listener, and the view is cast to
    // Button afterwards.
    view = Utils.findRequiredView(source, R.id.pay_bill_button, "field 'mButton' and method 'PayBill'");
    target.mButton = Utils.castView(view, R.id.pay_bill_button, "field 'mButton'", Button.class);
    // DebouncingOnClickListener collapses clicks that arrive in quick succession into a single
    // PayBill call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.PayBill();
      }
    });
  }

  /**
   * Nothing is cleared here, so the fragment's bound fields keep their views after unbind.
   */
  @Override
  public void unbind() {
  }
}
