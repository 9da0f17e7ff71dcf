/*
 * Drives the account-linking form. A spinner picks a service type, and the presenter decides which
 * input fields (account number, last bill number, phone number) to show. The Continue button stays
 * disabled until every visible field holds text. On Continue, the chosen type's details from
 * CommonConfiguration decide whether the presenter is asked to link or to unlink. The presenter
 * calls back through the view methods (showAccountTypes, setHide*, showRegistrationContainer), and
 * each of them re-runs updateContinueButtonState. That check reads editTexts, which is filled at
 * the end of the first onCreateView, so the presenter callbacks rely on the view having been
 * created.
 */
package com.teldenex.unified.ui.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.configuration.AccountLinking.AccountLinkingTypeDetails;
import com.teldenex.unified.ui.configuration.common.CommonConfiguration;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaEditText;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.interfaces.presenters.IAccountLinkingPresenter;
import com.teldenex.unified.ui.presenters.AccountLinkingPresenter;
import com.teldenex.unified.validators.MaskedWatcher;

import java.util.Iterator;
import java.util.LinkedHashMap;

public class AccountLinkingFragment extends BaseFragment implements AccountLinkingPresenter.AccountLinkingView {
    @BindView(R.id.account_linking_phone_number)
    MaEditText mAccountLinkingPhoneNumber;

    @BindView(R.id.account_linking_account_number)
    MaEditText mAccountLinkingAccountNumber;

    @BindView(R.id.account_linking_last_bill_number)
    MaEditText mAccountLinkingLastBillNumber;

    @BindView(R.id.account_linking_type)
    Spinner mAccountLinkingServiceType;

    @BindView(R.id.registration_container)
    LinearLayout mRegistrationContainer;

    @BindView(R.id.account_linking_continue)
    MaButton mContinueButton;

    @BindView(R.id.account_linking_bill_info_image)
    ImageView mBillInfoImage;

    @BindView(R.id.account_linking_account_number_hint)
    TextInputLayout accountNumberHint;

    @BindView(R.id.account_linking_last_bill_number_hint)
    TextInputLayout lastBillNumberHint;

    @BindView(R.id.account_linking_phone_number_hint)
    TextInputLayout phoneNumberHint;

    @BindView(R.id.dropdown_container)
    LinearLayout mDropDownConatinerLayout;

    @BindView(R.id.account_linking_number_text)
    MaTextView accountLinkingText;

    @BindView(R.id.account_linking_phone_number_text)
    MaTextView phoneNumberText;

    @BindView(R.id.account_linking_last_bill_text)
    MaTextView lastBillText;

    @BindView(R.id.plan_activation_header)
    View planActivationHeader;

    /**
     * Read from the fragment arguments in onCreateView and passed to the presenter. It is false
     * until those arguments are read.
     */
    private boolean accountLinkingFirst;

    private boolean activationPlan;

    private TextWatcher textWatcher;

    /**
     * The three inputs that isRegistrationComplete checks. It is null until the first onCreateView
     * finishes.
     */
    private MaEditText[] editTexts;

    /**
     * Spinner labels in spinner order, so a spinner position indexes straight into this array.
     * When a prompt is shown, index 0 holds the prompt text rather than a key.
     */
    private String[] serviceTypeKeys;

    @Override
    public void initPresenter() {
        // The presenter receives whatever the two flags hold at this moment, so it sees the
        // argument values only if onCreateView has already run.
        this.presenter = new AccountLinkingPresenter(getActivity(), this, accountLinkingFirst, activationPlan);
        this.presenter.setLoading(initialized);
    }

    @Override
    public void showRegistrationContainer() {

        mRegistrationContainer.setVisibility(View.VISIBLE);
        updateContinueButtonState();
    }

