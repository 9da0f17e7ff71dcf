/*
 * Lets the user enter the SMS code that activates account linking and, for an activation plan,
 * choose a payment card. onCreateView reads the phone, account, type and both flags from the
 * arguments. It also binds the views and gates the submit button on the typed text. initPresenter
 * passes the flags into the presenter, which calls back with showCards and showResendAlert. The
 * resend and submit taps forward the stored values to that presenter.
 */
package com.teldenex.unified.ui.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.KeyValuePair;
import com.teldenex.umw.response.CreditCardsList;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.ui.adapters.CreditCardSpinnerAdapter;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaEditText;
import com.teldenex.unified.ui.dialogs.CustomDialogFragment;
import com.teldenex.unified.ui.interfaces.presenters.IAccountLinkingCodeActivationPresenter;
import com.teldenex.unified.ui.presenters.AccountLinkingCodeActivationPresenter;
import com.teldenex.unified.ui.presenters.CreditCardsListPresenter;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.List;

public class AccountLinkingCodeActivationFragment extends BaseFragment implements AccountLinkingCodeActivationPresenter.AccountLinkingSMSCodeActivationView, CreditCardsListPresenter.ICreditCardsListView {

    @BindView(R.id.account_linking_activation_code) MaEditText mActivationCode;
    @BindView(R.id.account_linking_submit_code) MaButton mSubmitCode;
    @BindView(R.id.payment_method_spinner) MaterialSpinner paymentMethods;
    /**
     * False by default. It is set from the "actiovation_plan" argument, decides whether the
     * spinner and image show, and is passed to the presenter.
     */
    private boolean activationPlan;
    @BindView(R.id.imageView2)
    ImageView image;

    private String phoneNumber;
    private String accountNumber;
    private String typeKey;
    private boolean accountLinkingFirst;

    /**
     * Fills the payment spinner. Entry 0 is a placeholder with no key, so card i sits at adapter
     * position i + 1; two cards give three entries.
     */
    @Override
    public void showCards(List<CreditCardsList> creditCardsList) {
        List<KeyValuePair> keyValuePairCreditCardList = new ArrayList<KeyValuePair>();
        KeyValuePair keyValuePairSpinner = new KeyValuePair();
        keyValuePairSpinner.value = getString(R.string.key_credit_card_select_one);
        keyValuePairCreditCardList.add(keyValuePairSpinner);
        // An empty list leaves only the placeholder, and a null list throws NullPointerException
        // in the loop.
        for (CreditCardsList cc : creditCardsList) {
            KeyValuePair kp = new KeyValuePair();
            kp.key = cc.tokenizedPan;
            // The brand and the last four digits make the label, so brand B with lastFour 1234
            // shows "B ****1234"; the key holds the tokenized PAN.
            kp.value = cc.brand + " ****" + cc.lastFour;
            kp.label = cc.brandUrl;
            keyValuePairCreditCardList.add(kp);
        }
        CreditCardSpinnerAdapter creditCardSpinnerAdapter = new CreditCardSpinnerAdapter(getActivity(), R.layout.topup_spinner_item, keyValuePairCreditCardList);
        paymentMethods.setAdapter(creditCardSpinnerAdapter);
    }

    public AccountLinkingCodeActivationFragment() {
        super();
    }

    /**
     * The flags passed here come from the arguments read in onCreateView, so they are still false
     * if this runs before it.
     */
    @Override
    public void initPresenter() {
        presenter = new AccountLinkingCodeActivationPresenter(getActivity(), this, accountLinkingFirst, activationPlan);
        presenter.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_account_linking_code_activation, container, false);
        ButterKnife.bind(this, rootView);
        // Without arguments the strings stay null and both flags stay false, and those values
        // reach the presenter.
        Bundle b = getArguments();
        if (b != null) {
            phoneNumber = b.getString("accountLinkingPhoneNumber");
            accountNumber = b.getString("accountLinkingAccountNumber");
            typeKey = b.getString("accountLinkingTypeKey");
            accountLinkingFirst =b.getBoolean("isAccountLinkingFirst");
            // getBoolean returns false when the key is missing, which hides the spinner and the
            // image.
            activationPlan =b.getBoolean("actiovation_plan");
        }

        // Enables submit only while the field holds text; whitespace alone counts as text, because
        // only isEmpty is checked.
        mActivationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                String letter = mActivationCode.getText().toString();
                if (letter.isEmpty()) {
                    mSubmitCode.setEnabled(false);
                } else {
                    mSubmitCode.setEnabled(true);
                }
            }
        });
        // The watcher fires only when the text changes, so the empty starting state has to disable
        // the button here.
        mSubmitCode.setEnabled(false);
        // GONE rather than INVISIBLE, so without an activation plan the spinner and image take no
        // layout space.
        paymentMethods.setVisibility(activationPlan ? View.VISIBLE : View.GONE);
        image.setVisibility(activationPlan ? View.VISIBLE : View.GONE);
        return rootView;
    }

    @OnClick(R.id.account_linking_resend_code)
    public void resendVerificationCode() {
        // Logs the resend tap before asking the presenter for a new code with the stored phone,
        // type and account number.
        LocalyticsEvents.getInstance().trackConfiguredEvent("AccountLinkingCodeResendClicked", getContext(), null);
        ((IAccountLinkingCodeActivationPresenter) presenter).requestLinkingCode(phoneNumber, typeKey, accountNumber);
    }

    /**
     * Sends the typed code and the raw spinner position, in which the placeholder is 0; unlike
     * resend, no account number is passed.
     */
    @OnClick(R.id.account_linking_submit_code)
    public void sendVerificationCode() {
        ((IAccountLinkingCodeActivationPresenter) presenter).activateLinkingCode(phoneNumber, typeKey, mActivationCode.getText().toString(), paymentMethods.getSelectedItemPosition());
    }

    @Override
    public void showResendAlert(String title, String message) {
        // The dialog reads its request tag, title, message and single OK button id from this
        // bundle. It is final so the listener can dismiss it.
        final CustomDialogFragment dialog = new CustomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("requesttag", 0);
        bundle.putString("titletext", title);
        bundle.putString("messageText", message);
        bundle.putInt("button1id", R.string.ok);
        dialog.setArguments(bundle);
        // Every result closes the dialog, whatever success value comes back.
        dialog.setListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onResult(int success, int requestTag) {
                dialog.dismiss();
            }
        });
        // Shown on the child fragment manager, so the dialog belongs to this fragment rather than
        // to the activity.
        dialog.show(getChildFragmentManager(), "account_linking_sms_code_resend_dialog");
    }
}
