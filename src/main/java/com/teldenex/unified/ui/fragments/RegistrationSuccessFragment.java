/*
 * Shows the screen after a registration is submitted and hands its decisions to a
 * RegistrationSuccessPresenter. onCreateView inflates the layout, binds the views and reads the
 * registered email from the arguments. initPresenter then builds the presenter with that email, so
 * the view must be created first. The presenter drives the screen back through the view interface
 * methods, which set the explanation text, hide steps or sections, or show a resend result dialog.
 * One click handler saves the native login method and opens LoginActivity; the other logs an event
 * and asks the presenter to resend the confirmation.
 */
package com.teldenex.unified.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.global.AppPreferences;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.activites.LoginActivity;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.dialogs.CustomDialogFragment;
import com.teldenex.unified.ui.interfaces.presenters.IRegistrationSuccessPresenter;
import com.teldenex.unified.ui.presenters.RegistrationSuccessPresenter;

public class RegistrationSuccessFragment extends BaseFragment implements RegistrationSuccessPresenter.RegistrationSuccessPresenterView {
    @BindView(R.id.registration_confirmation_text)
    MaTextView mEmailConfirmationText;

    @BindView(R.id.button_resend)
    MaButton mResend;

    @BindView(R.id.registration_confirmation_page_subtitle)
    MaTextView mRegistrationConfirmationPageSubtitle;

    @BindView(R.id.registration_confirmation_verify_email_title)
    MaTextView mRegistrationConfirmationVerifyEmailTitle;

    @BindView(R.id.registration_confirmation_login_title)
    MaTextView mRegistrationConfirmationLoginTitle;

    @BindView(R.id.registration_confirmation_login_explanation)
    MaTextView mRegistrationConfirmationLoginExplanation;

    @BindView(R.id.registration_confirmation_check_spam_description)
    MaTextView mRegistrationConfirmationCheckSpamDescription;

    @BindView(R.id.image_email)
    ImageView mImageEmail;

    @BindView(R.id.image_login)
    ImageView mImageLogin;

    /**
     * Empty until onCreateView reads the arguments, and passed to the presenter in initPresenter.
     */
    private String registrationEmail;

    @OnClick
    public void navigateToLogin() {
        // The session is set to native first and then read back, so preferences store the same
        // value the session holds; save() runs before LoginActivity starts.
        Session.getInstance().setLoginMethod("native");

        final AppPreferences appPreferences = AppPreferences.getInstance(getActivity());
        appPreferences.putValue("login_method_used", Session.getInstance().getLoginMethod());
        appPreferences.save();

        // Starts LoginActivity on top of the current activity; this screen is not finished here.
        Intent changeScreen = new Intent(getActivity(), LoginActivity.class);
        getActivity().startActivity(changeScreen);
    }

    @OnClick
    public void resendConfirmation() {
        // The event is logged before the resend request, with no extra attributes passed.
        LocalyticsEvents
                .getInstance()
                .trackConfiguredEvent("RegistrationEmailResendClicked", getContext(), null);

        ((IRegistrationSuccessPresenter) presenter).resendRegistration();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_registration_success, container, false);
        ButterKnife.bind(this, rootView);

        // Defaults to empty when there are no arguments. If arguments exist but lack
        // registrationEmailID, getString returns null and overwrites this default.
        registrationEmail = "";

        Bundle extras = getArguments();

        if (extras != null) {
            registrationEmail = extras.getString("registrationEmailID");
        }

        return rootView;
    }

    @Override
    public void initPresenter() {
        presenter = new RegistrationSuccessPresenter(getActivity(), this, registrationEmail);
        // presenter, rootView and initialized come from BaseFragment; the cast in
        // resendConfirmation relies on presenter being the RegistrationSuccessPresenter built
        // here.
        presenter.setLoading(initialized);
    }

    @Override
    public void showResendAlert(String title, String message) {
        // A page that was left or saved can't show a dialog, so it gets none.
        if (!isAdded() || isStateSaved()) {
            return;
        }
        final CustomDialogFragment dialog = new CustomDialogFragment();
        final Bundle args = new Bundle();
        // Request tag 0 and a single OK button; the listener below dismisses on any result, so the
        // dialog only acknowledges the message.
        args.putInt("requesttag", 0);
        args.putString("titletext", title);
        args.putString("messageText", message);
        args.putInt("button1id", R.string.ok);
        dialog.setArguments(args);
        dialog.setListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onResult(int result, int requestTag) {
                dialog.dismiss();
            }
        });

        // Shown through the child fragment manager so the dialog belongs to this fragment rather
        // than the activity.
        dialog.show(getChildFragmentManager(), "registration_resend_dialog");
    }

    @Override
    public void showEmailExplanation(String emailExplanation) {
        mEmailConfirmationText.setText(emailExplanation);
    }

    @Override
    public void hideResendSection() {
        // Hides only the button; GONE also frees its layout space.
        mResend.setVisibility(View.GONE);
    }

    @Override
    public void hideLoginStep() {
        // Each step is a title, explanation and image, hidden together so no heading or icon is
        // left behind.
        mRegistrationConfirmationLoginTitle.setVisibility(View.GONE);
        mRegistrationConfirmationLoginExplanation.setVisibility(View.GONE);
        mImageLogin.setVisibility(View.GONE);
    }

    @Override
    public void hideEmailStep() {
        mRegistrationConfirmationVerifyEmailTitle.setVisibility(View.GONE);
        mEmailConfirmationText.setVisibility(View.GONE);
        mImageEmail.setVisibility(View.GONE);
    }

    @Override
    public void hideRegistrationSubtitle() {
        mRegistrationConfirmationPageSubtitle.setVisibility(View.GONE);
    }
}
