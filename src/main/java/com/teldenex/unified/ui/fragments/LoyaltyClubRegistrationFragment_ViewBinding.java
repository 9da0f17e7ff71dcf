/*
 * Finds both text views and the register button in the inflated view, stores them in the
 * fragment's fields, and routes the button's clicks to register().
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class LoyaltyClubRegistrationFragment_ViewBinding implements Unbinder {
  public LoyaltyClubRegistrationFragment_ViewBinding(final LoyaltyClubRegistrationFragment fragment, View view) {
    fragment.mClubInformationHeader = Utils.findRequiredViewAsType(view, R.id.club_registration_title, "field 'mClubInformationHeader'", MaTextView.class);
    fragment.mClubInformationText = Utils.findRequiredViewAsType(view, R.id.club_registration_details, "field 'mClubInformationText'", MaTextView.class);
    // The button is looked up once as a plain View, so the same instance is cast into
    // mRegisterButton and also given the click listener. The description string names both uses in
    // the error raised when the id is missing.
    View view2 = Utils.findRequiredView(view, R.id.btn_primary, "field 'mRegisterButton' and method 'register'");
    fragment.mRegisterButton = Utils.castView(view2, R.id.btn_primary, "field 'mRegisterButton'", Button.class);
    // DebouncingOnClickListener drops a click that comes too close after another, so a burst of
    // taps runs register() once.
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        fragment.register();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
