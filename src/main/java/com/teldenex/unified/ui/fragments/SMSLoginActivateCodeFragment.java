/*
 * Screen where the user types an SMS activation code. onCreateView reads the line number and uri
 * from the arguments, binds the views and keeps the submit button enabled only while the input
 * holds text. initPresenter builds an SMSLoginActivateCodePresenter from whatever smsLineNumber
 * and activationUri hold at that moment; both stay null until onCreateView has read them. Submit
 * passes the typed text to submitSmsCode, and resend passes the line number to resendSmsCode. The
 * presenter calls back showCodeResent to show a one-button dialog.
 */
package com.teldenex.unified.ui.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.dialogs.CustomDialogFragment;
import com.teldenex.unified.ui.interfaces.presenters.ISMSLoginActivateCodePresenter;
import com.teldenex.unified.ui.presenters.SMSLoginActivateCodePresenter;

public class SMSLoginActivateCodeFragment extends BaseFragment implements SMSLoginActivateCodePresenter.ISMSLoginActivateCodePresenterView {


    /**
     * Set from the "smsLineNumber" argument in onCreateView and null when that key is absent. It
     * is passed to the presenter and to every resend request.
     */
    private String smsLineNumber;
    /**
     * Read as a Parcelable under "uri" and used only to build the presenter.
     */
    private Uri activationUri;

    @BindView(R.id.enter_line_edit_text) EditText mInputField;
    @BindView(R.id.backButton) ImageView mBackButton;
    @BindView(R.id.submit_button) Button mSubmitButton;
    @BindView(R.id.resend_button) Button mResendButton;

    /**
     * Shows a dialog with a title, a message and one accept button under request tag 0. Its
     * listener dismisses it on any result, whatever requestCode or mResult hold.
     */
    @Override
    public void showCodeResent() {
        final CustomDialogFragment dialog = new CustomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("titletext", getString(R.string.key_sms_resend_success_title));
        bundle.putInt("requesttag", 0);
        bundle.putString("messageText", getString(R.string.key_sms_resend_success_text));
        bundle.putInt("button1id", R.string.error_accept_button_text);
        dialog.setArguments(bundle);
        dialog.setListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onResult(int requestCode, int mResult) {
                dialog.dismiss();
            }
        });
        // The dialog goes into the child fragment manager, so it belongs to this fragment rather
        // than to the activity.
        dialog.show(getChildFragmentManager(), "resendCode");
    }

    @Override
    public void initPresenter() {
        // presenter and initialized are inherited from BaseFragment. initialized is handed on as
        // the presenter's loading flag.
        presenter = new SMSLoginActivateCodePresenter(getActivity(), this, smsLineNumber, activationUri);
        presenter.setLoading(initialized);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_sms_login_enter_code, container, false);
        ButterKnife.bind(this, rootView);

        // ADJUST_RESIZE lets the layout shrink above the keyboard, and STATE_HIDDEN keeps the
        // keyboard closed when the screen opens. Both are skipped when the fragment has no
        // activity.
        if(getActivity() != null)
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE|WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Bundle args = getArguments();
        if(args != null){
            smsLineNumber = args.getString("smsLineNumber");
            activationUri = args.getParcelable("uri");
        }

        // The button starts disabled because the field is empty at first; the watcher below turns
        // it on.
        disableSubmitButton();

        mInputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after every edit, so paste and delete-all are covered too. For
                // example, typing "1" enables the button and deleting it disables it again.
                if (mInputField.length() > 0) {
                    enableSubmitButton();
                } else {
                    disableSubmitButton();
                }
            }
        });

        return rootView;
    }

    /**
     * Bound to the back button. It does nothing when the fragment has no fragment manager.
     */
    @OnClick
    public void previousScreen() {
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Only disables the submit button.
     */
    void disableSubmitButton() {
        mSubmitButton.setEnabled(false);
    }

    /**
     * Resend goes through resendSmsCode with the line number, not the typed code. The cast fails
     * if initPresenter has set a presenter of another type.
     */
    @OnClick
    public void resendButton(){
        ((ISMSLoginActivateCodePresenter) presenter).resendSmsCode(smsLineNumber);
    }

    /**
     * Counterpart of disableSubmitButton, called by the watcher once the field holds text.
     */
    void enableSubmitButton() {
        mSubmitButton.setEnabled(true);
    }

    /**
     * Sends the field text exactly as typed, with no trimming. The watcher keeps this button
     * disabled while the field is empty.
     */
    @OnClick
    public void submitCode(){
        ((ISMSLoginActivateCodePresenter) presenter).submitSmsCode(mInputField.getText().toString());
    }
}
