/*
 * Runs a screen where the user either resets a password or recovers a user ID. The presenter
 * configures it through the view callbacks: it sets up the user ID and captcha fields with their
 * rule lists, shows the captcha, fills the recovery-choice spinner and labels the buttons. The
 * visibility of the reset-password and forgot-user-ID layouts acts as the screen's mode.
 * onInputValid reads that mode on every text change to enable or disable the reset button. On
 * submit, the captcha is checked against the rules kept in validatorsByViewId, and the request
 * then goes to either submitNewPassword or recoverUsername depending on which layout is visible.
 */
package com.teldenex.unified.ui.fragments;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.common.EmailValidatorTextWatcher;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.activites.IProgressActivity;
import com.teldenex.unified.ui.configuration.Login.Button;
import com.teldenex.unified.ui.configuration.Login.Property;
import com.teldenex.unified.ui.configuration.Login.Rule;
import com.teldenex.unified.ui.configuration.Login.TextField;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaEditText;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.dialogs.CustomDialogFragment;
import com.teldenex.unified.ui.interfaces.IButtonsController;
import com.teldenex.unified.ui.interfaces.IToolBarController;
import com.teldenex.unified.ui.interfaces.IValidatorRule;
import com.teldenex.unified.ui.interfaces.presenters.IResetPasswordPresenter;
import com.teldenex.unified.ui.presenters.ResetPasswordPresenter;
import com.teldenex.unified.utils.StringUtils;
import com.teldenex.unified.validators.BaseValidator;
import com.teldenex.unified.validators.MaskedWatcher;
import com.teldenex.unified.validators.ResetPasswordTextValidator;
import com.teldenex.unified.validators.RulesFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Views are bound by ButterKnife in onCreateView, so every bound field is null until then and
 * again after unbinding.
 */
public class ResetPasswordFragment extends BaseFragment implements ResetPasswordPresenter.IResetPasswordView, IButtonsController {

    @BindView(R.id.captcha_image)
    ImageView mCaptchaImage;

    @BindView(R.id.captcha_container)
    LinearLayout mCaptchaContainer;

    @BindView(R.id.button_container)
    LinearLayout mButtonContainer;

    @BindView(R.id.button_reset_password_1)
    MaButton mResetButton;

    @BindView(R.id.sp_category_selector)
    Spinner mCategorySelector;

    @BindView(R.id.reset_password_layout)
    LinearLayout mResetPasswordLayout;

    @BindView(R.id.forgot_user_id_layout)
    LinearLayout mForgotUserNameLayout;

    @BindView(R.id.forgot_user_id_email)
    MaEditText mEmaildIdInput;

    @BindView(R.id.reset_password_input1)
    MaEditText mUserIDInput;

    @BindView(R.id.forgot_user_id_account_number)
    MaEditText mAccountNumberInput;

    @BindView(R.id.captcha_text_input)
    MaEditText mCaptchaInput;

    @BindView(R.id.info)
    MaTextView mInformationText;

    /**
     * Holds the type property of each text field in the order setTextFields received them; it is
     * replaced, not appended to, on each setTextFields call.
     */
    private List<String> fieldTypes;

    private EmailValidatorTextWatcher emailValidatorWatcher;

    /**
     * The reference is kept because onInputValid reads isEmailValid() from it. This must run
     * before any watcher that calls onInputValid can fire.
     */
    private void setupEmailWatcher() {
        emailValidatorWatcher = new EmailValidatorTextWatcher(getContext(), mEmaildIdInput, this);
        mEmaildIdInput.addTextChangedListener(emailValidatorWatcher);

    }

    /**
     * Bound to the reload control next to the captcha; it only forwards to the presenter, and the
     * new image arrives through showCaptchaImage.
     */
    @OnClick(R.id.captcha_reload)
    public void captchaReload() {
        ((IResetPasswordPresenter) presenter).loadCaptcha(true);
    }

