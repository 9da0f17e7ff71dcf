/*
 * Collects a phone number for a call-back request, typed by hand or chosen from contacts, and
 * sends it to the presenter. accessContact hands the choice to the presenter's pickContact. The
 * view callbacks requestContactsPermission and showContactPicker then start the permission request
 * (code 1) and the picker (code 2), and both outcomes return through onActivityResult. A picked
 * number is placed in the field with phoneMaskWatcher removed, and contactWatcher reattaches it
 * once the user empties the field.
 */
package com.teldenex.unified.ui.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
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
import com.teldenex.unified.ui.interfaces.presenters.ICallMePresenter;
import com.teldenex.unified.ui.presenters.CallMePresenter;
import com.teldenex.unified.utils.StringUtils;
import com.teldenex.unified.validators.MaskedWatcher;

public class CallMeFragment extends BaseFragment implements CallMePresenter.ICallMeView {
    @BindView(R.id.line_to_call)
    MaEditText mLineNumber;
    @BindView(R.id.submit_button)
    MaButton mSubmit;
    /**
     * True from placing a picked contact's number in the field until the field is emptied.
     */
    private boolean contactPicked = false;
    private MaskedWatcher phoneMaskWatcher;
    private TextWatcher contactWatcher;

    @Override
    public void initPresenter() {
        presenter = new CallMePresenter(getActivity(), this);
        presenter.setLoading(initialized);
    }

    @Override
    public void requestContactsPermission() {
        // Request code 1 pairs with the requestCode == 1 branch of onActivityResult.
        askPermissions(new String[]{"android.permission.READ_CONTACTS"}, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 is the picker started in showContactPicker, and -1 is Activity.RESULT_OK.
        if (2 == requestCode) {
            if (resultCode == -1) {
                // The returned URI's last path segment is matched as the row _id in the phone data
                // table; data1 is the column that holds the number.
                String lastPathSegment = data.getData().getLastPathSegment();
                Cursor cursor = getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "_id=?", new String[]{lastPathSegment}, null);
                int numberColumn = cursor.getColumnIndex("data1");
                // The field is filled only when exactly one row matches; zero or several rows
                // leave it as it was, and the cursor is closed either way.
                if (cursor.getCount() == 1 && cursor.moveToFirst()) {
                    String number = cursor.getString(numberColumn);
                    // The mask watcher is detached first so it does not act on the contact's
                    // number as it is set.
                    if (this.phoneMaskWatcher != null) {
                        mLineNumber.removeTextChangedListener(this.phoneMaskWatcher);
                    }
                    mLineNumber.setText(number);
                    this.contactPicked = true;
                }
                cursor.close();
            }
        } else if (requestCode == 1) {
            // Any result code other than 2 is treated as a refusal and reported in a snackbar.
            if (resultCode == 2) {
                showContactPicker();
            } else {
                Snackbar.make(rootView, getString(R.string.contact_permission_denied), Snackbar.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        super.onCreateView(layoutInflater, viewGroup, savedInstanceState);
        this.rootView = layoutInflater.inflate(R.layout.fragment_call_me, viewGroup, false);
        ButterKnife.bind(this, this.rootView);
        return this.rootView;
    }

    @OnClick
    public void submitLineNumber() {
        // Blank input shows the required-fields message; otherwise the text goes to the presenter
        // unchanged and a call_me_submitted event is tracked.
        if (!StringUtils.isNullOrEmpty(mLineNumber.getText().toString())) {
            ((ICallMePresenter) presenter).requestCallBack(mLineNumber.getText().toString());
            LocalyticsEvents.getInstance().trackConfiguredEvent("call_me_submitted", getContext(), null);
            return;
        }
        showInfo(getString(R.string.key_required_all_fields_text));
    }

    /**
     * Runs when the number field is clicked. After a contact pick, any earlier contactWatcher is
     * removed before a new one is added, so at most one stays attached.
     */
    @OnClick
    public void textChange() {
        if (contactPicked) {
            if (contactWatcher != null) {
                mLineNumber.removeTextChangedListener(contactWatcher);
            }
            contactWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Emptying the field ends the picked-contact mode: the mask watcher returns
                    // and contactPicked is cleared, so later edits leave it alone.
                    if (contactPicked && mLineNumber.getText().toString().length() == 0) {
                        if (phoneMaskWatcher != null) {
                            mLineNumber.addTextChangedListener(phoneMaskWatcher);
                        }
                        contactPicked = false;
                    }

                }
            };
            mLineNumber.addTextChangedListener(contactWatcher);
        }
    }

    @OnClick
    public void accessContact() {
        ((ICallMePresenter) presenter).pickContact();
    }

    @Override
    public void showResponseMessage(String message) {
        // The field is cleared before the confirmation appears; only the OK result (-1) dismisses
        // the dialog from the listener.
        mLineNumber.setText("");
        final CustomDialogFragment dialog = new CustomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("requesttag", 0);
        bundle.putInt("titleid", R.string.key_call_me_confirmation_title);
        bundle.putString("messageText", message);
        bundle.putInt("button1id", R.string.key_call_me_success_ok);
        dialog.setArguments(bundle);
        dialog.setListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onResult(int requestCode, int resultCode) {
                if (resultCode == -1) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show(getFragmentManager(), "Call me Confirmation");
    }

    @Override
    public void showContactPicker() {
        // Opens the phone-number picker with request code 2; setSuppressBind(true) is set on the
        // presenter before leaving for the picker.
        Intent contactPicker = new Intent("android.intent.action.PICK", ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        ((ICallMePresenter) this.presenter).setSuppressBind(true);
        startActivityForResult(contactPicker, 2);
    }

    @Override
    public void showLineMask(String mask) {
        // Only the latest watcher is kept; onActivityResult and contactWatcher remove or add
        // whichever one is stored here.
        this.phoneMaskWatcher = new MaskedWatcher(this.mLineNumber, mask);
    }
}
