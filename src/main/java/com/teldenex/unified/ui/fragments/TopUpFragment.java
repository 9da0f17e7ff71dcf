/*
 * Runs a mobile top-up screen where the user sets a target line by typing it or picking a contact,
 * chooses a top-up method from a spinner, and gives an amount, a voucher or a card; the fragment
 * then hands the request to a presenter. The presenters call back into the view methods to fill
 * the method list, the user's own number, the stored cards and the result dialogs. The button
 * logic reads topupItems, maskPattern and amountOptions, so showTopupMethods must run before
 * topupButton. Choosing a method shows or hides the input sections, and topupButton branches on
 * the same method keys to check input and then confirm, submit or navigate. Card payments go
 * through a CardPaymentPresenter created for each submission. Picking a contact detaches the mask
 * watcher from the line field, and a second watcher puts it back once the field is cleared.
 */
package com.teldenex.unified.ui.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.KeyValuePair;
import com.teldenex.umw.model.Quantity;
import com.teldenex.umw.response.CreditCardsList;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.global.SuccessAnimationDialog;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.adapters.CreditCardSpinnerAdapter;
import com.teldenex.unified.ui.adapters.SelectAmountSpinnerAdapter;
import com.teldenex.unified.ui.adapters.TopupSpinnerAdapter;
import com.teldenex.unified.ui.configuration.common.CommonConfiguration;
import com.teldenex.unified.ui.configuration.topup.TopupItem;
import com.teldenex.unified.ui.controls.common.MaEditText;
import com.teldenex.unified.ui.dialogs.CustomDialogFragment;
import com.teldenex.unified.ui.interfaces.presenters.ITopUpPresenter;
import com.teldenex.unified.ui.presenters.CardPaymentPresenter;
import com.teldenex.unified.ui.presenters.CreditCardsListPresenter;
import com.teldenex.unified.ui.presenters.TopUpPresenter;
import com.teldenex.unified.ui.viewmodel.SuccessModel;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.MaskedUtils;
import com.teldenex.unified.utils.StringUtils;
import com.teldenex.unified.validators.MaskedWatcher;
import com.teldenex.unified.validators.MoneyTextWatcher;
import com.stripe.android.model.CardParams;
import com.stripe.android.view.CardInputWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.teldenex.unified.navigation.NavigationConstants;

/**
 * Implements three presenter view interfaces so that TopUpPresenter, CardPaymentPresenter and
 * CreditCardsListPresenter can all call back into it; the shared presenter field comes from
 * BaseFragment and is cast to ITopUpPresenter for every top-up call.
 */
