/*
 * Lets the user choose paperless billing by email, by physical address or both, using two image
 * views as checkboxes. The form stays hidden until the presenter calls showConfig with the stored
 * choices, the email-on-file flag and the address. Each checkbox tap flips its flag, swaps its
 * image and recomputes whether submit is enabled. Email text is checked by a validator watcher
 * that calls back into onInputValid and onInputInvalid, and submit passes both flags, the email
 * text and the on-file flag to the presenter.
 */
package com.teldenex.unified.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.common.EmailValidatorTextWatcher;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaEditText;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.interfaces.IButtonsController;
import com.teldenex.unified.ui.interfaces.presenters.IPaperlessBillingPresenter;
import com.teldenex.unified.ui.presenters.PaperlessBillingPresenter;

public class PaperlessBillingFragment extends BaseFragment implements PaperlessBillingPresenter.IPaperlessBillingView, IButtonsController {
    @BindView(R.id.email_id_checkbox)
    ImageView mEmailAddressCheckBox;
    @BindView(R.id.physical_address_checkbox)
    ImageView mPhysicalAddressCheckbox;
    @BindView(R.id.et_email)
    MaEditText mEmailAddress;
    @BindView(R.id.paperles_billing_tv)
    MaTextView mPaperlessTextView;
    @BindView(R.id.layout_container)
    LinearLayout mLayoutContainer;
    @BindView(R.id.btn_submit)
    MaButton mSubmitButton;

