/*
 * Fills the paperless billing fragment's checkbox images, email field, paperless text, container
 * and submit button from the inflated layout by ID. It also attaches a debounced click listener to
 * the submit button that calls UpdateButton.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaEditText;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class PaperlessBillingFragment_ViewBinding implements Unbinder {
  public PaperlessBillingFragment_ViewBinding(final PaperlessBillingFragment target,
      View source) {
    target.mEmailAddressCheckBox = Utils.findRequiredViewAsType(source, R.id.email_id_checkbox, "field 'mEmailAddressCheckBox'", ImageView.class);
    target.mPhysicalAddressCheckbox = Utils.findRequiredViewAsType(source, R.id.physical_address_checkbox, "field 'mPhysicalAddressCheckbox'", ImageView.class);
    target.mEmailAddress = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEmailAddress'", MaEditText.class);
    target.mPaperlessTextView = Utils.findRequiredViewAsType(source, R.id.paperles_billing_tv, "field 'mPaperlessTextView'", MaTextView.class);
    target.mLayoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'mLayoutContainer'", LinearLayout.class);
    View view;
    // The submit button is looked up once and used both as the field value and as the click
    // target. If it is missing, the error text names both the field and the method.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mSubmitButton' and method 'UpdateButton'");
    target.mSubmitButton = Utils.castView(view, R.id.btn_submit, "field 'mSubmitButton'", MaButton.class);
    // Debouncing lets only the first of several rapid taps reach UpdateButton, so a double tap
    // sends one update.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UpdateButton();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
