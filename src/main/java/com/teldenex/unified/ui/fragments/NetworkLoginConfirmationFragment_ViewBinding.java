/*
 * Wires the confirmation screen's views into the fragment. It fills the phone-number, terms-layout
 * and terms-link fields and attaches click listeners that call the fragment's terms, accept and
 * decline handlers.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class NetworkLoginConfirmationFragment_ViewBinding implements Unbinder {
  public NetworkLoginConfirmationFragment_ViewBinding(final NetworkLoginConfirmationFragment target, View source) {
    target.mPhoneNumber = Utils.findRequiredViewAsType(source, R.id.network_login_info, "field 'mPhoneNumber'", MaTextView.class);
    target.mTermsAndConditionLayout = Utils.findRequiredViewAsType(source, R.id.terms_condition_layout, "field 'mTermsAndConditionLayout'", LinearLayout.class);
    View view;
    // The terms link is looked up once and used both as the field value and as the click target.
    view = Utils.findRequiredView(source, R.id.terms_condition_link, "field 'mTermsAndConditionLink' and method 'navigateToTermsAndCondition'");
    target.mTermsAndConditionLink = Utils.castView(view, R.id.terms_condition_link, "field 'mTermsAndConditionLink'", MaTextView.class);
    // The debouncing listener lets only the first of several rapid clicks through, so one tap
    // navigates once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.navigateToTermsAndCondition();
      }
    });
    // The accept and decline buttons get listeners only; the fragment keeps no field for them.
    view = Utils.findRequiredView(source, R.id.button_positive, "method 'navigateToHomeScreen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.navigateToHomeScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_negative, "method 'navigateToLoginOptionScreen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.navigateToLoginOptionScreen();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
