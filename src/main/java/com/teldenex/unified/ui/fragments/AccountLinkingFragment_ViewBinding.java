package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaEditText;
import com.teldenex.unified.ui.controls.common.MaTextView;

/**
 * Wires AccountLinkingFragment's annotated fields and click handlers to the views in its layout.
 * Each required lookup fails, quoting the field description, when the id is absent or the view has
 * the wrong type. The continue button and the bill-info image also get click listeners that call
 * the fragment's buttonClicked and billInfoImage methods. The fragment must be bound before any of
 * its view fields are used.
 */
public class AccountLinkingFragment_ViewBinding implements Unbinder {
  public AccountLinkingFragment_ViewBinding(final AccountLinkingFragment target, View source) {
    target.mAccountLinkingServiceType = Utils.findRequiredViewAsType(source, R.id.account_linking_type, "field 'mAccountLinkingServiceType'", Spinner.class);
    View view;
    // The same view serves both as the field value and as the click source, so it is looked up
    // once and then cast.
    view = Utils.findRequiredView(source, R.id.account_linking_continue, "field 'mContinueButton' and method 'buttonClicked'");
    target.mContinueButton = Utils.castView(view, R.id.account_linking_continue, "field 'mContinueButton'", MaButton.class);
    // The debouncing listener collapses rapid repeat taps, so one burst of taps starts at most one
    // link or unlink request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicked();
      }
    });
    target.mRegistrationContainer = Utils.findRequiredViewAsType(source, R.id.registration_container, "field 'mRegistrationContainer'", LinearLayout.class);
    target.accountNumberHint = Utils.findRequiredViewAsType(source, R.id.account_linking_account_number_hint, "field 'accountNumberHint'", TextInputLayout.class);
    target.mAccountLinkingAccountNumber = Utils.findRequiredViewAsType(source, R.id.account_linking_account_number, "field 'mAccountLinkingAccountNumber'", MaEditText.class);
    target.mAccountLinkingPhoneNumber = Utils.findRequiredViewAsType(source, R.id.account_linking_phone_number, "field 'mAccountLinkingPhoneNumber'", MaEditText.class);
    target.accountLinkingText = Utils.findRequiredViewAsType(source, R.id.account_linking_number_text, "field 'accountLinkingText'", MaTextView.class);
    target.lastBillNumberHint = Utils.findRequiredViewAsType(source, R.id.account_linking_last_bill_number_hint, "field 'lastBillNumberHint'", TextInputLayout.class);
    target.lastBillText = Utils.findRequiredViewAsType(source, R.id.account_linking_last_bill_text, "field 'lastBillText'", MaTextView.class);
    target.mAccountLinkingLastBillNumber = Utils.findRequiredViewAsType(source, R.id.account_linking_last_bill_number, "field 'mAccountLinkingLastBillNumber'", MaEditText.class);
    view = Utils.findRequiredView(source, R.id.account_linking_bill_info_image, "field 'mBillInfoImage' and method 'billInfoImage'");
    target.mBillInfoImage = Utils.castView(view, R.id.account_linking_bill_info_image, "field 'mBillInfoImage'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.billInfoImage();
      }
    });
    target.phoneNumberHint = Utils.findRequiredViewAsType(source, R.id.account_linking_phone_number_hint, "field 'phoneNumberHint'", TextInputLayout.class);
    target.phoneNumberText = Utils.findRequiredViewAsType(source, R.id.account_linking_phone_number_text, "field 'phoneNumberText'", MaTextView.class);
    target.mDropDownConatinerLayout = Utils.findRequiredViewAsType(source, R.id.dropdown_container, "field 'mDropDownConatinerLayout'", LinearLayout.class);
    // This field is declared as a plain View, so no cast is applied.
    target.planActivationHeader = Utils.findRequiredView(source, R.id.plan_activation_header, "field 'planActivationHeader'");
  }

  @Override
  public void unbind() {
  }
}
