/*
 * Binds AccountLinkingConfirmationFragment's message text, button and image to the inflated layout
 * and routes button taps to goToLoginPage. Every lookup is required, so a missing id throws with
 * the quoted field name in the message.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class AccountLinkingConfirmationFragment_ViewBinding implements Unbinder {

  public AccountLinkingConfirmationFragment_ViewBinding(final AccountLinkingConfirmationFragment target, View source) {

    target.mConfirmationText = Utils.findRequiredViewAsType(source, R.id.registration_confirmation_text, "field 'mConfirmationText'", MaTextView.class);

    // The button is both a field and a click source, so it is found once and then cast.
    View viewGoToLogin =Utils.findRequiredView(source, R.id.button_go_to_login, "field 'button' and method 'goToLoginPage'");
    target.button = Utils.castView(viewGoToLogin,R.id.button_go_to_login, "field 'button'", Button.class);
    viewGoToLogin.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToLoginPage();
      }
    });

    // Uses the Stripe library's id, matching the fragment's binding annotation.
    target.image = Utils.findRequiredViewAsType(source,com.stripe.android.R.id.image,"field 'image'", ImageView.class);

  }

  @Override
  public void unbind() {

  }
}
