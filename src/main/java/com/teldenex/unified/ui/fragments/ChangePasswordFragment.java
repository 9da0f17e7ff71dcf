/*
 * Lets the user enter the old password and a new one twice, and drives a ChangePasswordPresenter
 * through validation and confirmation. The submit button stays disabled until the entries pass a
 * length check. Each text change re-runs updateSubmitButtonState, and edits to the two
 * new-password fields are also matched against passwordPattern to show an inline error. A tap on
 * submit copies the three entries and asks the presenter to validate them. The view callbacks
 * onInputValidated and showErrorDialog then show either a confirm dialog that leads to
 * changePassword or a one-button error dialog.
 */
package com.teldenex.unified.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaEditText;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.dialogs.CustomDialogFragment;
import com.teldenex.unified.ui.interfaces.IToolBarController;
import com.teldenex.unified.ui.presenters.ChangePasswordPresenter;
import com.teldenex.unified.utils.StringUtils;

import java.util.regex.Pattern;

public class ChangePasswordFragment extends BaseFragment implements ChangePasswordPresenter.IChangePasswordView {

    @BindView(R.id.old_password)
    MaEditText oldPassword;

    @BindView(R.id.new_password)
    MaEditText newPassword;

    @BindView(R.id.confirm_new_password)
    MaEditText confirmNewPassword;

    @BindView(R.id.button_1)
    MaButton changePasswordButton;

    @BindView(butterknife.R.id.title)
    MaTextView mTitle;

    /**
     * These three fields hold snapshots taken in submit, not live values.
     */
    private String oldPasswordText;

    private String newPasswordText;

    private String confirmPasswordText;

    private ChangePasswordPresenter changePasswordPresenter;

    private static final Pattern passwordPattern;
    static
    {
        // must contain at least one letter and one number, no whitespace, and at least 8 characters
        final String PASSWORD_PATTERN = "^(?=.*[0-9])(?=.*[a-zA-Z])(?=\\S+$).{8,}$";
        // For example "abc12345" matches, while "abcdefgh" (no digit), "12345678" (no letter) and
        // "abc 1234" (contains a space) do not.
        passwordPattern = Pattern.compile(PASSWORD_PATTERN);
    }

    /**
     * Read from the arguments in onCreateView and used by initPresenter, both for the presenter
     * and to decide whether the title is shown.
     */
    private boolean viaLogin;

    @Override
    public void onInputValidated() {
        final CustomDialogFragment dialog = new CustomDialogFragment();
        Bundle args = new Bundle();
        args.putInt("requesttag", 0);
        args.putInt("titleid", R.string.key_change_password_alert_title_confirmation);
        args.putString("messageText", getString(R.string.key_change_password_alert_description));
        args.putInt("button1id", R.string.change_password_confirm_button);
        args.putInt("button3id", R.string.change_password_cancel_button);
        dialog.setArguments(args);

        dialog.setListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onResult(int i, int result) {
                // Confirming calls changePassword on the presenter; cancelling does nothing
                // further.
                if(result == Activity.RESULT_OK) {
                    changePasswordPresenter.changePassword();
                }
            }
        });
        dialog.show(getChildFragmentManager(), "Confirmation Message");
    }

    @Override
    public void showErrorDialog(String errorMessage) {
        final CustomDialogFragment dialog = new CustomDialogFragment();
        Bundle args = new Bundle();
        args.putInt("requesttag", 0);
        args.putInt("titleid", R.string.change_password_error_text_title);
        args.putString("messageText", errorMessage);
        args.putInt("button1id", R.string.key_accept);

        dialog.setArguments(args);
        // Only one button is set and the listener is empty, so this dialog only informs.
        dialog.setListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onResult(int icon, int action) {

            }
        });
        dialog.show(getChildFragmentManager(), "Error Message");
    }

    @Override
    public void initPresenter()
    {
        changePasswordPresenter = new ChangePasswordPresenter(getActivity(), this, viaLogin);

        if(viaLogin) {
            mTitle.setVisibility(View.VISIBLE);
        }

        changePasswordPresenter.setLoading(initialized);
    }

    public void updateSubmitButtonState()
    {
        // Enables submit only when all three fields are non-empty and both new-password fields
        // have at least 8 characters. For example, new "abc12345" with confirm "abc1234" (7
        // characters) keeps it disabled. It checks neither the pattern nor whether the two entries
        // match, so weak or mismatched input still reaches validateInput.
        if(StringUtils.isNullOrEmpty(oldPassword.getText().toString()) ||
                StringUtils.isNullOrEmpty(newPassword.getText().toString()) ||
                StringUtils.isNullOrEmpty(confirmNewPassword.getText().toString()) ||
                newPassword.length()<8 || confirmNewPassword.length()<8) {
            changePasswordButton.setEnabled(false);
        }
        else
        {
            changePasswordButton.setEnabled(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ((IToolBarController)getActivity()).updateToolbar();

        rootView = inflater.inflate(R.layout.fragment_change_password, container, false);

        // Arguments are read here so viaLogin is set before initPresenter runs.
        Bundle bundle = getArguments();
        if(null != bundle) {
            viaLogin = bundle.getBoolean("via_login");
        }

        ButterKnife.bind(this, rootView);

        // Starts disabled because every field is empty; the watchers enable it once
        // updateSubmitButtonState passes.
        changePasswordButton.setEnabled(false);

        oldPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitButtonState();
            }
        });

        newPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                // The Editable is matched directly as a CharSequence; a non-matching value only
                // gets an inline error, and the button state still depends on the length check
                // below.
                if(!passwordPattern.matcher(editable).matches())
                    newPassword.setError("Password too weak");

                updateSubmitButtonState();
            }
        });

        confirmNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                if(!passwordPattern.matcher(editable).matches())
                    confirmNewPassword.setError("Password too weak");

                updateSubmitButtonState();
            }
        });
        return rootView;
    }

    @OnClick
    public void submit() {
        oldPasswordText = oldPassword.getText().toString();
        newPasswordText = newPassword.getText().toString();
        confirmPasswordText = confirmNewPassword.getText().toString();

        // The argument order is new password, confirmation, then old password.
        changePasswordPresenter.validateInput(newPasswordText, confirmPasswordText, oldPasswordText);
    }


}
