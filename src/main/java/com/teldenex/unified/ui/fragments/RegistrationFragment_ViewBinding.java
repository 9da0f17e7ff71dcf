/*
 * Binds the registration screen's views into a RegistrationFragment and later releases them. The
 * constructor looks up each view by id in the source view and assigns it to the fragment's
 * package-visible fields. If a required view is missing or has the wrong type, it throws an error
 * quoting the field description. Three views also get debounced click listeners that call back
 * into the fragment: the birth date field, the submit button and the password hint image. They are
 * kept in fields here so unbind can detach them. unbind nulls every bound field and listener, and
 * only its first call does any work.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaEditText;

public class RegistrationFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value marks the binding as already
     * released.
     */
    private RegistrationFragment target;
    /**
     * These three hold the clickable views so unbind can remove their listeners after the
     * fragment's fields are cleared.
     */
    private View viewDateOfBirth;
    private View viewSubmit;
    private View viewPasswordHint;

    public RegistrationFragment_ViewBinding(final RegistrationFragment target, View source) {
        this.target = target;
        target.mRegisterEditTextsContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.register_entry_container, "field 'mRegisterEditTextsContainer'", LinearLayout.class);
        target.mUsername = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.register_username, "field 'mUsername'", MaEditText.class);
        target.mName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.register_input_name, "field 'mName'", MaEditText.class);
        target.mLastName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.register_input_last_name, "field 'mLastName'", MaEditText.class);
        target.mEmail = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.register_input_email, "field 'mEmail'", MaEditText.class);
        target.mPassword = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.register_input_password, "field 'mPassword'", MaEditText.class);
        View view;
        // Fetched as a plain View first so the listener can be attached to it. castView then
        // checks that it is an MaEditText for the typed field, and the quoted text is what appears
        // in the error if either step fails.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.register_input_date_of_birth, "field 'mDateOfBirth' and method 'data'");
        target.mDateOfBirth = butterknife.internal.Utils.castView(view, R.id.register_input_date_of_birth, "field 'mDateOfBirth'", MaEditText.class);
        viewDateOfBirth = view;
        // Tapping the birth date field calls showBirthDatePicker; the debouncing listener keeps a
        // quick double tap from starting it twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showBirthDatePicker();
            }
        });
        // The only optional lookup: the id comes from the Stripe library's resources. If the
        // layout has no such view, the field is left null rather than throwing, so fragment code
        // must allow for null.
        target.mScrollContainer = butterknife.internal.Utils.findOptionalViewAsType(source, com.stripe.android.R.id.scrollView, "field 'mScrollContainer'", ScrollView.class);
        target.mRegistrationContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_registration_container, "field 'mRegistrationContainer'", LinearLayout.class);
        target.mRepeatPassword = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.register_input_repeat_password, "field 'mRepeatPassword'", MaEditText.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.register_button_submit, "field 'mSubmit' and method 'submitRegistration'");
        target.mSubmit = butterknife.internal.Utils.castView(view, R.id.register_button_submit, "field 'mSubmit'", MaButton.class);
        viewSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submitRegistration();
            }
        });
        target.mRegistrationQuestions = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.registration_questions, "field 'mRegistrationQuestions'", Spinner.class);
        target.mQuestionsLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.secret_question_container, "field 'mQuestionsLayout'", LinearLayout.class);
        target.mQuestionAnswer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.register_secret_answer, "field 'mQuestionAnswer'", MaEditText.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.register_password_hint, "field 'passwordHintImage' and method 'PasswordInputHint'");
        target.passwordHintImage = butterknife.internal.Utils.castView(view, R.id.register_password_hint, "field 'passwordHintImage'", ImageView.class);
        viewPasswordHint = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.PasswordInputHint();
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local so the field can be nulled first; a second call finds null and returns
        // without touching the already-cleared views.
        RegistrationFragment target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;

        target.mRegisterEditTextsContainer = null;
        target.mUsername = null;
        target.mName = null;
        target.mLastName = null;
        target.mEmail = null;
        target.mPassword = null;
        target.mDateOfBirth = null;
        target.mScrollContainer = null;
        target.mRegistrationContainer = null;
        target.mRepeatPassword = null;
        target.mSubmit = null;
        target.mRegistrationQuestions = null;
        target.mQuestionsLayout = null;
        target.mQuestionAnswer = null;
        target.passwordHintImage = null;

        // These three were all set in the constructor, which throws if a required view is missing,
        // so they are non-null on the first call.
        viewDateOfBirth.setOnClickListener(null);
        viewDateOfBirth = null;
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
        viewPasswordHint.setOnClickListener(null);
        viewPasswordHint = null;
    }
}
