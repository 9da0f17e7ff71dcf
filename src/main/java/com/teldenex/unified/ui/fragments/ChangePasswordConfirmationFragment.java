/*
 * Shows the password-change confirmation screen and forwards the confirm tap to its presenter.
 * onCreateView binds the views and reads the via_login flag from the arguments. initPresenter
 * passes that flag to a new ChangePasswordConfirmationPresenter held in the inherited presenter
 * field, so it must run after onCreateView to see the flag.
 */
package com.teldenex.unified.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.interfaces.presenters.IChangePasswordConfirmationPresenter;
import com.teldenex.unified.ui.presenters.ChangePasswordConfirmationPresenter;

public class ChangePasswordConfirmationFragment extends BaseFragment implements ChangePasswordConfirmationPresenter.IChangePasswordConfirmationView {

    @BindView(R.id.button_container)
    LinearLayout mButtonContainer;

    @BindView(R.id.tv_confirmation_text)
    MaTextView mConfirmationText;

    /**
     * False unless the arguments carry via_login as true, since getBoolean gives false for a
     * missing key.
     */
    private boolean viaLogin;

    @Override
    public void initPresenter()
    {
        presenter = new ChangePasswordConfirmationPresenter(getActivity(), this, viaLogin);
        // Hands the inherited initialized flag to the presenter as its loading state.
        presenter.setLoading(initialized);
    }

    /**
     * Casts the inherited presenter, so initPresenter must have created it before the button can be
     * clicked.
     */
    @OnClick
    public void confirmationClicked() {
        ((IChangePasswordConfirmationPresenter)presenter).onConfirmPasswordChange();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.change_password_confirmation, container, false);
        ButterKnife.bind(this, rootView);

        Bundle bundle = getArguments();
        if(null != bundle) {
            viaLogin = bundle.getBoolean("via_login");
        }

        return rootView;
    }
}
