/*
 * Wires the registration success layout into RegistrationSuccessFragment. Each view is looked up
 * by id, type-checked and assigned to the fragment's field, and an error naming the field is
 * thrown if one is missing or mistyped. The resend button and the go-to-login button get debounced
 * listeners that call resendConfirmation and navigateToLogin. The constructor keeps no reference
 * to the fragment or views, so unbind has nothing to release.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class RegistrationSuccessFragment_ViewBinding implements Unbinder {
    public RegistrationSuccessFragment_ViewBinding(final RegistrationSuccessFragment target, View source) {
        target.mEmailConfirmationText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.registration_confirmation_text, "field 'mEmailConfirmationText'", MaTextView.class);
        target.mRegistrationConfirmationPageSubtitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.registration_confirmation_page_subtitle, "field 'mRegistrationConfirmationPageSubtitle'", MaTextView.class);
        target.mRegistrationConfirmationVerifyEmailTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.registration_confirmation_verify_email_title, "field 'mRegistrationConfirmationVerifyEmailTitle'", MaTextView.class);
        target.mRegistrationConfirmationLoginTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.registration_confirmation_login_title, "field 'mRegistrationConfirmationLoginTitle'", MaTextView.class);
        target.mRegistrationConfirmationLoginExplanation = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.registration_confirmation_login_explanation, "field 'mRegistrationConfirmationLoginExplanation'", MaTextView.class);
        target.mRegistrationConfirmationCheckSpamDescription = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.registration_confirmation_check_spam_description, "field 'mRegistrationConfirmationCheckSpamDescription'", MaTextView.class);
        target.mImageEmail = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.image_email, "field 'mImageEmail'", ImageView.class);
        target.mImageLogin = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.image_login, "field 'mImageLogin'", ImageView.class);
        View view;
        // The resend button is both a field and a click target, so it is fetched as a View for the
        // listener and cast to MaButton for the field.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.button_resend, "field 'mResend' and method 'resendConfirmation'");
        target.mResend = butterknife.internal.Utils.castView(view, R.id.button_resend, "field 'mResend'", MaButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.resendConfirmation();
            }
        });
        // The login button has no field in the fragment; it is looked up only to attach the
        // listener, reusing the same local variable.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.button_go_to_login, "method 'navigateToLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.navigateToLogin();
            }
        });
    }

    /**
     * Listeners and fields set by the constructor stay in place after this call.
     */
    @Override
    public void unbind() {
    }
}