    /**
     * Each flag mirrors its checkbox image. Change them through the setters or the click handlers
     * so the two stay in step.
     */
    private boolean emailChecked;
    private boolean physicalAddressChecked;
    /**
     * Set only by showConfig. It decides which of the email field and the paperless text is shown,
     * and whether an invalid email blocks submit.
     */
    private boolean emailOnFile;
    private EmailValidatorTextWatcher emailValidator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_paperless_billing, container, false);
        ButterKnife.bind(this, rootView);
        // Hidden until showConfig fills it and makes it visible again.
        mLayoutContainer.setVisibility(View.GONE);
        setupEmailWatcher();
        new Handler();
        mEmailAddressCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking email also moves focus to the email field. Either way, onInputValid
                // then recomputes whether submit is allowed.
                if (emailChecked) {
                    emailChecked = false;
                    mEmailAddressCheckBox.setImageResource(R.drawable.checkbox_option_normal);
                    openPlayStore();
                } else {
                    emailChecked = true;
                    mEmailAddressCheckBox.setImageResource(R.drawable.checkbox_option_active);
                    mEmailAddress.requestFocus();
                    onEmailChecked();
                }
                onInputValid();
            }
        });

        mPhysicalAddressCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (physicalAddressChecked) {
                    physicalAddressChecked = false;
                    mPhysicalAddressCheckbox.setImageResource(R.drawable.checkbox_option_normal);
                    openPlayStore();
                } else {
                    physicalAddressChecked = true;
                    mPhysicalAddressCheckbox.setImageResource(R.drawable.checkbox_option_active);
                    openPlayStore();
                }
                onInputValid();
            }
        });
        return rootView;
    }

    private void setupEmailWatcher() {
        emailValidator = new EmailValidatorTextWatcher(getContext(), mEmailAddress, this);
        mEmailAddress.addTextChangedListener(emailValidator);
    }

    /**
     * Sends the email field's text even when the field is hidden, together with both flags and the
     * on-file flag.
     */
    @OnClick(R.id.btn_submit)
    public void UpdateButton() {
        openPlayStore();
        LocalyticsEvents.getInstance().trackConfiguredEvent("PaperLessBillingSettingsUpdated", getContext(), null);
        ((IPaperlessBillingPresenter) presenter).updatePaperlessSettings(emailChecked, physicalAddressChecked, mEmailAddress.getText().toString(), emailOnFile);
    }

    @Override
    public void showError(String msg) {
        showInfo(msg);
    }

    @Override
    public void showConfig(boolean emailChecked,
                           boolean physicalAddressChecked,
                           String emailAddress,
                           boolean emailOnFile) {
        // The setters update both the flags and their checkbox images.
        setEmailChecked(emailChecked);
        setPhysicalAddressChecked(physicalAddressChecked);
        this.emailOnFile = emailOnFile;
        // The visibility set by these first two blocks is overridden by the emailOnFile block
        // below. The final state of the email field, the paperless text and the container's third
        // child therefore follows emailOnFile alone. For example, emailChecked true with
        // emailOnFile false ends with the email field hidden.
        if (emailChecked) {
            mEmailAddress.setVisibility(View.VISIBLE);
            mEmailAddress.setText(emailAddress);
        } else {
            mEmailAddress.setVisibility(View.GONE);
        }
        if (physicalAddressChecked) {
            mPaperlessTextView.setVisibility(View.VISIBLE);
            mPaperlessTextView.setText(R.string.key_paperless_billing_text);
            // Assumes the container has at least three children.
            mLayoutContainer.getChildAt(2).setVisibility(View.VISIBLE);
        } else {
            mPaperlessTextView.setVisibility(View.GONE);
            mPaperlessTextView.setText(R.string.key_paperless_billing_text);
            mLayoutContainer.getChildAt(2).setVisibility(View.GONE);
        }
        if (!this.emailOnFile) {
            mEmailAddress.setVisibility(View.GONE);
            mPaperlessTextView.setVisibility(View.VISIBLE);
            mPaperlessTextView.setText(R.string.key_paperless_billing_text);
            mLayoutContainer.getChildAt(2).setVisibility(View.GONE);
        } else {
            mEmailAddress.setVisibility(View.VISIBLE);
            mEmailAddress.setText(emailAddress);
            mPaperlessTextView.setVisibility(View.GONE);
            mPaperlessTextView.setText(R.string.key_paperless_billing_text);
            mLayoutContainer.getChildAt(2).setVisibility(View.VISIBLE);
        }
        // Shown only now, after every child's visibility is settled.
        mLayoutContainer.setVisibility(View.VISIBLE);
        LocalyticsEvents.getInstance().trackConfiguredEvent("PaperLessBillingScreenViewed", getContext(), null);
    }

    @Override
    public void onInputInvalid() {
        // An invalid address disables submit only while email is checked. An invalid address with
        // email unchecked leaves the button as it was.
        if (!emailValidator.isEmailValid()) {
            if (emailChecked) {
                mSubmitButton.setEnabled(false);
            }
        } else {
            mSubmitButton.setEnabled(true);
        }
    }

    @Override
    public void onInputValid() {
        // Submit is disabled in only one case: email checked, an email on file and an invalid
        // address. Every other combination ends enabled. For example, email checked, physical
        // unchecked, on file and an invalid address takes the second branch and disables it. The
        // same with nothing on file falls through to the last else and enables it.
        if (emailChecked && physicalAddressChecked && emailOnFile) {
            if (emailValidator.isEmailValid()) {
                mSubmitButton.setEnabled(true);
            } else {
                mSubmitButton.setEnabled(false);
            }
        } else if (emailChecked && emailOnFile && !physicalAddressChecked) {
            if (emailValidator.isEmailValid()) {
                mSubmitButton.setEnabled(true);
            } else {
                mSubmitButton.setEnabled(false);
            }
        } else if (!emailChecked && !emailOnFile && !physicalAddressChecked) {
            mSubmitButton.setEnabled(true);
        } else if (!emailChecked && !physicalAddressChecked) {
            mSubmitButton.setEnabled(true);
        } else if (emailChecked && emailOnFile) {
            if (emailValidator.isEmailValid()) {
                mSubmitButton.setEnabled(true);
            } else {
                mSubmitButton.setEnabled(false);
            }
        } else if (physicalAddressChecked) {
            mSubmitButton.setEnabled(true);
        } else {
            mSubmitButton.setEnabled(true);
        }
    }

    void openPlayStore() { }

    void onEmailChecked() { }

    @Override
    public void initPresenter() {
        this.presenter = new PaperlessBillingPresenter(getActivity(), this);
        ((PaperlessBillingPresenter) presenter).setLoading(initialized);
    }

    /**
     * Keeps the flag and its checkbox image in sync. showConfig uses it to restore the stored
     * choice.
     */
    public void setEmailChecked(boolean emailChecked) {
        this.emailChecked = emailChecked;
        if (emailChecked) {
            mEmailAddressCheckBox.setImageResource(R.drawable.checkbox_option_active);
        } else {
            mEmailAddressCheckBox.setImageResource(R.drawable.checkbox_option_normal);
        }
    }

    /**
     * Same pairing of flag and image for the physical-address checkbox.
     */
    public void setPhysicalAddressChecked(boolean physicalAddressChecked) {
        this.physicalAddressChecked = physicalAddressChecked;
        if (physicalAddressChecked) {
            mPhysicalAddressCheckbox.setImageResource(R.drawable.checkbox_option_active);
        } else {
            mPhysicalAddressCheckbox.setImageResource(R.drawable.checkbox_option_normal);
        }
    }
}
