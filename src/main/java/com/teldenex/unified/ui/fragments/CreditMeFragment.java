/*
 * Lets the user type or pick a phone line and submit it to request credit. mLineNumber can carry
 * the MaskedWatcher built in showLineMask; when a contact is chosen in the system picker, that
 * watcher is detached and lineFromContact is set. Tapping the field then installs a watcher that
 * reattaches the mask once the contact number is cleared. A non-empty value goes to the
 * presenter's requestCredit, and showResult displays the outcome in a dialog.
 */
package com.teldenex.unified.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.dortaro.mylime.android.R;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaEditText;
import com.teldenex.unified.ui.dialogs.CustomDialogFragment;
import com.teldenex.unified.ui.interfaces.presenters.ICreditMePresenter;
import com.teldenex.unified.ui.presenters.CreditMePresenter;
import com.teldenex.unified.utils.StringUtils;
import com.teldenex.unified.validators.MaskedWatcher;

public class CreditMeFragment extends BaseFragment implements CreditMePresenter.ICreditMeView {

    @BindView(R.id.line_to_request)
    MaEditText mLineNumber;

    @BindView(R.id.submit_button)
    MaButton mSubmit;


    private MaskedWatcher lineMask;

    /**
     * True while mLineNumber holds a number taken from a contact; it decides whether textChange
     * installs contactWatcher, and it is cleared when the field becomes empty.
     */
    private boolean lineFromContact = false;

    /**
     * Watcher added in textChange while the field holds a contact's number.
     */
    private TextWatcher contactWatcher;


    @OnClick
    public void accessContact() {
        ((ICreditMePresenter) presenter).pickContact();
    }

    @Override
    public void initPresenter() {
        presenter = new CreditMePresenter(getActivity(), this);
        presenter.setLoading(initialized);
    }

    /**
     * The field is emptied before the dialog appears, and this listener dismisses the dialog only
     * on RESULT_OK.
     */
    @Override
    public void showResult(String string) {

        //Clear the line to request field.
        mLineNumber.setText("");

        final CustomDialogFragment dialog = new CustomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("requesttag", 0);
        bundle.putInt("titleid", R.string.key_credit_me_confirmation_title);
        bundle.putString("messageText", string);
        bundle.putInt("button1id", R.string.key_call_me_success_ok);
        dialog.setArguments(bundle);

        dialog.setListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onResult(int requestCode, int result) {
                if (result == Activity.RESULT_OK) {

                    dialog.dismiss();

                }
            }
        });

        dialog.show(getFragmentManager(), "Credit me me Confirmation");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 2 matches the picker started in showContactPicker.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                //A contact was picked: fill in its phone number.

                Uri uri = data.getData();
                // The picker returns a Phone data row URI, so its last segment is the row ID that
                // the query matches against _ID.
                String id = uri.getLastPathSegment();
                Cursor cursor = getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null, BaseColumns._ID + "=?", new String[]{id}, null);
                int phoneIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                // The number is used only when the query finds exactly one row; with zero or
                // several rows the field is left unchanged, and the cursor is closed either way.
                if (cursor.getCount() == 1) {
                    if (cursor.moveToFirst()) {
                        String phone = cursor.getString(phoneIdx);
                        if (lineMask != null) {
                            // The mask is detached before setText so a contact number in any
                            // format is not reshaped by it; contactWatcher reattaches it later.
                            mLineNumber.removeTextChangedListener(lineMask);
                        }

                        mLineNumber.setText(phone);
                        lineFromContact = true;
                    }
                }
                cursor.close();

            }
        } else if (requestCode == 1) {
            // For the permission's request code, a resultCode of 2 opens the picker, and anything
            // else shows the denied message.
            if (resultCode == 2) {
                showContactPicker();
            } else {
                //Permission denied:
                Snackbar.make(rootView, getString(R.string.contact_permission_denied), Snackbar.LENGTH_LONG).show();
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_credit_me, container, false);

        // Bind views.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    /**
     * Empty input shows the required-fields message and sends nothing; the analytics event is
     * recorded only for values that are submitted.
     */
    @OnClick
    public void submitLineNumber() {

        if (StringUtils.isNullOrEmpty(mLineNumber.getText().toString()))
            showInfo(getString(R.string.key_required_all_fields_text));
        else {
            ((ICreditMePresenter) presenter).requestCredit(mLineNumber.getText().toString());

            LocalyticsEvents.getInstance().trackConfiguredEvent("credit_me_submitted", getContext(), null);
        }

    }

    /**
     * Runs on each tap of the line field. While the field holds a contact number, it swaps in a
     * fresh contactWatcher, removing the previous one first so repeated taps never stack watchers.
     * Once the user empties the field, afterTextChanged reattaches lineMask and clears
     * lineFromContact; the watcher stays registered but does nothing after that because the flag
     * is false.
     */
    @OnClick
    public void textChange() {
        if (lineFromContact) {
            mLineNumber.removeTextChangedListener(contactWatcher);
            contactWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (lineFromContact) {
                        if (mLineNumber.getText().toString().length() == 0) {
                            if (lineMask != null) {
                                mLineNumber.addTextChangedListener(lineMask);
                            }
                            lineFromContact = false;
                        }
                    }
                }
            };
            mLineNumber.addTextChangedListener(contactWatcher);
        }
    }

    @Override
    public void showContactPicker() {

        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        ((ICreditMePresenter) presenter).setSuppressBind(true);
        // Request code 2 is the value onActivityResult checks to read the picked contact.
        startActivityForResult(intent, 2);


    }

    @Override
    public void requestContactsPermission() {
        // Request code 1 is the one whose result onActivityResult treats as the permission
        // outcome.
        askPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 1);
    }

    @Override
    public void showLineMask(String mask) {
        // Kept in lineMask so the contact handling can detach it before filling in a contact
        // number and reattach it after the field is cleared.
        lineMask = new MaskedWatcher(mLineNumber, mask);
    }


}