    /**
     * Maps an EditText id to its rule list, which validateInput looks up by id. setTextFields
     * replaces the whole map, so captcha rules stored by an earlier addTextField call are lost if
     * setTextFields runs after it.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, List<IValidatorRule>> validatorsByViewId = new HashMap<Integer, List<IValidatorRule>>();

    @Override
    public void showCaptchaLoaded() {
        // A new captcha starts with an empty answer. The text change fires the captcha watcher,
        // which re-runs onInputValid.
        mCaptchaInput.setText("");
    }

    @Override
    public void hideProgress() {
        // The cast requires the host activity to implement IProgressActivity, otherwise a
        // ClassCastException is thrown; the null check skips the call when the fragment is not
        // attached.
        if (getActivity() != null) {
            ((IProgressActivity) getActivity()).suspendProgress();
        }
    }

    @Override
    public void showProgress() {
        if (getActivity() != null) {
            ((IProgressActivity) getActivity()).resumeProgress();
        }
    }

    @Override
    public void initPresenter() {
        // onInputValid runs right after the presenter exists so the reset button starts in the
        // state that matches the current fields; with empty inputs it ends disabled.
        presenter = new ResetPasswordPresenter(getActivity(), this);
        onInputValid();
        presenter.setLoading(initialized);
    }

    @Override
    public void setUsername(String username) {
        mUserIDInput.setText(username);
    }

    @Override
    public void showCaptchaImage(Bitmap bitmap) {
        mCaptchaImage.setImageBitmap(bitmap);
    }

    @Override
    public void showCaptchaField() {
        mCaptchaContainer.setVisibility(View.VISIBLE);
    }


    @Override
    public void showRecoveryChoices(String[] choices) {
        // Shows the button, info text and spinner before filling the spinner, and ignores the
        // boolean from setupCategorySpinner, so they stay visible even when there are no choices.
        mResetButton.setVisibility(View.VISIBLE);
        mInformationText.setVisibility(View.VISIBLE);
        mCategorySelector.setVisibility(View.VISIBLE);
        setupCategorySpinner(mCategorySelector, choices);
    }

    @Override
    public void clearRecoveryOptions() {
        // Only the spinner is hidden; the layouts, captcha and reset button keep their current
        // visibility.
        mCategorySelector.setVisibility(View.GONE);
    }

    /**
     * Is the only place that enables the reset button, through two routes. The forgot-user-ID
     * route needs captcha text and requires every visible one of the email and account fields to
     * be filled, with the email also accepted by emailValidatorWatcher. The reset route needs only
     * a non-empty user ID. Example: forgot layout visible, email valid, account number visible but
     * empty, reset layout gone: the first route does not enable, the second fails, and the button
     * is disabled.
     */
    @Override
    public void onInputValid() {
        // Choice 1
        if (!StringUtils.isNullOrEmpty(mCaptchaInput.getText().toString()) && mForgotUserNameLayout.getVisibility() == View.VISIBLE) {
            // When both optional fields are shown, both must be filled; one filled field is not
            // enough here, and the else branches are not tried.
            if (mEmaildIdInput.getVisibility() == View.VISIBLE && mAccountNumberInput.getVisibility() == View.VISIBLE) {
                if (!StringUtils.isNullOrEmpty(mEmaildIdInput.getText().toString()) && emailValidatorWatcher.isEmailValid() && !StringUtils.isNullOrEmpty(mAccountNumberInput.getText().toString())) {
                    mResetButton.setEnabled(true);
                    return;
                }
            } else if (mEmaildIdInput.getVisibility() == View.VISIBLE) {
                if (!StringUtils.isNullOrEmpty(mEmaildIdInput.getText().toString()) && emailValidatorWatcher.isEmailValid()) {
                    mResetButton.setEnabled(true);
                    return;
                }
            } else if (mAccountNumberInput.getVisibility() == View.VISIBLE) {
                // Else account number
                if (!StringUtils.isNullOrEmpty(mAccountNumberInput.getText().toString())) {
                    mResetButton.setEnabled(true);
                    return;
                }
            }
        }
        // Choice 2
        if (mResetPasswordLayout.getVisibility() == View.VISIBLE && !StringUtils.isNullOrEmpty(mUserIDInput.getText().toString())) {
            mResetButton.setEnabled(true);
        } else {
            // onInputInvalid leaves the reset button disabled.
            onInputInvalid();
        }
    }

