/*
 * Binds the two option layouts and the extra-option title into ModemRestartSuccessFragment's
 * fields and makes the layouts clickable. The manual-restart layout calls restartModemManually,
 * and the customer-care layout calls callCustomerCare.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class ModemRestartSuccessFragment_ViewBinding implements Unbinder {
  public ModemRestartSuccessFragment_ViewBinding(final ModemRestartSuccessFragment fragment, View view) {
    // Each clickable layout is found once as a View, cast for its field, and given the listener on
    // that same instance.
    View view2 = Utils.findRequiredView(view, R.id.restart_modem_manually, "field 'mRestartModemManuallyLayout' and method 'restartModemManually'");
    fragment.mRestartModemManuallyLayout = Utils.castView(view2, R.id.restart_modem_manually, "field 'mRestartModemManuallyLayout'", LinearLayout.class);
    // Debounced, so taps in quick succession post a single navigation event.
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        fragment.restartModemManually();
      }
    });
    View view3 = Utils.findRequiredView(view, R.id.call_customer_care_layout, "field 'mCallCustomerCareLayout' and method 'callCustomerCare'");
    fragment.mCallCustomerCareLayout = Utils.castView(view3, R.id.call_customer_care_layout, "field 'mCallCustomerCareLayout'", LinearLayout.class);
    // Debounced in the same way, so a double tap opens the dialer once.
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        fragment.callCustomerCare();
      }
    });
    // The title is bound last and has no listener.
    fragment.mExtraOptionTitle = Utils.findRequiredViewAsType(view, R.id.modem_restart_extra_option_title, "field 'mExtraOptionTitle'", MaTextView.class);
  }

  @Override
  public void unbind() {
  }
}
