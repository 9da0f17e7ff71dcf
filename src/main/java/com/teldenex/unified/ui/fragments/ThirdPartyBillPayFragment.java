/*
 * Collects a phone line number, and a payment card when one is needed, for a third-party bill
 * payment, and hands them to the presenter for validation. The number can be typed or picked from
 * the contacts; the contact icon goes to the presenter's permission check, and the picked phone
 * row is read back in onActivityResult. showLineMask decides whether the contact icon and card
 * spinner stay. showCards fills the spinner, and its selection then controls whether submit is
 * enabled.
 */
package com.teldenex.unified.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.KeyValuePair;
import com.teldenex.umw.response.CreditCardsList;
import com.teldenex.unified.ui.adapters.CreditCardSpinnerAdapter;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaEditText;
import com.teldenex.unified.ui.interfaces.presenters.IThirdPartyBillPayPresenter;
import com.teldenex.unified.ui.presenters.CreditCardsListPresenter;
import com.teldenex.unified.ui.presenters.ThirdPartyBillPayPresenter;
import com.teldenex.unified.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ThirdPartyBillPayFragment extends BaseFragment implements ThirdPartyBillPayPresenter.IThirdPartyBillPayView, CreditCardsListPresenter.ICreditCardsListView {
    @BindView(R.id.line_to_call)
    MaEditText mLineNumber;

    @BindView(R.id.submit_button)
    MaButton mSubmit;

    @BindView(R.id.contact)
    ImageView mContact;

    @BindView(R.id.payment_method_spinner)
    Spinner mPaymentMethodsSpinner;


    @Override
    public void requestContactsPermission() {
        // Request code 1 is the code onActivityResult checks for the permission outcome.
        askPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 1);
    }

    @Override
    public void showContactPicker() {
        // Picks from the phone-number table, so the result URI points at one phone row; request
        // code 2 routes it back to onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(intent, 2);
    }

    @Override
    public void initPresenter() {

        presenter = new ThirdPartyBillPayPresenter(getActivity(), this);
        presenter.setLoading(initialized);
    }

    @OnClick(R.id.contact)
    public void accessContact() {
        ((IThirdPartyBillPayPresenter)presenter).checkContactsPermission();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 2) {

            if (resultCode == Activity.RESULT_OK) {
                // The last path segment of the picked URI is the phone row's id, used below as the
                // _ID filter.
                String phoneId = intent.getData().getLastPathSegment();
                Cursor phoneCursor = getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone._ID + "=?",
                        new String[]{phoneId}, null);
                int phoneNumberIdx = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                // The number is copied only when exactly one row matches; otherwise the field
                // keeps its current text.
                if (phoneCursor.getCount() == 1) {
                    if (phoneCursor.moveToFirst()) {
                        String phoneNumber = phoneCursor.getString(phoneNumberIdx);
                        mLineNumber.setText(phoneNumber);
                    }
                }
                // Reached whether or not a number was read, so the cursor is closed on both paths.
                phoneCursor.close();
            }
        } else if (requestCode == 1) {
            // Under request code 1, only a result code of 2 opens the picker; any other result
            // shows the permission-denied snackbar.
            if (resultCode == 2) {
                showContactPicker();
            } else {
                Snackbar.make(rootView, getString(R.string.contact_permission_denied), 0).show();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_third_party_bill_payment, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }


    @OnClick(R.id.submit_button)
    public void submitLineNumber() {
        // The raw position is passed on: when cards are listed, 0 is the placeholder and the last
        // position is the add-card entry.
        int position = mPaymentMethodsSpinner.getSelectedItemPosition();
        // Empty text shows the required-fields message and never reaches the presenter.
        if (!StringUtils.isNullOrEmpty(mLineNumber.getText().toString())) {
            ((IThirdPartyBillPayPresenter)presenter).validateAccount(mLineNumber.getText().toString(),position);
        }else{
            showInfo(getString(R.string.key_required_all_fields_text));
        }
    }

    @Override
    public void showError(String error) {
        showInfo(error);
    }

    @Override
    public void showLineMask(String mask, boolean isCorporate,boolean creditCardCallNeeded) {
        // The contact icon stays visible only for corporate lines.
        if (!isCorporate) {
            mContact.setVisibility(View.GONE);
        }
        // With no card lookup needed, the spinner is removed and submit is enabled at once;
        // otherwise the spinner listener set in showCards controls submit.
        if(!creditCardCallNeeded){
            mPaymentMethodsSpinner.setEnabled(false);
            mPaymentMethodsSpinner.setVisibility(View.GONE);
            mSubmit.setEnabled(true);
        }
    }

    @Override
    public void showCards(List<CreditCardsList> lineCreditCards) {
        // Builds a placeholder at position 0, one entry per card, then an add-card entry last; for
        // example, two cards give positions 0 to 3, with 3 as add-card.
        List<KeyValuePair> values = new ArrayList<>();
        KeyValuePair keyValuePair = new KeyValuePair();
        keyValuePair.value = getString(R.string.key_credit_card_select_one);
        values.add(keyValuePair);
        for (CreditCardsList creditCard : lineCreditCards) {
            KeyValuePair kv = new KeyValuePair();
            // The key carries the tokenized PAN and the shown text is the brand plus the last four
            // digits, for example "Brand ****1234".
            kv.key = creditCard.tokenizedPan;
            kv.value = creditCard.brand+" ****"+creditCard.lastFour;
            kv.label = creditCard.brandUrl;
            values.add(kv);
        }

        // The add-card entry, like the placeholder, has no key.
        KeyValuePair kv = new KeyValuePair();
        kv.value = getString(R.string.key_credit_card_add_credit_card);

        values.add(kv);


        CreditCardSpinnerAdapter groupSpinnerAdapter = new CreditCardSpinnerAdapter(getActivity(), R.layout.topup_spinner_item, values);
        mPaymentMethodsSpinner.setVisibility(View.VISIBLE);
        mPaymentMethodsSpinner.setAdapter(groupSpinnerAdapter);

        mPaymentMethodsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Selecting the placeholder disables submit; selecting any card or the add-card
                // entry enables it.
                if (position == 0) {
                    mSubmit.setEnabled(false);
                } else {
                    mSubmit.setEnabled(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
}
