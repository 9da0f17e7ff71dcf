/*
 * Runs a form that sends balance to another line: the user types a line or picks a contact, enters
 * an amount, confirms in a dialog, and the presenter is asked to transfer. The presenter drives
 * the screen back through setFormState, showSummary, showSuccess, showError, showContactPicker and
 * requestContactsPermission. Both the permission result and the picked contact return through
 * onActivityResult. A picked or preset line may show a name in the field while pendingLine holds
 * the number to send, and lineFromContact picks between the two. contactSelected and lineWatcher
 * clear such a line on the first edit.
 */
package com.teldenex.unified.ui.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.dortaro.mylime.android.R;
import com.teldenex.unified.global.SuccessAnimationDialog;
import com.teldenex.unified.ui.configuration.common.CommonConfiguration;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaEditText;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.dialogs.CustomDialogFragment;
import com.teldenex.unified.ui.interfaces.presenters.IGiftPaymentPresenter;
import com.teldenex.unified.ui.presenters.GiftPaymentPresenter;
import com.teldenex.unified.ui.viewmodel.SuccessModel;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.StringUtils;
import com.teldenex.unified.validators.MaskedWatcher;
import com.teldenex.unified.validators.MoneyTextWatcher;

import java.text.DecimalFormat;

public class GiftPaymentFragment extends BaseFragment implements GiftPaymentPresenter.IGiftPaymentView {

    @BindView(R.id.btnActionTwo)
    MaButton secondaryButton;

    @BindView(R.id.gift_payment_summary)
    MaTextView giftPaymentSummary;

    @BindView(R.id.line_to_recharge)
    MaEditText mLineToRecharge;

    @BindView(R.id.contact)
    ImageView mContact;

    @BindView(R.id.gift_payment_amount)
    MaEditText mPaymentAmount;

    @BindView(R.id.gift_payment_explanation)
    MaTextView giftPaymentExplanation;

    @BindView(R.id.gift_payment_explanation_title)
    MaTextView giftPaymentExplanationTitle;

    @BindView(R.id.gift_payment_method_title)
    MaTextView mPaymentMethodText;

    @BindView(R.id.gift_payment_method)
    MaEditText mPaymentMethod;

    /**
     * Applies the line mask to the line field. It is built from mask in setFormState or when a
     * picked line is cleared, detached before a contact is written, and re-added on clearing.
     */
    private MaskedWatcher maskedWatcher;

    /**
     * Line mask from setFormState; when it is empty no MaskedWatcher is built.
     */
    private String mask;

    /**
     * True while the field holds a picked or preset line; textChanged only arms lineWatcher while
     * it is set, and the watcher resets it on the first edit.
     */
    private boolean contactSelected;

    /**
     * Digits of the picked or preset line, sent in place of the field text while lineFromContact
     * is true; reset to empty by initPresenter and when a picked line is cleared.
     */
    private String pendingLine;

    /**
     * Decides whether the confirmed line comes from pendingLine or from the field; any text change
     * seen by lineWatcher sets it back to false.
     */
    private boolean lineFromContact;

    /**
     * Fixed when the confirmation dialog opens and read when the user confirms.
     */
    private String lineToSubmit = "";

    /**
     * The single watcher that clears a picked or preset line on the next edit.
     */
    private TextWatcher lineWatcher;

    /**
     * Bound to btnActionOne: a valid form opens the confirmation dialog, and any other form gets a
     * generic required-fields message.
     */
    @OnClick
    public void submitRegistration() {
        // isFormValid is the form check: the line must be non-empty and the amount above zero.
        if(isFormValid()) {
            showConfirmationDialog();
        }else{
            showInfo(getString(R.string.key_required_all_fields_text));
        }
    }