    @Override
    public void setHideLastNumber(boolean hide) {
        // Showing a field only changes visibility. Hiding it also clears its text, so a stale
        // value is neither submitted nor able to affect completeness.
        if (!hide) {
            lastBillNumberHint.setVisibility(View.VISIBLE);
            mAccountLinkingLastBillNumber.setVisibility(View.VISIBLE);
            mBillInfoImage.setVisibility(View.VISIBLE);
            lastBillText.setVisibility(View.VISIBLE);

            updateContinueButtonState();
        } else {
            lastBillNumberHint.setVisibility(View.GONE);
            lastBillText.setVisibility(View.GONE);
            mAccountLinkingLastBillNumber.setVisibility(View.GONE);
            // An emptied GONE field counts as complete in isRegistrationComplete, so clearing here
            // keeps a hidden field from blocking Continue.
            mAccountLinkingLastBillNumber.setText("");
            mBillInfoImage.setVisibility(View.GONE);
            updateContinueButtonState();

        }
    }

    @Override
    public void setHideAccountNumber(boolean hide) {
        if (!hide) {
            accountNumberHint.setVisibility(View.VISIBLE);
            mAccountLinkingAccountNumber.setVisibility(View.VISIBLE);
            accountLinkingText.setVisibility(View.VISIBLE);
            updateContinueButtonState();
        } else {
            accountNumberHint.setVisibility(View.GONE);
            mAccountLinkingAccountNumber.setVisibility(View.GONE);
            mAccountLinkingAccountNumber.setText("");
            accountLinkingText.setVisibility(View.GONE);
            updateContinueButtonState();
        }
    }

