/*
 * Collects a partial bill amount and, once saved cards are shown, a card choice, then sends both
 * to the presenter when the pay button is clicked. The bill key is read from the arguments in
 * onCreateView and given to the presenter in initPresenter. The view callbacks fill the amount
 * field, build the card spinner and show a success dialog. The pay button is switched on and off
 * by three things: the spinner's selection listener, updatePayButton and the text watcher added in
 * showAmount. PayBill strips the amount down to its digits so that zero, blank or oversized input
 * is rejected before the presenter is called.
 */
package com.teldenex.unified.ui.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.KeyValuePair;
import com.teldenex.umw.response.CreditCardsList;
import com.teldenex.unified.global.SuccessAnimationDialog;
import com.teldenex.unified.ui.adapters.CreditCardSpinnerAdapter;
import com.teldenex.unified.ui.configuration.common.CommonConfiguration;
import com.teldenex.unified.ui.controls.common.MaEditText;
import com.teldenex.unified.ui.interfaces.presenters.IPartialPaymentPresenter;
import com.teldenex.unified.ui.presenters.CreditCardsListPresenter;
import com.teldenex.unified.ui.presenters.PartialPaymentPresenter;
import com.teldenex.unified.ui.viewmodel.SuccessModel;
import com.teldenex.unified.utils.StringUtils;
import com.teldenex.unified.validators.MoneyTextWatcher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PartialPaymentFragment extends BaseFragment implements PartialPaymentPresenter.IPartialPaymentView, CreditCardsListPresenter.ICreditCardsListView {

    /**
     * Set from the "partialPaymentBillKey" argument in onCreateView, or to "" when there are no
     * arguments. initPresenter passes it on, so it holds a real key only after onCreateView has
     * run.
     */
    private String billKey;
    @BindView(R.id.pay_bill_button)
    Button mButton;
    @BindView(R.id.partial_bill_amount_floating_layout)
    TextInputLayout mFloatingTextLayout;
    @BindView(R.id.partial_bill_amount)
    MaEditText partialBillAmount;
    @BindView(R.id.payment_method_spinner)
    Spinner mPaymentMethodsSpinner;

    /**
     * The numeric value is used only for the checks. The presenter always receives the field's raw
     * text, with its symbol and separators intact.
     */
    @OnClick(R.id.pay_bill_button)
    public void PayBill() {

            long amountLong = 0;

            try {
                String tempAmount = partialBillAmount.getText().toString();
                // Every non-digit is removed, including the currency symbol, the separators and
                // any sign. For example, "$12.50" becomes "1250" and parses as 1250.
                String amount = tempAmount.replaceAll("[^\\d]","");
                // No digits at all counts as an empty amount
                amountLong = amount.isEmpty() ? 0 : Long.parseLong(amount);

                // "0.00" reduces to "000" and parses as 0, so it fails here in the same way as an
                // empty field and shows the required-fields message.
                if (StringUtils.isNullOrEmpty(partialBillAmount.getText().toString()) || amountLong <= 0) {
                    showInfo ( getString(R.string.key_required_all_fields_text) );
                } else if( mPaymentMethodsSpinner.getVisibility() == View.VISIBLE ) {
                    // The index goes along with the row. In the list built by showCards, 0 is the
                    // placeholder, 1 to n are the saved cards and n+1 is the add-card row.
                    int selectedItem =  mPaymentMethodsSpinner.getSelectedItemPosition();
                    ((IPartialPaymentPresenter)presenter).choosePaymentMethod(partialBillAmount.getText().toString(),
                            ((KeyValuePair)mPaymentMethodsSpinner.getAdapter().getItem(selectedItem)), selectedItem);
                } else {
                    ((IPartialPaymentPresenter)presenter).choosePaymentMethod(partialBillAmount.getText().toString(), null, 0);
                }

            }

            //Needed to catch if the amount exceeds data type long
            catch (NumberFormatException e) {
                showInfo(getString(R.string.key_over_limit_amount));
            }
    }

    /**
     * Called by the spinner listener when the placeholder row is selected, and by updatePayButton
     * when its checks fail.
     */
    void disablePayButton() {
        mButton.setEnabled( false );
    }

    @Override
    public void showCards( List<CreditCardsList> cardsList ) {
        // With two saved cards the list has four rows: the placeholder (value only, no key), the
        // two cards, and the add-card row.
        List<KeyValuePair> creditCards = new ArrayList<>();
        KeyValuePair card;

        card = new KeyValuePair();
        card.value = this.getString(R.string.key_credit_card_select_one );
        creditCards.add( card );

        for( CreditCardsList cardList : cardsList ) {
            card = new KeyValuePair();
            // The key holds the card's tokenizedPan. For the display text, " ***" plus '*' gives
            // four asterisks, so brand "B" with lastFour "1234" shows as "B ****1234". The label
            // carries brandUrl for the adapter.
            card.key = cardList.tokenizedPan;
            card.value = cardList.brand + " ***" + '*' + cardList.lastFour;
            card.label = cardList.brandUrl;
            creditCards.add(card);
        }

        card = new KeyValuePair();
        card.value = this.getString(R.string.key_credit_card_add_credit_card );
        // For the add-card row, the key and the value both hold the add-card string.
        card.key = this.getString(R.string.key_credit_card_add_credit_card );
        creditCards.add(card);

        // Set the adapter for Payment methods spinner here
        mPaymentMethodsSpinner.setVisibility( View.VISIBLE );
        CreditCardSpinnerAdapter creditCardSpinnerAdapter = new CreditCardSpinnerAdapter(getActivity(), R.layout.topup_spinner_item, creditCards );
        mPaymentMethodsSpinner.setAdapter( creditCardSpinnerAdapter );
        mPaymentMethodsSpinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected( AdapterView<?> adapterView, View view, int position, long l ) {
                // The placeholder row keeps the button off. Any other row, including add-card,
                // goes through updatePayButton, which also requires an amount.
                if( position == 0 ) {
                    disablePayButton();
                } else {
                    updatePayButton();
                }

            }

            @Override
            public void onNothingSelected( AdapterView<?> adapterView ) {

            }
        } );


    }

    /**
     * The dialog is shown with this fragment as its target, using request code 0, and it cannot be
     * dismissed by cancelling.
     */
    @Override
    public void showPaymentSuccess(SuccessModel successModel) {

        SuccessAnimationDialog successAnimationDialog = new SuccessAnimationDialog ();

        successAnimationDialog.setSuccessModel(successModel);
        successAnimationDialog.setTargetFragment(this, 0);
        successAnimationDialog.show(getActivity().getSupportFragmentManager(), SuccessAnimationDialog.class.getSimpleName());
        successAnimationDialog.setCancelable(false);
    }

    @Override
    public void initPresenter() {
        // The instance is stored in the inherited presenter field, which PayBill later casts to
        // IPartialPaymentPresenter.
        presenter = new PartialPaymentPresenter (getActivity(), this, billKey);
        presenter.setLoading(initialized);
    }

    /**
     * If the symbol is "$", text of just "$" becomes "" and disables the button, while "$0" is
     * still non-empty and enables it when a card row is selected.
     */
    void updatePayButton() {
        // Only the configured currency symbol is removed before the empty check.
        String amount = partialBillAmount.getText().toString().replace(CommonConfiguration.getInstance(getActivity()).getCurrencySymbol(), "");
        if( mPaymentMethodsSpinner.getSelectedItemPosition() > 0
                && !StringUtils.isNullOrEmpty(amount) ) {
            mButton.setEnabled( true );
        } else {
            disablePayButton();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_partial_payment, container, false);
        ButterKnife.bind(this, rootView);

        // Missing arguments leave billKey as an empty string rather than null.
        Bundle b = getArguments();

        if (b != null) {
            billKey = b.getString("partialPaymentBillKey");
        } else {
            billKey = "";
        }
        // This watcher is built with false. showAmount later adds a second MoneyTextWatcher, built
        // with true, alongside this one.
        partialBillAmount.addTextChangedListener ( new MoneyTextWatcher (partialBillAmount, getActivity(), false) );
        return rootView;
    }

    @Override
    public void showAmount( String amount, final String hint ) {

        partialBillAmount.addTextChangedListener(new MoneyTextWatcher(partialBillAmount, getActivity(), true) {
            // Holds the last text this watcher wrote. A change whose text equals it is skipped.
            String savedText = "";
            WeakReference<EditText> editTextWeakRef = new WeakReference<EditText>(partialBillAmount);
            CommonConfiguration config = CommonConfiguration.getInstance(getActivity());

            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);

                // Any text without a minus enables the button, whatever the spinner selection is.
                if(!editable.toString().contains("-")) {
                    mButton.setEnabled(true);
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                super.onTextChanged(charSequence, start, before, count);
                String currentString = charSequence.toString();

                if (!charSequence.toString().equals(savedText)) {
                    // The watcher is detached while it rewrites the text, so the setText below
                    // does not re-enter this method. It is attached again at the end.
                    editTextWeakRef.get().removeTextChangedListener(this);


                    String string = charSequence.toString();



                    String mask = "";
                    String smallCurrencyValidator = "";
                    String largeCurrencyValidation = "";
                    // A minus disables the button, and afterTextChanged turns it back on once the
                    // minus is gone.
                    if(currentString.contains("-")) {
                        mButton.setEnabled(false);
                    }

                    // A dot thousands separator means a comma decimal. Dots are dropped and a
                    // second comma is merged, so "1,23,4" becomes "1,234". Decimals are then cut
                    // to two, giving "1,23". A leading comma gets "0" plus the decimal separator
                    // in front.
                    if (".".equals(config.getThousandSeparator())) {
                        mask = string.replaceAll("\\.", "");
                        mask = mask.replaceAll(",([0-9]*),", ",$1");
                        largeCurrencyValidation = "([0-9.]*,[0-9]{2}).*";
                        smallCurrencyValidator = "^,";
                    }
                    else {
                        // Commas are dropped and ".." collapses to ".". For example, "1,234.567"
                        // becomes "1234.567", then "1234.56". A leading "." gets "0" plus the
                        // decimal separator in front.
                        mask = string.replaceAll(",", "");
                        mask = mask.replaceAll("\\.\\.", ".");
                        largeCurrencyValidation = "([0-9,]*\\.[0-9]{2}).*";
                        smallCurrencyValidator = "^\\.";
                    }

                    mask = mask.replaceAll(largeCurrencyValidation, "$1");
                    mask = mask.replaceAll(smallCurrencyValidator, "0" + config.getDecimalSeparator());

                    // Empty text, or text that already holds the symbol, is kept as is. Text that
                    // is part of the symbol, such as a partly deleted one, becomes the full
                    // symbol. Anything else gets the symbol prefixed, so "12.50" becomes symbol +
                    // "12.50".
                    if (mask.length() < 1 || mask.contains(config.getCurrencySymbol())){
                    }
                    else if(config.getCurrencySymbol().contains(mask)){
                        mask = config.getCurrencySymbol();
                    }
                    else{
                        mask = config.getCurrencySymbol() + mask;
                    }

                    // Removes digits typed before the symbol. With "$" as the symbol, "5$12"
                    // becomes "$12".
                    mask = mask.replaceAll("^\\d*", "");

                    savedText = mask;
                    editTextWeakRef.get().setText(mask);
                    // Puts the cursor after the rewritten text.
                    editTextWeakRef.get().setSelection(mask.length());
                    editTextWeakRef.get().addTextChangedListener(this);
                }

            }
        });

        // A minus anywhere replaces the whole amount with "0".
        if( amount.contains("-") ) {
            amount = String.valueOf(0);
        }

        partialBillAmount.setText ( amount );

        mFloatingTextLayout.setHint ( hint );
    }
}