public class TopUpFragment extends BaseFragment implements
        TopUpPresenter.ITopUpView,
        CardPaymentPresenter.ICardPaymentPresenterView,
        CreditCardsListPresenter.ICreditCardsListView {


    /**
     * Set when a contact is picked in onActivityResult and never cleared in this class; while it
     * is true, showMsisdn keeps the picked number instead of overwriting the line field.
     */
    private boolean contactSelected;
    /**
     * Methods received in showTopupMethods; it is indexed by the top-up spinner position, which
     * matches because the spinner adapter is built from this same list.
     */
    private List<TopupItem> topupItems;
    /**
     * Loaded lazily from the presenter on first use; maps a method key to whether the optional
     * message section is shown.
     */
    private Map<String, Boolean> optionalMessageRules;
    /**
     * Mask used to format the line number for display and to build lineWatcher; both showMsisdn
     * and showTopupMethods set it, so whichever runs last wins.
     */
    private String maskPattern;

    /**
     * Preset amounts bound to mAmountMethod; topupButton and showWebViewConfirmation index it by
     * that spinner's selected position.
     */
    private List<String> amountOptions;
    /**
     * True while the line field holds a number from the contact picker with lineWatcher detached;
     * contactWatcher clears it once the field is emptied.
     */
    private boolean contactNumberFilled = false;


    @BindView(R.id.lineEditText) MaEditText lineEditText;
    @BindView(R.id.optional_message) MaEditText mOptionalMessage;
    @BindView(R.id.creditAmount) MaEditText mTopUpAmount;


    @BindView(R.id.optional_message_layout) LinearLayout mOptionalMessageLayout;
    @BindView(R.id.creditCardLayout) LinearLayout mCreditCardLayout;
    @BindView(R.id.voucherLayout) LinearLayout voucherLayout;
    @BindView(R.id.selectAmountLayout)
    LinearLayout selectAmountLayout;
    @BindView(R.id.storedCreditCardLayout)
    LinearLayout storedLayout;
    @BindView(R.id.amountLayout)
    LinearLayout amountLayout;
    /**
     * mAmountMethod picks a preset amount, mPaymentMethodsSpinner a stored card or the add-card
     * entry, and mTopupMethod the top-up method.
     */
    @BindView(R.id.amount_method_spinner) Spinner mAmountMethod;
    @BindView(R.id.payment_method_spinner) Spinner mPaymentMethodsSpinner;
    @BindView(R.id.s_topup_spinner) Spinner mTopupMethod;
    @BindView(R.id.card_input_widget) CardInputWidget mCardInputWidget;
    @BindView(R.id.contact) ImageView mContact;

    /**
     * Created only when showTopupMethods gets a non-empty mask, so it can stay null; every add or
     * remove of it checks for that.
     */
    private MaskedWatcher lineWatcher;
    /**
     * Added by textChange after a contact pick; it re-adds lineWatcher when the line field is
     * cleared.
     */
    private TextWatcher contactWatcher;

    public TopUpFragment() {
    }


    @Override
    public void showSelfTopUpOnly() {
        lineEditText.setEnabled(false);
        mContact.setVisibility(View.GONE);
    }


    @Override
    public void onPaymentSuccess() {
        SuccessModel sm = new SuccessModel();
        sm.setSubtitle(getContext().getString(R.string.key_top_up_type, getContext().getString(R.string.key_topup_type_credit_card_details)));
        sm.setMessage(getContext().getString(R.string.key_top_up_amount_paid, mTopUpAmount.getText().toString()));
        sm.setFooter(getContext().getString(R.string.key_top_up_success_information, MaskedUtils.formatWithMask(lineEditText.getText().toString(), maskPattern)));
        showSuccess(sm);
    }

    @OnClick()
    public void accessContact() {
        ((ITopUpPresenter) presenter).checkContactsPermission();

    }


    @Override
    public void initPresenter() {
        presenter = new TopUpPresenter(getActivity(), this);
    }



    @Override
    public void showMsisdn(String msisdn, String maskPattern) {

        this.maskPattern = maskPattern;
        // A contact chosen earlier takes priority over the account number, so a later call to this
        // method does not wipe it.
        if (!contactSelected) {
            lineEditText.setText(msisdn);
        }
    }

    /**
     * Replaces the preset amounts and rebinds the amount spinner; this is also where the
     * activity's top-up button gets its click handler.
     */
    public void setAmountOptions(List<String> amountOptions) {

        this.amountOptions = amountOptions;
        SelectAmountSpinnerAdapter adapter = new SelectAmountSpinnerAdapter(getActivity(), R.layout.topup_spinner_item, this.amountOptions);
        mAmountMethod.setAdapter(adapter);
        mAmountMethod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                // onItemSelected is empty, so choosing an amount changes nothing; only losing the
                // selection disables the activity's top-up button.
                getActivity().findViewById(R.id.topup_button).setEnabled(false);
            }
        });

        // The button is found through the activity rather than rootView, and each call replaces
        // the earlier click listener.
        getActivity().findViewById(R.id.topup_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topupButton();
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the contact picker started in onContactsPermissionGranted()
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                contactSelected = true;
                Uri contactData = data.getData();

                ContentResolver cr = getContext().getContentResolver();
                // The last path segment of the returned URI is used as the phone row _ID; for
                // example, a URI ending in /42 queries _ID = '42'.
                String id = contactData.getLastPathSegment();
                Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone._ID + "=?",
                        new String[]{id}, null
                );

                // Reads the NUMBER column index before moving the cursor, since the index stays
                // the same for every row.
                int column = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                // Only exactly one matching row fills the field; zero or several rows leave the
                // line unchanged, although contactSelected has already been set.
                if ((cursor.getCount() == 1) && cursor.moveToFirst()) {
                    String number = cursor.getString(column);
                    // The mask watcher would reformat the picked number, so detach it
                    if (lineWatcher != null) {
                        lineEditText.removeTextChangedListener(lineWatcher);
                    }

                    lineEditText.setText(number);
                    // Puts the caret at the end so further typing appends to the picked number.
                    lineEditText.setSelection(number.length());

                    // Marks the field as holding a raw contact number; textChange uses this flag
                    // to arm the watcher that restores masking.
                    contactNumberFilled = true;
                }
                // The cursor is closed on every RESULT_OK path, whether or not a number was used.
                cursor.close();
            }
        } else {

            // Any other request code is treated as a permission result: resultCode 2 launches the
            // picker, and anything else shows a denial snackbar.
            if (resultCode == 2) {
                onContactsPermissionGranted();
            } else {
                Snackbar.make(rootView, getString(R.string.contact_permission_denied), Snackbar.LENGTH_LONG).show();

            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView =  inflater.inflate(R.layout.fragment_top_up, container, false);
        // Binding must happen before any presenter callback touches the bound views, because every
        // view method writes to them.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes BaseFragment's initialized flag to the presenter's setLoading on every resume.
        presenter.setLoading(initialized);

    }
    /**
     * Shows the optional message section only when the selected method's key maps to true.
     * Position 0 falls back to a blank TopupItem, whose key is looked up like any other, and a key
     * missing from the map hides the section.
     */
    void updateOptionalMessageVisibility(){

        TopupItem currentItem = new TopupItem();
        if (mTopupMethod.getSelectedItemPosition() > 0)
            currentItem = topupItems.get(mTopupMethod.getSelectedItemPosition());

        if (optionalMessageRules == null) {
            optionalMessageRules = ((ITopUpPresenter) presenter).getTopUpOptions();
        }

        if (currentItem != null) {
            // containsKey is checked first because get returns null for a missing key, and
            // unboxing that Boolean would throw.
            if (optionalMessageRules.containsKey(currentItem.getKey()) && optionalMessageRules.get(currentItem.getKey())) {
                mOptionalMessageLayout.setVisibility(View.VISIBLE);
            } else {
                mOptionalMessageLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showError(String error) {

        // Logs the text, then shows it in a one-button dialog with the generic error title.
        L.logMessage(error);
        CustomDialogFragment errorDtf = new CustomDialogFragment();
        Bundle args = new Bundle();
        args.putInt("requesttag", 0);
        args.putInt("titleid", R.string.generic_error_title);
        args.putString("messageText", error);
        args.putInt("button1id", R.string.ok);
        errorDtf.setArguments(args);
        errorDtf.show(getChildFragmentManager(), "showNoDataError");

    }


    @OnClick()
    public void textChange(){

        // Each click while the flag is set replaces the earlier watcher, so one watcher reattaches
        // lineWatcher once the field is empty.
        if (contactNumberFilled){
            lineEditText.removeTextChangedListener(contactWatcher);
            contactWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Re-checks the flag when the text changes, so only emptying a field that
                    // still holds a contact number restores lineWatcher.
                    if (contactNumberFilled && lineEditText.getText().toString().length() == 0) {
                        //Reattach the watcher
                        if (lineWatcher != null) {
                            lineEditText.addTextChangedListener(lineWatcher);
                        }
                        // Clearing the flag makes this watcher do nothing from now on; it stays
                        // attached until the next textChange replaces it.
                        contactNumberFilled = false;
                    }
                }
            };
            lineEditText.addTextChangedListener(contactWatcher);
        }
    }


    @OnClick()
    void topupButton() {

        if(mTopupMethod != null){
            TopupItem item = topupItems.get(mTopupMethod.getSelectedItemPosition());

            if (topupItems != null && item != null && item.getKey().equals("stripe")) {
                String msisdn = lineEditText.getText().toString();
                // Removes the configured currency symbol; for example, "$12.50" with symbol "$"
                // becomes "12.50".
                String amount = mTopUpAmount.getText().toString().replace(CommonConfiguration.getInstance(getContext()).getCurrencySymbol(), "");
                CardParams cardParams = mCardInputWidget.getCardParams();

                if (!StringUtils.isNullOrEmpty(msisdn) &&
                        cardParams != null &&
                        !StringUtils.isNullOrEmpty(amount)) {

                    // Text that cannot be parsed leaves amountDouble at 0, so "abc" and "0.00"
                    // both end in the required-fields message instead of an exception.
                    Double amountDouble = 0d;
                    try {
                        amountDouble = Double.parseDouble(amount);
                    } catch (NumberFormatException ignored) {
                    }
                    if (amountDouble > 0d) {
                        showStripeConfirmation(msisdn, cardParams, amount);
                    } else {
                        showInfo(getString(R.string.key_required_all_fields_text));
                    }
                } else {
                    showInfo(getString(R.string.key_required_all_fields_text));
                }

            } else if (topupItems != null && item != null && item.getKey().equals("voucher")) {
                String msisdn = lineEditText.getText().toString();
                // The voucher field is not a bound field, so it is looked up through the
                // fragment's view.
                String voucher = ((EditText) this.getView().findViewById(R.id.voucherEditText)).getText().toString();
                String optionalMessage = mOptionalMessage.getText().toString();

                // The voucher path needs a line and a code, while the optional message may be
                // empty; it calls submitTopUp directly without a dialog here.
                if (!TextUtils.isEmpty(msisdn) && !TextUtils.isEmpty(voucher)) {
                    if (presenter != null)
                        ((ITopUpPresenter) this.presenter).submitTopUp(msisdn, voucher, optionalMessage);
                } else {
                    showInfo(getString(R.string.key_required_all_fields_text));
                }

            } else if (topupItems != null && item != null && item.getKey().equals("")) {

                // The empty key checks whichever amount input is on screen: the free amount field
                // if shown, otherwise the preset at the spinner position.
                if(mTopUpAmount.isShown()){
                    if (StringUtils.isNullOrEmpty(mTopUpAmount.getText().toString())) {
                        showInfo(getString(R.string.key_required_all_fields_text));
                        return;
                    }
                }else{
                    // The bounds check makes a position of -1, meaning nothing is selected, count
                    // as an empty amount.
                    String amount = (mAmountMethod.getSelectedItemPosition() >= 0 && mAmountMethod.getSelectedItemPosition() < amountOptions.size()) ? amountOptions.get(mAmountMethod.getSelectedItemPosition()) : "";
                    if (StringUtils.isNullOrEmpty(amount)) {
                        showInfo(getString(R.string.key_required_all_fields_text));
                        return;
                    }
                }

                showWebViewConfirmation(getContext());


            } else if (topupItems != null && item != null && item.getKey().equals("webview")) {
                // Position 0 of the card spinner is the "select one" entry added in showCards, so
                // it counts as no card chosen.
                if (mPaymentMethodsSpinner.getVisibility()==View.VISIBLE && mPaymentMethodsSpinner.getSelectedItemPosition()==0) {
                    showInfo(getString(R.string.key_required_all_fields_text));
                    return;
                }
                // A preset amount is only required when the preset section is visible.
                if(selectAmountLayout.getVisibility()==View.VISIBLE){
                    String amount = (StringUtils.isNullOrEmpty(amountOptions.get(mAmountMethod.getSelectedItemPosition())))  ? "" : amountOptions.get(mAmountMethod.getSelectedItemPosition());
                    if (StringUtils.isNullOrEmpty(amount)){
                        showInfo(getString(R.string.key_required_all_fields_text));
                        return;
                    }
                }

                showWebViewConfirmation(getContext());
            } else if (topupItems != null && item != null && item.getKey().equals("loan")){
                ((UnifiedApp)getActivity().getApplication()).getBus().post(new NavigationEvent(NavigationConstants.LOAN_QUALIFY_SCREEN));
            } else if (topupItems != null && item != null && item.getKey().equals("native")){
                // When the card spinner is visible, the chosen KeyValuePair and its position go to
                // applyTopUp; otherwise null and 0 are sent. In both cases the amount text is
                // passed with any currency symbol still in it.
                if(mPaymentMethodsSpinner.getVisibility() == View.VISIBLE){
                    int method = mPaymentMethodsSpinner.getSelectedItemPosition();
                    final KeyValuePair methodPosition = (KeyValuePair) mPaymentMethodsSpinner.getAdapter().getItem(method);
                    ((ITopUpPresenter) presenter).applyTopUp(mTopUpAmount.getText().toString(), methodPosition,method );
                }
                else
                    ((ITopUpPresenter) presenter).applyTopUp(mTopUpAmount.getText().toString(),null,0);
            }
        }


    }

    @Override
    public void showSuccess(SuccessModel successModel) {

        // Shown through the activity's fragment manager with this fragment as target and request
        // code 0; it is made non-cancelable so back presses and outside taps do not close it.
        SuccessAnimationDialog animationDialog = new SuccessAnimationDialog();
        animationDialog.setSuccessModel(successModel);
        animationDialog.setTargetFragment(this, 0);
        animationDialog.show(getActivity().getSupportFragmentManager(), SuccessAnimationDialog.class.getSimpleName());
        animationDialog.setCancelable(false);
    }


    @Override
    @SuppressLint("StringFormatInvalid")
    public void showVoucherConfirmation(final String msisdn, final String amount, final String voucher) {

        // Shows the masked line and the amount. On the positive button it tracks
        // top_up_initiated_voucher and asks the presenter to validate; any button dismisses the
        // dialog.
        final CustomDialogFragment dialog = new CustomDialogFragment();
        Bundle args = new Bundle();
        args.putInt("requesttag", 0);
        args.putInt("titleid", R.string.topup_voucher_confirmation_title);
        args.putString("messageText", getString(R.string.topup_voucher_confirmation_message, MaskedUtils.formatWithMask(msisdn, maskPattern), amount));
        args.putInt("button1id", R.string.topup_title);
        args.putInt("button3id", R.string.filter_buton_negative);
        dialog.setArguments(args);
        dialog.setListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onResult(int requestTag, int which) {
                if (which == Dialog.BUTTON_POSITIVE) {
                    LocalyticsEvents.getInstance().trackConfiguredEvent("top_up_initiated_voucher", getContext(), null);
                    ((ITopUpPresenter)presenter).validateTopUp(msisdn, amount, voucher);
                }

                dialog.dismiss();
            }
        });

        dialog.show(getChildFragmentManager(), "Voucher Confirmation");
    }

    @Override
    public void showTopupMethods(List<TopupItem> items, String maskPattern, final List<String> amounts) {
        this.topupItems = items;
        if (getActivity() != null) {

            final TopupSpinnerAdapter adapter = new TopupSpinnerAdapter(getActivity(), R.layout.topup_spinner_item, items);
            mTopupMethod.setAdapter(adapter);
            mTopupMethod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    TopupItem item = adapter.getItem(position);
                    // The placeholder is recognised by comparing its key, ignoring case, with the
                    // select_topup_method string.
                    if (item != null && item.getKey().equalsIgnoreCase(getString(R.string.select_topup_method))) {
                        voucherLayout.setVisibility(View.GONE);
                        mCreditCardLayout.setVisibility(View.GONE);
                        amountLayout.setVisibility(View.GONE);
                        mOptionalMessageLayout.setVisibility(View.GONE);
                        storedLayout.setVisibility(View.GONE);
                        selectAmountLayout.setVisibility(View.GONE);
                        // The placeholder hides every section and returns before updateOptionalMessageVisibility, so
                        // optional message visibility is not re-evaluated for it.
                        return;
                    }else if(item != null && item.getKey().equals("voucher")){
                        // Voucher hides the amount, card and preset sections; optional message
                        // visibility is decided by updateOptionalMessageVisibility below.
                        voucherLayout.setVisibility(View.VISIBLE);
                        mCreditCardLayout.setVisibility(View.GONE);
                        amountLayout.setVisibility(View.GONE);
                        storedLayout.setVisibility(View.GONE);
                        selectAmountLayout.setVisibility(View.GONE);
                    }else if(item != null && item.getKey().equals("stripe")){
                        voucherLayout.setVisibility(View.GONE);
                        mCreditCardLayout.setVisibility(View.VISIBLE);
                        amountLayout.setVisibility(View.VISIBLE);
                        storedLayout.setVisibility(View.GONE);
                        selectAmountLayout.setVisibility(View.GONE);
                    }else if(item != null && item.getKey().equals("webview") ) {
                        // Free amount entry appears when the presenter reports top-up as
                        // available; otherwise the presets from amounts appear, or neither section
                        // if the list is null or empty.
                        if(((ITopUpPresenter) TopUpFragment.this.presenter).isTopUpAvailable()) {
                            amountLayout.setVisibility(View.VISIBLE);
                            selectAmountLayout.setVisibility(View.GONE);
                        }else {
                            amountLayout.setVisibility(View.GONE);
                            if(amounts == null || amounts.size() == 0){
                                selectAmountLayout.setVisibility(View.GONE);
                            }else{
                                // Rebinds the preset spinner each time webview is selected, which
                                // resets its adapter and the top-up button listener.
                                setAmountOptions(amounts);
                                selectAmountLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        // The stored card section shows for webview in both cases, while the card
                        // input and voucher sections are hidden.
                        storedLayout.setVisibility(View.VISIBLE);
                        mCreditCardLayout.setVisibility(View.GONE);
                        voucherLayout.setVisibility(View.GONE);
                    }else if(item != null && item.getKey().equals("loan")){
                        voucherLayout.setVisibility(View.GONE);
                        mCreditCardLayout.setVisibility(View.GONE);
                        selectAmountLayout.setVisibility(View.GONE);
                        storedLayout.setVisibility(View.GONE);
                        amountLayout.setVisibility(View.GONE);
                    }
                    updateOptionalMessageVisibility();


                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {

                }
            });
        }
        this.maskPattern = maskPattern;
        if (!TextUtils.isEmpty(maskPattern)) {
            // The same MaskedWatcher instance is the one onActivityResult removes and
            // contactWatcher adds back.
            lineWatcher = new MaskedWatcher(lineEditText, this.maskPattern);
        }

        // MoneyTextWatcher formats the amount field as money; the currency symbol it leaves is
        // stripped later, before amounts are parsed.
        mTopUpAmount.addTextChangedListener(new MoneyTextWatcher(mTopUpAmount, getActivity(), false));

        // Runs once with the current selection so the optional message section is correct before
        // any spinner event.
        updateOptionalMessageVisibility();
    }


    @Override
    public void onContactsPermissionGranted() {
        Intent contactPickerIntent = new Intent(
                Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        ((ITopUpPresenter) presenter).setSkipNextBind(true);
        startActivityForResult(contactPickerIntent, 2);
    }
    /**
     * The line, message and amount are read when the positive button is pressed, not when the
     * dialog opens, and then passed to confirmTopUp.
     */
    public void showWebViewConfirmation(final Context context) {
        final CustomDialogFragment dialog = new CustomDialogFragment();
        Bundle args = new Bundle();
        args.putInt("requesttag", 0);
        args.putInt("titleid", R.string.topup_voucher_confirmation_title);
        args.putString("messageText", getString(R.string.key_topup_view_confirm_webview_button));
        args.putInt("button1id", R.string.topup_title);
        args.putInt("button3id", R.string.filter_buton_negative);
        dialog.setArguments(args);
        dialog.setListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onResult(int requestTag, int which) {
                if (which == Dialog.BUTTON_POSITIVE) {

                    LocalyticsEvents.getInstance().trackConfiguredEvent("top_up_initiated_webview", context, null);

                    String msisdn = lineEditText.getText().toString();
                    String optionalMessage =mOptionalMessage.getText().toString();
                    // Starts as "10.00" and is replaced by the typed amount if that field is
                    // shown, otherwise by the preset at the spinner position when amountOptions
                    // exists; for example, preset "$20" with symbol "$" sends "20".
                    String amount = "10.00";

                    if(mTopUpAmount.isShown())
                        amount = mTopUpAmount.getText().toString().replace(CommonConfiguration.getInstance(getContext()).getCurrencySymbol(), "");
                    else if (amountOptions != null)
                       amount = amountOptions.get(mAmountMethod.getSelectedItemPosition()).replace(CommonConfiguration.getInstance(getContext()).getCurrencySymbol(), "");

                    ((ITopUpPresenter) presenter).confirmTopUp(msisdn, optionalMessage , amount);

                }
            }
        });

        dialog.show(getChildFragmentManager(), "webView Confirmation");

    }


    @Override
    public void requestContactsPermission() {
        // Requests READ_CONTACTS through BaseFragment's askPermissions with request code 1.
        askPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 1);
    }


    @SuppressLint("StringFormatInvalid")
    public void showStripeConfirmation(final String msisdn, final CardParams cardParams, final String amount) {

        final CustomDialogFragment dialog = new CustomDialogFragment();
        Bundle args = new Bundle();
        args.putInt("requesttag", 0);
        args.putInt("titleid", R.string.key_stripe_card_payment_confirmation_title);
        // The message shows the amount text as entered, while the amount argument has any
        // currency symbol removed.
        args.putString("messageText", getString(R.string.key_stripe_card_payment_confirmation_text, mTopUpAmount.getText().toString()));
        args.putInt("button1id", R.string.topup_title);
        args.putInt("button3id", R.string.filter_buton_negative);
        dialog.setArguments(args);
        dialog.setListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onResult(int requestTag, int which) {
                if (which == Dialog.BUTTON_POSITIVE) {
                    LocalyticsEvents.getInstance().trackConfiguredEvent("top_up_initiated_native", getContext(), null);

                    // Converts the amount to minor units by rounding amount*100, so "12.50" gives
                    // 1250 and floating error is absorbed, such as "9.99" giving 999.
                    long valueAsLong = Math.round(Double.parseDouble(amount)*100);
                    // The long goes through a string, is parsed as a double and cast back to long,
                    // which leaves the same value.
                    LocalyticsEvents.getInstance().trackTopUp((long) Double.parseDouble(String.valueOf(valueAsLong)), CommonConfiguration.getInstance(getContext()).getCurrencySymbol(), "creditCard");
                    // Tracking happens before submission, so the events are recorded whatever the
                    // payment outcome.
                    submitCardPayment(cardParams, amount);
                }

                dialog.dismiss();
            }
        });

        dialog.show(getChildFragmentManager(), "Credit card payment Confirmation");

    }

    public void submitCardPayment(CardParams cardParams, String amount) {
        // A new CardPaymentPresenter is made for each submission; it sends the card with the
        // nativeTopup path, the current line, the optional message and the symbol-free amount, and
        // it calls back through this fragment's card payment view methods.
        CardPaymentPresenter cardPaymentPresenter = new CardPaymentPresenter(getActivity(), this);
        cardPaymentPresenter.submitCard(cardParams, "/topUp/nativeTopup", lineEditText.getText().toString(), mOptionalMessage.getText().toString(), amount);
    }

    @Override
    public void showQuantity(Quantity quantity) {

    }

    @Override
    public void showCards(List<CreditCardsList> cards) {
        if (isAdded()) {
            List<KeyValuePair> spinnerItems = new ArrayList<>();

            KeyValuePair kvpItem = new KeyValuePair();
            kvpItem.value = getString(R.string.key_credit_card_select_one);
            spinnerItems.add(kvpItem);

            // With no stored cards, this removes the entry at index 3 of the presenter's top-up
            // items, flags method loading to be skipped and calls the presenter's onStop; the
            // spinner is still built with only the placeholder and add-card entries.
            if(cards.isEmpty()) {
                ((ITopUpPresenter) presenter).getTopupItems().remove(3);
                ((ITopUpPresenter) presenter).setSkipMethodLoad(true);
                presenter.onStop();
            }

            for (CreditCardsList card : cards) {
                KeyValuePair item = new KeyValuePair();
                // Key is the card's tokenized PAN, value is the brand plus the last four digits,
                // for example "Visa ****4242", and label is the brand URL.
                item.key = card.tokenizedPan;
                item.value = card.brand + " ****" + card.lastFour;
                item.label = card.brandUrl;
                spinnerItems.add(item);
            }

            KeyValuePair addItem = new KeyValuePair();
            addItem.value = getString(R.string.key_credit_card_add_credit_card);
            // The add-card entry uses the same string for key and value.
            addItem.key = getString(R.string.key_credit_card_add_credit_card);
            spinnerItems.add(addItem);

            mPaymentMethodsSpinner.setVisibility(View.VISIBLE);

            CreditCardSpinnerAdapter spinnerAdapter = new CreditCardSpinnerAdapter(getActivity(),
                    R.layout.topup_spinner_item, spinnerItems);
            mPaymentMethodsSpinner.setAdapter(spinnerAdapter);

            // Both callbacks are empty; the card choice is read directly from the spinner in
            // topupButton.
            mPaymentMethodsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }

}
