/*
 * Shows the email address a password reset was sent to. onCreateView reads a serialized map from
 * the arguments and binds the layout. onActivityCreated then builds the presenter and passes it
 * the map, and the presenter calls showEmail back to fill the text view. The continue button hands
 * off to the presenter's onStop.
 */
package com.teldenex.unified.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.presenters.ResetPasswordConfirmationPresenter;

import java.util.Map;

public class ResetPasswordConfirmationFragment extends BaseFragment implements ResetPasswordConfirmationPresenter.IResetPasswordConfirmationView {
    @BindView(R.id.reset_email)
    MaTextView mEmail;

    /**
     * Stays null when the fragment has no arguments, and is passed to the presenter as is.
     */
    private Map<String, String> confirmationText = null;
    private ResetPasswordConfirmationPresenter confirmationPresenter;

    @OnClick
    public void clickedContinue() {
        // Relies on initPresenter having run in onActivityCreated; before that,
        // confirmationPresenter is null.
        confirmationPresenter.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final Bundle info = this.getArguments();

        if (info != null) {
            confirmationText = (Map) info.getSerializable("CONFIRMATION TEXT KEY");
        }
        rootView = inflater.inflate(R.layout.reset_confirmation, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void showEmail(String email) {
        mEmail.setText(email);
    }

    @Override
    public void initPresenter() {
        confirmationPresenter = new ResetPasswordConfirmationPresenter(getActivity(), this);
        confirmationPresenter.showEmailFromData(confirmationText);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPresenter();
    }

}