    @SuppressLint("StringFormatInvalid")
    private void showConfirmationDialog() {
        // With a picked contact the field may show a name, so the stored digits are sent instead.
        if(lineFromContact){
            lineToSubmit = pendingLine;
        }else{
            lineToSubmit = mLineToRecharge.getText().toString();
        }

        final CustomDialogFragment confirmationDialog = new CustomDialogFragment();
        Bundle args = new Bundle();
        // The listener below ignores requestTag, so this value only labels the dialog.
        args.putInt("requesttag", 0);
        args.putInt("titleid", R.string.gift_payment_confirmation_title);
        // The message shows the field text, which for a picked contact is the name rather than the
        // number sent.
        args.putString("messageText", getString(R.string.gift_payment_confirmation_text,
                mPaymentAmount.getText().toString(), mLineToRecharge.getText().toString()));
        args.putInt("button1id", R.string.gift_payment_confirmation_confirm);
        args.putInt("button3id", R.string.key_cancel);
        confirmationDialog.setArguments(args);
        confirmationDialog.setListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onResult(int requestTag, int result) {
                // Only the positive button starts a transfer; other results start nothing here.
                if (result == DialogInterface.BUTTON_POSITIVE) {
                    // Example: with currency symbol "$", the text "$12.5" becomes "12.5", parses
                    // to 12.5 and is formatted as "12.50", since "#.00" keeps exactly two
                    // decimals.
                    DecimalFormat decimalFormat = new DecimalFormat("#.00");
                    ((IGiftPaymentPresenter) presenter).transferBalance(lineToSubmit
                            , decimalFormat.format(Double.parseDouble(mPaymentAmount.getText().toString()
                                    .replace(CommonConfiguration.getInstance(getContext()).getCurrencySymbol(), ""))));
                    // Dismissed only after the transfer request has been handed to the presenter.
                    confirmationDialog.dismiss();
                }
            }
        });
        confirmationDialog.show(getFragmentManager(), "Remember Me terms");
    }

    private boolean isFormValid() {

        // This checks the field text, which may be a contact name, not pendingLine.
        boolean phoneEmpty = StringUtils.isNullOrEmpty(mLineToRecharge.getText().toString());

        boolean valueInvalid = StringUtils.isNullOrEmpty(mPaymentAmount.getText().toString());
        if(!valueInvalid){
            String amountToCheck = mPaymentAmount.getText().toString().replace(CommonConfiguration.getInstance(getContext()).getCurrencySymbol(),"");
            Double amount = 0d;
            // Text that does not parse, such as "abc", leaves amount at 0 and so counts as
            // invalid, as does "0.00".
            try {
                amount = Double.parseDouble(amountToCheck);
            } catch (NumberFormatException ignored) {}
            if(amount <= 0.0d){
                valueInvalid = true;
            }
        }

        return !(phoneEmpty || valueInvalid);
    }

    @Override
    public void clearPendingLine() {
        // Only pendingLine is emptied; lineFromContact keeps its value.
        pendingLine = "";
    }

    public void setPendingLine(String pendingLine) {
        this.pendingLine = pendingLine;
    }

    /**
     * Bound to the contact image; the presenter decides what follows, and this view offers
     * requestContactsPermission and showContactPicker for that.
     */
    @OnClick
    public void accessContact() {
        ((IGiftPaymentPresenter) presenter).pickContact();
    }

    @Override
    public void initPresenter() {
        // Each call makes a new presenter, and pendingLine is reset so no earlier picked number is
        // sent.
        presenter = new GiftPaymentPresenter(getActivity(), this);
        pendingLine = "";
        presenter.setLoading(initialized);
        // mPaymentAmount must already be bound by onCreateView when this runs; each call adds
        // another MoneyTextWatcher.
        mPaymentAmount.addTextChangedListener(new MoneyTextWatcher(mPaymentAmount, getActivity(), false));
    }

    @OnClick
    public void cancel() {
        ((IGiftPaymentPresenter) presenter).cancel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String phoneNo;
        // Request code 2 is the contact picker started in showContactPicker.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                Uri contactData = data.getData();
                // The picker returns a Phone row URI whose last segment is that row's _ID, used to
                // query exactly that row.
                String contactId = contactData.getLastPathSegment();
                String where = ContactsContract.CommonDataKinds.Phone._ID + "=?";
                Cursor c =  getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null, where, new String[]{ contactId }, null);
                int phoneColumn = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                int nameColumn = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                // Nothing changes unless exactly one row matches; the cursor is closed after these
                // checks either way.
                if (c.getCount() == 1) {
                    if (c.moveToFirst()) {
                        phoneNo = c.getString(phoneColumn);
                        String contactName = c.getString(nameColumn);

                        // Detached first so the mask watcher does not act on the name or number
                        // written next.
                        if(maskedWatcher != null){
                            mLineToRecharge.removeTextChangedListener(maskedWatcher);
                        }

                        // Show the contact's name when it has one, otherwise the number itself
                        if(!StringUtils.isNullOrEmpty(contactName)){
                            mLineToRecharge.setText(contactName);
                            mLineToRecharge.setSelection(contactName.length());
                        }else{
                            mLineToRecharge.setText(phoneNo);
                            mLineToRecharge.setSelection(phoneNo.length());
                        }

                        String phoneToVerify = phoneNo;
                        // Example: "+1 555-123.4567" loses its -, + and . characters and then its
                        // spaces, giving "15551234567"; brackets are kept.
                        phoneToVerify = phoneToVerify.replaceAll("[-+.^:,]", "");
                        phoneToVerify = phoneToVerify.replaceAll(" ", "");

                        lineFromContact = true;
                        setPendingLine(phoneToVerify);

                        if(presenter != null){
                            ((IGiftPaymentPresenter) presenter).setTransferContact(contactName, phoneToVerify);
                        }
                        // Marks the field so the next tap on it arms lineWatcher.
                        contactSelected = true;
                    }
                }
                c.close();
            }
        } else if (requestCode == 1) {
            // Request code 1 is the contacts permission asked for in requestContactsPermission;
            // result code 2 opens the picker, and anything else shows the denial snackbar.
            if (resultCode == 2) {
                showContactPicker();
            } else {
                Snackbar.make(rootView, getString(R.string.contact_permission_denied), Snackbar.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_gift_payment, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void showSummary(String message) {
        // A null field, before binding or after unbind, is skipped silently.
        if(giftPaymentSummary == null){
            return;
        }

        giftPaymentSummary.setText(message);
    }

    @Override
    public void showError(final String message) {
        super.showHeader(message);
        L.logMessage(message);
    }

    @SuppressWarnings("unused")
    @OnClick()
    public void textChanged() {
        // Once a line picked from contacts is edited, clear it and fall back to manual entry
        if (contactSelected) {
            // Each tap while contactSelected replaces the previous watcher, so only one clears
            // lineFromContact and resets the field.
            mLineToRecharge.removeTextChangedListener(lineWatcher);
            lineWatcher = new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                    // Every change, including the clearing setText below, marks the line as typed
                    // by hand.
                    lineFromContact = false;
                }
                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                }
                @Override
                public void afterTextChanged(Editable arg0) {
                    // setText("") below re-enters this watcher, but contactSelected is already
                    // false by then, so the reset runs once.
                    if (contactSelected) {
                        contactSelected = false;

                        mLineToRecharge.setText("");

                        // An existing mask watcher is re-added; with none yet, one is built from
                        // mask when a mask exists.
                        if (maskedWatcher != null) {
                            mLineToRecharge.addTextChangedListener(maskedWatcher);
                        } else if (!TextUtils.isEmpty(mask)) {
                            maskedWatcher = new MaskedWatcher(mLineToRecharge, mask);
                        }

                        ((IGiftPaymentPresenter) presenter).setTransferContact("","");

                        // After firing, the watcher stays attached but only clears lineFromContact
                        // on later edits.
                        setPendingLine("");
                    }
                }
            };
            mLineToRecharge.addTextChangedListener(lineWatcher);
        }
    }

    @Override
    public void showContactPicker() {
        // Picking from the phone data URI makes the result point at one phone row, which
        // onActivityResult reads under request code 2.
        Intent pickContactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(pickContactIntent, 2);
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void showSuccess(SuccessModel successModel){
        // The footer names the field text, so a picked contact appears by name.
        if(!StringUtils.isNullOrEmpty(mLineToRecharge.getText().toString())){
            successModel.setFooter(getActivity().getString(R.string.key_balance_transfer_success_information, mLineToRecharge.getText().toString()));
        }

        SuccessAnimationDialog successAnimationDialog = new SuccessAnimationDialog();
        successAnimationDialog.setSuccessModel(successModel);
        // Targets this fragment with request code 0 and is made non-cancelable right after
        // showing.
        successAnimationDialog.setTargetFragment(this, 0);
        successAnimationDialog.show(getActivity().getSupportFragmentManager(), SuccessAnimationDialog.class.getSimpleName());
        successAnimationDialog.setCancelable(false);
    }

    @Override
    public void setFormState(boolean paymentMethodState, boolean showSummary, boolean showExplanation, boolean showSecondaryButton, String mask, String line, String pendingLine, String amount, boolean isGiftCardAmountActive) {
        // Sections are only hidden here, never shown again, except the summary, which toggles both
        // ways.
        if(!paymentMethodState){
            mPaymentMethodText.setVisibility(View.GONE);
            mPaymentMethod.setVisibility(View.GONE);
        }

        if(!showSummary){
            giftPaymentSummary.setVisibility(View.GONE);
        }else{
            giftPaymentSummary.setVisibility(View.VISIBLE);
        }

        if(!showExplanation){
            giftPaymentExplanationTitle.setVisibility(View.GONE);
            giftPaymentExplanation.setVisibility(View.GONE);
        }

        if(!showSecondaryButton){
            secondaryButton.setVisibility(View.GONE);
        }

        this.mask = mask;
        mPaymentAmount.setText(amount);
        // A preset line needs both values: line is shown in the field, and pendingLine is what
        // gets sent.
        if(!StringUtils.isNullOrEmpty(line) && !StringUtils.isNullOrEmpty(pendingLine)){
            mLineToRecharge.setText(line);
            setPendingLine(pendingLine);
            lineFromContact = true;
            contactSelected = true;
            // Arms the watcher now: the first tap on the field may only focus it.
            textChanged();
        }else{
            // With no preset line the field takes manual entry, with a mask watcher when a mask is
            // given.
            contactSelected = false;
            if (!TextUtils.isEmpty(mask)) {
                maskedWatcher = new MaskedWatcher(mLineToRecharge, mask);
            }
        }

        onDataReady();
    }

    @Override
    public void requestContactsPermission() {
        // Request code 1 is handled in onActivityResult.
        askPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 1);
    }

}