    @SuppressLint("UseSparseArrays")
    @Override
    public void setTextFields(List<TextField> textFields) {
        this.validatorsByViewId = new HashMap<Integer, List<IValidatorRule>>();
        this.fieldTypes = new ArrayList<String>();

        for (int i = 0; i < textFields.size(); i++) {
            mUserIDInput.setVisibility(View.VISIBLE);

            List<Rule> rules = textFields.get(i).getRules();
            List<IValidatorRule> passwordValidators = new ArrayList<IValidatorRule>();

            List<Property> properties = textFields.get(i).getProperties();
            String maxLength = findProperty(properties, "maxLength").getValue();
            // maxLength must be a decimal integer string, otherwise Integer.parseInt throws
            // NumberFormatException; for example "10" limits the input to ten characters.
            mUserIDInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(maxLength))});

            final String type = findProperty(properties, "type").getValue();
            // A switch on a String throws NullPointerException if type is null; unknown types fall
            // back to plain text input.
            switch (type) {
                case "numberPassword":
                    mUserIDInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                    mUserIDInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    break;
                case "number":
                    mUserIDInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                    // Only the number and phone types prefill the field from the userLogin
                    // argument. Because of the user ID watcher, this also updates the login name
                    // in Session.
                    if (getArguments() != null) {
                        mUserIDInput.setText(getArguments().getString("userLogin"));
                    }
                    break;
                case "email":
                    mUserIDInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    break;
                case "password":
                    mUserIDInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mUserIDInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    break;
                case "phone":
                    mUserIDInput.setInputType(InputType.TYPE_CLASS_PHONE);
                    if (getArguments() != null) {
                        mUserIDInput.setText(getArguments().getString("userLogin"));
                    }
                    break;
                default:
                    mUserIDInput.setInputType(InputType.TYPE_CLASS_TEXT);
                    break;
            }

            fieldTypes.add(type);

            // Each rule becomes a validator from RulesFactory, configured with all of the rule's
            // arguments. A formatter rule also gets a MaskedWatcher built from its first
            // argument's value, so such a rule needs at least one argument.
            for (Rule rule : rules) {
                String className = rule.getClassName();
                BaseValidator validator = RulesFactory.createValidator(className);
                if (className.equalsIgnoreCase("formatter")) {
                    new MaskedWatcher(mUserIDInput, rule.getArgs().get(0).getValue());
                }
                validator.configure(rule.getArgs());
                passwordValidators.add(validator);
            }

            validatorsByViewId.put(mUserIDInput.getId(), passwordValidators);
            // This watcher validates the text with the rule list as it changes; it runs separately
            // from the onInputValid watchers added in onCreateView.
            ResetPasswordTextValidator textInputValidator = new ResetPasswordTextValidator(passwordValidators, mUserIDInput, getContext());
            mUserIDInput.addTextChangedListener(textInputValidator);
        }
    }

    @Override
    public void addTextField(TextField textField) {
        List<Rule> rules = textField.getRules();

        List<IValidatorRule> validators = new ArrayList<IValidatorRule>();
        List<Property> properties = textField.getProperties();

        String maxLength = findProperty(properties, "maxLength").getValue();

        mCaptchaInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(maxLength))});

        for (Rule rule : rules) {
            String className = rule.getClassName();
            BaseValidator validator = RulesFactory.createValidator(className);
            if (className.equalsIgnoreCase("formatter")) {
                new MaskedWatcher(mCaptchaInput, rule.getArgs().get(0).getValue());
            }
            validator.configure(rule.getArgs());
            validators.add(validator);
        }
        validatorsByViewId.put(mCaptchaInput.getId(), validators);

        ResetPasswordTextValidator textInputValidator = new ResetPasswordTextValidator(validators, mCaptchaInput, getActivity().getApplicationContext());
        mCaptchaInput.addTextChangedListener(textInputValidator);
    }

    /**
     * hideAllButtons first hides every child, so only the first buttons.size() children end up
     * visible. With 3 children and 2 buttons, the third stays hidden.
     */
    @Override
    public void addButtons(List<Button> buttons) {
        hideAllButtons();
        String title = "";
        // Children are taken by index and cast to MaButton, so the container needs at least
        // buttons.size() MaButton children; getChildAt returns null past the end.
        for (int i = 0; i < buttons.size(); i++) {
            MaButton maButton = (MaButton) mButtonContainer.getChildAt(i);
            maButton.setVisibility(View.VISIBLE);

            if (getActivity() != null) {
                // The title is looked up by resource name in the app's package; if the activity is
                // detached the button gets an empty string.
                title = getStringByName(buttons.get(i).getTitle(), getActivity().getPackageName());
            }
            maButton.setText(title);
        }
    }

    @Override
    public void setPasswordFieldsVisible(boolean isVisible) {
        // Showing also reveals the reset button and info text, but hiding only hides the layout
        // and leaves those two as they are.
        if (isVisible) {
            mResetButton.setVisibility(View.VISIBLE);
            mInformationText.setVisibility(View.VISIBLE);
            mResetPasswordLayout.setVisibility(View.VISIBLE);
        } else {
            mResetPasswordLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setEmailAndOptionalFields(boolean emailVisible, boolean optional) {
        // The two flags are independent; onInputValid checks whichever of the email and account
        // fields ends up visible.
        if (emailVisible) {
            mEmaildIdInput.setVisibility(View.VISIBLE);
        } else {
            mEmaildIdInput.setVisibility((View.GONE));
        }
        if (optional) {
            mAccountNumberInput.setVisibility(View.VISIBLE);
        } else {
            mAccountNumberInput.setVisibility(View.GONE);
        }
    }

    @Override
    public void setRecoverUsernameOption(boolean isVisible) {
        // Same pattern as setPasswordFieldsVisible: hiding only removes the forgot-user-ID layout.
        if (isVisible) {
            mResetButton.setVisibility(View.VISIBLE);
            mInformationText.setVisibility(View.VISIBLE);
            mForgotUserNameLayout.setVisibility(View.VISIBLE);
        } else {
            mForgotUserNameLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onInputInvalid() {
        mResetButton.setEnabled(false);
    }

    @Override
    public void showToast(String message) {
        // Despite the name, the message is shown as a CustomDialogFragment with a single OK
        // button, and any result from it dismisses the dialog.
        final CustomDialogFragment dialog = new CustomDialogFragment();
        Bundle args = new Bundle();
        args.putInt("requesttag", 0);
        args.putString("messageText", message);
        args.putInt("button1id", R.string.text_ok);
        dialog.setArguments(args);
        dialog.setListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onResult(int requestTag, int buttonNumber) {
                dialog.dismiss();
            }
        });
        dialog.show(getChildFragmentManager(), "Error ");
    }

    /**
     * Returns true only when both arguments are non-null, there is at least one choice and the
     * fragment is attached. A hint is put in front of the choices, so choices {"A", "B"} become
     * {hint, "A", "B"}. Position 0 then means nothing chosen, position 1 means forgot user ID, and
     * any higher position means reset password. The order of choices from the presenter therefore
     * decides each option's behaviour.
     */
    private boolean setupCategorySpinner(Spinner categorySelector, String[] recoveryOptions) {
        boolean foundSelector = false;
        if ((categorySelector != null) && (recoveryOptions != null)) {
            if (recoveryOptions.length != 0 && getActivity() != null) {
                foundSelector = true;
                String recoveryOptionsHint = getString(R.string.key_dropdown_recover_hint);
                String[] recoveryOptionsFinal = new String[recoveryOptions.length + 1];

                recoveryOptionsFinal[0] = recoveryOptionsHint;
                for (int i = 0; i < recoveryOptions.length; i++) {
                    recoveryOptionsFinal[i + 1] = recoveryOptions[i];
                }

                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                        R.layout.spinner_item_create, recoveryOptionsFinal) {
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        // Hint row in grey, real choices in black, so the hint reads as a
                        // placeholder in the open list.
                        View mView = super.getDropDownView(position, convertView, parent);
                        TextView mTextView = (TextView) mView;
                        if (position == 0) {
                            // Set the hint text color gray
                            mTextView.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.subdued_text_color));
                        } else {
                            mTextView.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.black));
                        }
                        return mView;
                    }

                    @Override
                    public boolean isEnabled(int position) {
                        // The hint row cannot be picked from the open list; the spinner can still
                        // show it as its first selection.
                        if (position == 0) {
                            //hint = no enabled
                            return false;
                        } else {
                            return true;
                        }
                    }
                };

                mCategorySelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {
                        // Recolors the closed spinner's text view grey when the selection is
                        // cleared.
                        TextView mTextView = (TextView) parentView.getChildAt(0);
                        mTextView.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.subdued_text_color));

                    }

                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                        // All three branches need the closed spinner's text view; when it is null,
                        // the selection changes no visibility at all.
                        if (position == 0 && (TextView) parentView.getChildAt(0) != null) {
                            final TextView mTextView = (TextView) parentView.getChildAt(0);
                            mTextView.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.subdued_text_color));
                            // Captcha must be hidden until the user checks "Forgot User ID" or "Reset password"
                            mCaptchaContainer.setVisibility(View.GONE);
                            // Nothing selected
                            setRecoverUsernameOption(false);
                            // Hiding both layouts makes onInputValid unable to enable the button,
                            // and onInputInvalid disables it directly.
                            setPasswordFieldsVisible(false);
                            onInputInvalid();
                        } else if (position == 1 && (TextView) parentView.getChildAt(0) != null) {
                            final TextView mTextView = (TextView) parentView.getChildAt(0);
                            mTextView.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.black));
                            // Forgot userID selected
                            setRecoverUsernameOption(true);
                            setPasswordFieldsVisible(false);
                            // Layout visibility must be set before onInputValid, because it
                            // reads these visibilities.
                            onInputValid();
                            showCaptchaField();
                        } else if ((TextView) parentView.getChildAt(0) != null) {
                            final TextView mTextView = (TextView) parentView.getChildAt(0);
                            mTextView.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.black));
                            // Reset password selected
                            setRecoverUsernameOption(false);
                            setPasswordFieldsVisible(true);
                            onInputValid();
                            showCaptchaField();
                        }
                    }
                });
                // The drop-down layout is set before the adapter is attached, so the open list
                // uses it from the start.
                dataAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                categorySelector.setAdapter(dataAdapter);
            } else {
                foundSelector = false;
            }
        }
        return foundSelector;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_reset_password, container, false);
        ButterKnife.bind(this, rootView);

        ((IToolBarController) getActivity()).updateToolbar();

        // Must come before the watchers below, because their callbacks call onInputValid, which
        // reads emailValidatorWatcher.
        setupEmailWatcher();

        mUserIDInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence c, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence c, int start, int count, int after) {
            }

            // Runs on every change, including setText from setUsername and setTextFields, so the
            // Session login name follows the field even when the user did not type.
            public void afterTextChanged(Editable c) {
                onInputValid();

                // remember the entered user ID as the login name
                Session.getInstance().setLoginName(c.toString());
            }
        });

        // The captcha and account number watchers re-run onInputValid so the reset button follows
        // each edit.
        mCaptchaInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence c, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence c, int start, int count, int after) {
            }

            public void afterTextChanged(Editable c) {
                onInputValid();
            }
        });

        mAccountNumberInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence c, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence c, int start, int count, int after) {
            }

            public void afterTextChanged(Editable c) {
                onInputValid();
            }
        });

        return rootView;
    }

    /**
     * Every child is cast to MaButton, so the container must hold only MaButton children.
     */
    public void hideAllButtons() {
        int buttons = mButtonContainer.getChildCount();
        for (int i = 0; i < buttons; i++) {
            MaButton button = (MaButton) mButtonContainer.getChildAt(i);
            button.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.button_reset_password_1)
    public void submitUserId() {
        Map<String, String> additionalContext = new HashMap<String, String>();

        String username = mUserIDInput.getText().toString();
        String captcha = mCaptchaInput.getText().toString();

        if (validateInput(mCaptchaInput, captcha)) {
            String captchaCode = null;
            // isShown is false if the container or any ancestor is hidden, and in that case null
            // is sent instead of the typed answer.
            if (mCaptchaContainer.isShown()) {
                captchaCode = mCaptchaInput.getText().toString();
            }
            // If both layouts are visible, reset password takes priority over user ID recovery;
            // with neither visible, nothing is sent.
            if (mResetPasswordLayout.getVisibility() == View.VISIBLE) {
                ((IResetPasswordPresenter) presenter).submitNewPassword(username, captchaCode, additionalContext);
            } else if (mForgotUserNameLayout.getVisibility() == View.VISIBLE) {
                ((IResetPasswordPresenter) presenter).recoverUsername(mEmaildIdInput.getText().toString()
                        , mAccountNumberInput.getText().toString(), captchaCode);
            }

        }
    }


    /**
     * Stops at the first failing rule and puts its message on the field, so only one error shows
     * at a time. An empty rule list passes.
     */
    private Boolean validateInput(EditText editText, String text) {
        Boolean isValid = true;

        List<IValidatorRule> validators = validatorsByViewId.get(editText.getId());
        for (IValidatorRule validator : validators) {
            if (!validator.validate(getActivity().getApplicationContext(), text)) {
                editText.setError(validator.getErrorMessage());
                isValid = false;
                break;
            }
        }
        return isValid;
    }


    /**
     * Bound to R.id.button_reset_passowrd_2. The user ID is stripped before it goes to
     * cancelReset.
     */
    @OnClick(R.id.button_reset_passowrd_2)
    public void cancel() {
        // The stripped value only goes to cancelReset; the field itself keeps what was typed.
        String username = StringUtils.stripInvalidChars(mUserIDInput.getText().toString());
        ((IResetPasswordPresenter) presenter).cancelReset(username);

    }


}
