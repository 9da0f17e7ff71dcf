/*
 * Binds SMSLoginActivateCodeFragment's fields from the inflated layout. Each view is looked up by
 * id and cast to its declared type. The back, submit and resend views get debouncing click
 * listeners that call previousScreen, submitCode and resendButton. A missing id makes the lookup
 * throw, with the field or method named in its message.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;

public class SMSLoginActivateCodeFragment_ViewBinding implements Unbinder {
  public SMSLoginActivateCodeFragment_ViewBinding(final SMSLoginActivateCodeFragment target, View source) {
    target.mInputField = Utils.findRequiredViewAsType(source, R.id.enter_line_edit_text, "field 'mInputField'", EditText.class);
    // view is reused for each clickable. It is found once, cast into its field, and then given its
    // listener.
    View view;
    view = Utils.findRequiredView(source, R.id.backButton, "field 'mBackButton' and method 'previousScreen'");
    target.mBackButton = Utils.castView(view, R.id.backButton, "field 'mBackButton'", ImageView.class);
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.previousScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_button, "field 'mSubmitButton' and method 'submitCode'");
    target.mSubmitButton = Utils.castView(view, R.id.submit_button, "field 'mSubmitButton'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.resend_button, "field 'mResendButton' and method 'resendButton'");
    target.mResendButton = Utils.castView(view, R.id.resend_button, "field 'mResendButton'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.resendButton();
      }
    });
  }

  /**
   * Empty body, so the target keeps its view references and listeners after unbind.
   */
  @Override
  public void unbind() {
  }
}