    @Override
    public void setHidePhoneNumber(boolean isPhoneNumber) {
        // Despite its name, the flag means hide: true removes the phone row and clears its text,
        // and false shows it.
        if (!isPhoneNumber) {
            phoneNumberHint.setVisibility(View.VISIBLE);
            phoneNumberText.setVisibility(View.VISIBLE);
            mAccountLinkingPhoneNumber.setVisibility(View.VISIBLE);

            updateContinueButtonState();
        } else {
            phoneNumberHint.setVisibility(View.GONE);
            phoneNumberText.setVisibility(View.GONE);
            mAccountLinkingPhoneNumber.setVisibility(View.GONE);
            mAccountLinkingPhoneNumber.setText("");
            updateContinueButtonState();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The root view is built and bound only once. Later calls return the cached view without
        // rebinding or adding more listeners.
        if (rootView == null) {
            View _rootView;

            // An existing view is reused if there is one; the layout is inflated only when none
            // exists.
            if (getView() != null) {
                _rootView = getView();
            } else {
                // Create the layout -> this fragment will be inflated according to this view
                _rootView = inflater.inflate(R.layout.fragment_account_linking, container, false);
            }
            this.rootView = _rootView;
            // Bind the views
            ButterKnife.bind(this, rootView);
            Bundle args = this.getArguments();
            if (args != null) {
                accountLinkingFirst = args.getBoolean("isAccountLinkingFirst");
                // The key is read exactly as spelled, so a caller must use the same string for the
                // flag to be found.
                activationPlan = args.getBoolean("actiovation_plan");

            }
            // This disables the button directly, because updateContinueButtonState would read
            // editTexts, which is not assigned until the end of this block.
            disableContinueButton();
            // One watcher is shared by all three inputs, so any edit re-checks whether Continue
            // can be enabled.
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    updateContinueButtonState();
                }
            };
            mAccountLinkingAccountNumber.addTextChangedListener(textWatcher);
            // Any focus change on the account number field, gained or lost, hides the soft
            // keyboard.
            mAccountLinkingAccountNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            });
            mAccountLinkingLastBillNumber.addTextChangedListener(textWatcher);
            String lineMask = CommonConfiguration.getInstance(getActivity()).getLineMask();
            mAccountLinkingPhoneNumber.addTextChangedListener(textWatcher);
            // The mask watcher is added only when the configuration supplies a non-empty line
            // mask. It is added after the shared watcher.
            if (!TextUtils.isEmpty(lineMask)) {
                mAccountLinkingPhoneNumber.addTextChangedListener(new MaskedWatcher(mAccountLinkingPhoneNumber, lineMask));
            }

            // This must follow ButterKnife.bind, since the fields are null before binding.
            editTexts = new MaEditText[]{mAccountLinkingAccountNumber, mAccountLinkingLastBillNumber, mAccountLinkingPhoneNumber};
            return rootView;
        }


        return rootView;
    }

    @OnClick(R.id.account_linking_bill_info_image)
    public void billInfoImage() {
        // Shows an example bill image in a dialog. The positive button has an empty handler, so
        // tapping it just closes the dialog.
        ImageView image = new ImageView(getContext());
        image.setImageResource(R.drawable.bill_example);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setTitle(getString(R.string.key_account_linking_bill_example_alert_title));
        dialogBuilder.setMessage(getString(R.string.key_account_linking_bill_example_alert_message));
        dialogBuilder.setView(image);
        dialogBuilder.setPositiveButton(getString(R.string.key_account_linking_bill_example_alert_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        dialogBuilder.create().show();
    }

    @OnClick(R.id.account_linking_continue)
    public void buttonClicked() {
        CommonConfiguration config = CommonConfiguration.getInstance(getActivity());
        // position 0 of the spinner is the prompt, so step to the selected service type's details
        int serviceTypeLength = mAccountLinkingServiceType.getSelectedItemPosition() - 1;
        // The copy keeps the configuration's insertion order. Spinner order is assumed to follow
        // that order, because the type is found by its position.
        LinkedHashMap<String, AccountLinkingTypeDetails> accountLinkingMap = new LinkedHashMap(config.getAccountLinking().getServiceTypes());
        Iterator accountLinkingTypeDetailsIterator = accountLinkingMap.values().iterator();
        // Skips serviceTypeLength entries, so next() below returns the type at that offset. For
        // example, spinner position 3 skips two entries and returns the third type.
        for (int i = 0; i < serviceTypeLength; i++) {
            accountLinkingTypeDetailsIterator.next();
        }
        // Strips parentheses, whitespace and dashes added by the mask. For example, "(555)
        // 123-4567" becomes "5551234567".
        String phoneNumber = mAccountLinkingPhoneNumber.getText().toString().replaceAll("[()\\s-]+", "");
        AccountLinkingTypeDetails accountLinkingTypeDetails = (AccountLinkingTypeDetails) accountLinkingTypeDetailsIterator.next();
        // The link type is compared case-insensitively. "sms" leads to linkAccount, and any other
        // value leads to unlinkAccount. In both calls the key comes from serviceTypeKeys at the
        // raw spinner position.
        if (accountLinkingTypeDetails.getLinkType().equalsIgnoreCase("sms")) {
            ((IAccountLinkingPresenter) this.presenter).linkAccount(mAccountLinkingAccountNumber.getText().toString(), phoneNumber, mAccountLinkingLastBillNumber.getText().toString(), serviceTypeKeys[mAccountLinkingServiceType.getSelectedItemPosition()]);
        } else {
            ((IAccountLinkingPresenter) this.presenter).unlinkAccount(mAccountLinkingAccountNumber.getText().toString(), phoneNumber, mAccountLinkingLastBillNumber.getText().toString(), serviceTypeKeys[mAccountLinkingServiceType.getSelectedItemPosition()]);
        }

    }

    /**
     * Returns false whenever the registration container is not VISIBLE, whatever the fields
     * contain.
     */
    private boolean isRegistrationComplete() {
        if (this.mRegistrationContainer.getVisibility() == View.VISIBLE) {

            for (int i = 0; i < editTexts.length; i++) {
                MaEditText editText = editTexts[i];
                // A field passes when it has text, or when it is empty and GONE. A visible or
                // INVISIBLE empty field fails. For example, account "123" with the other two
                // hidden and cleared passes, but an empty visible phone field fails.
                if ((editText.getText().toString().isEmpty() && editText.getVisibility() == View.GONE) || !editText.getText().toString().isEmpty()) {
                    continue;
                } else {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Every change to field visibility, text or container visibility goes through here, so the
     * button state is recomputed rather than tracked.
     */
    void updateContinueButtonState() {

        if (isRegistrationComplete()) {
            enableContinueButton();
        } else {
            disableContinueButton();
        }

    }

    /**
     * Called when the spinner is back on the prompt or has no selection, which also disables
     * Continue.
     */
    public void hideRegistrationContainer() {

        mRegistrationContainer.setVisibility(View.GONE);
        updateContinueButtonState();

    }

    void disableContinueButton() {
        mContinueButton.setEnabled(false);
    }

    void enableContinueButton() {

        mContinueButton.setEnabled(true);
    }

    /**
     * When linkingLines is true and activationPlan is false, the dropdown container is shown with
     * a leading prompt and the button is left as it is. In every other case the list has no
     * prompt, the plan activation header is shown, and the button state is re-checked.
     */
    @Override
    public void showAccountTypes(String[] serviceTypesMap, boolean linkingLines) {
        if (linkingLines) {
            if (activationPlan) {
                this.populateSpinner(mAccountLinkingServiceType, serviceTypesMap, false);
                updateContinueButtonState();
                planActivationHeader.setVisibility(View.VISIBLE);
            } else {
                mDropDownConatinerLayout.setVisibility(View.VISIBLE);
                this.populateSpinner(mAccountLinkingServiceType, serviceTypesMap, true);
            }
        } else {
            this.populateSpinner(mAccountLinkingServiceType, serviceTypesMap, false);
            updateContinueButtonState();
            planActivationHeader.setVisibility(View.VISIBLE);


        }
    }

    /**
     * Returns false, leaving the spinner and serviceTypeKeys untouched, when the values are null
     * or empty, or when the fragment has no activity. Otherwise it installs an adapter and a
     * selection listener and returns true.
     */
    private boolean populateSpinner(Spinner spinner, String[] values, boolean prompt) {
        boolean return_val = false;

        // bail if objects are null
        if (spinner == null || values == null || values.length == 0) {
            return_val = false;

        } else if (getActivity() != null) {

            // add the prompt to the list of strings
            if (prompt) {
                // Builds a new array with the prompt in front. For example, {"A","B"} becomes
                // {prompt,"A","B"}, so spinner position 2 maps to "B".
                String[] vals = new String[values.length + 1];
                vals[0] = getString(R.string.key_account_linking_select);
                for (int loop = 0; loop < values.length; loop++) {
                    vals[loop + 1] = values[loop];
                }
                serviceTypeKeys = vals;
                values = vals;
            } else {
                serviceTypeKeys = values;
            }

            ArrayAdapter<String> adapter =
                    new ArrayAdapter<String>(getActivity(), R.layout.spinner_item_create, values) {

                        @Override
                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                            View mView = super.getDropDownView(position, convertView, parent);
                            TextView mTextView = (TextView) mView;
                            // Position 0 is drawn in the subdued color, and isEnabled below makes
                            // it unselectable in the dropdown whether or not it is the prompt.
                            if (position == 0) {
                                // Set the disable item text color
                                mTextView.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.subdued_text_color));
                            } else {
                                mTextView.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.black));
                            }

                            return mView;
                        }

                        @Override
                        public boolean isEnabled(int position) {
                            return position != 0;
                        }
                    };
            mAccountLinkingServiceType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> mAdapterView, View view, int position, long id) {
                    // Only a position above 0 counts as a real choice. It recolors the shown item
                    // and asks the presenter for the linking status of that key. Position 0 hides
                    // the form.
                    if (mAccountLinkingServiceType.getSelectedItemPosition() > 0) {
                        ((TextView) mAdapterView.getChildAt(0)).setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.black));
                        if (serviceTypeKeys != null && serviceTypeKeys.length > 0) {
                            String countryCode = serviceTypeKeys[mAccountLinkingServiceType.getSelectedItemPosition()];
                            ((IAccountLinkingPresenter) presenter).checkLinkingStatus(countryCode);
                        }
                    } else {
                        hideRegistrationContainer();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    hideRegistrationContainer();

                }
            });
            // The listener is attached before the adapter, so the selection that follows
            // setAdapter is delivered to it.
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);

            return_val = true;
        }

        return return_val;
    }
}
