/*
 * Lets the user report a payment by picking a payment method and a date from two spinners and
 * typing an amount. showConfig fills both spinners from the presenter's model; each spinner puts a
 * placeholder label at position 0. The submit button is disabled when that placeholder is
 * selected, when the amount is empty or when it parses to zero or less. A click strips the
 * currency symbol and calls submitPayment with true. confirmPayment's dialog calls it again with
 * false when accepted, and the success dialog leads to postSuccessNavigation. Amounts are parsed
 * with a static DecimalFormat built from the configured separators.
 */
package com.teldenex.unified.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.KeyValuePair;
import com.teldenex.unified.ui.adapters.SpinnerAdapter;
import com.teldenex.unified.ui.configuration.common.CommonConfiguration;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaEditText;
import com.teldenex.unified.ui.dialogs.CustomDialogFragment;
import com.teldenex.unified.ui.interfaces.IButtonsController;
import com.teldenex.unified.ui.presenters.InformPaymentPresenter;
import com.teldenex.unified.ui.viewmodel.InformPaymentModel;
import com.teldenex.unified.ui.viewmodel.PaymentModeItem;
import com.teldenex.unified.utils.StringUtils;
import com.teldenex.unified.validators.MoneyTextWatcher;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view and as the button controller that the input checks call.
 */
public class InformPaymentFragment extends BaseFragment implements InformPaymentPresenter.IInformPaymentView, IButtonsController {
    /**
     * Shared by all instances and built once by initDecimalFormat, so the separators read from the
     * first Activity's configuration stay in effect.
     */
    static DecimalFormat decimalFormat;
    @BindView(R.id.date_spinner)
    Spinner mDateSpinner;
    @BindView(R.id.payment_method_spinner)
    Spinner mPaymentMethodSpinner;
    @BindView(R.id.amount_edittext)
    MaEditText amountEditText;
    @BindView(R.id.inform_payment)
    MaButton mInformPayment;
    @BindView(R.id.inform_layout)
    LinearLayout mInformPaymentLayout;
    private Activity activity;
    /**
     * Index-aligned with spinner positions: index 0 is the placeholder, whose key is null.
     */
    List<KeyValuePair> paymentMethodItems;
    List<KeyValuePair> dateItems;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The fragment inflates its own layout and ignores the view the superclass returns.
        rootView = inflater.inflate(R.layout.fragment_inform_payment, container, false);
        ButterKnife.bind(this, rootView);

        // Hidden until showConfig receives a non-null model.
        mInformPayment.setVisibility(View.GONE);
        // The activity is kept for parseAmount in the amount watcher.
        activity = getActivity();
        // The populate methods append to these lists, which are created fresh with each new view.
        paymentMethodItems = new ArrayList<>();
        dateItems = new ArrayList<>();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume the button starts disabled; a spinner selection or an amount change re-runs
        // the check.
        onInputInvalid();

    }

    /**
     * Turns the submit button off. onInputValid turns it on only when every input is filled.
     */
    @Override
    public void onInputInvalid() {
        mInformPayment.setEnabled(false);
    }

    @OnClick(R.id.inform_payment)
    public void informPayment() {
        // An enabled button means both spinners are past the placeholder, so these positions index
        // real entries.
        KeyValuePair keyValuePair = paymentMethodItems.get(mPaymentMethodSpinner.getSelectedItemPosition());
        PaymentModeItem paymentOption = new PaymentModeItem();
        paymentOption.setKey(keyValuePair.key);
        paymentOption.setName(keyValuePair.value);
        String selectedDate = dateItems.get(mDateSpinner.getSelectedItemPosition()).value;
        // The currency symbol is stripped but the amount is passed on as text; true marks the
        // first submission, and the confirm dialog later passes false.
        String amount = amountEditText.getText().toString().replace(CommonConfiguration.getInstance(getContext()).getCurrencySymbol(), "");
        ((InformPaymentPresenter)presenter).submitPayment(paymentOption, selectedDate, amount, true);
    }

    private void populateDateSpinner(String startDate, String endDate) {
        // The model's title and note are used as the start and end of the date range; nothing is
        // added when the range is null or empty or the fragment is detached.
        List<String> dateRange = ((InformPaymentPresenter) presenter).getDateRange(startDate, endDate);
        if(null != dateRange && !dateRange.isEmpty() && getActivity() != null) {
            // The placeholder's value is the date label, and its key stays null.
            KeyValuePair place = new KeyValuePair();
            place.value = getString(R.string.inform_payment_date_label);
            dateItems.add(place);
            for(String dateItem : dateRange) {
                KeyValuePair item = new KeyValuePair();
                item.key = dateItem;
                item.value = dateItem;
                dateItems.add(item);
            }
            SpinnerAdapter dateSpinnerAdapter = new SpinnerAdapter(getActivity(), R.layout.topup_spinner_item, dateItems);
            mDateSpinner.setAdapter(dateSpinnerAdapter);

            mDateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected( AdapterView<?> parent, View view, int position, long id ) {
                    // Position 0 disables the button; any other position runs the full check,
                    // which also looks at the other spinner and the amount.
                    if(position == 0){
                        onInputInvalid();
                    } else {
                        onInputValid();
                    }
                }

                @Override
                public void onNothingSelected( AdapterView<?> parent ) { }
            });
        }
    }

    private void populatePaymentMethodSpinner(List<PaymentModeItem> paymentOptions) {

        // A null or empty list leaves the spinner without an adapter, so its selection stays below
        // 1 and onInputValid keeps the button off.
        if ( null != paymentOptions && !paymentOptions.isEmpty()) {
            KeyValuePair place = new KeyValuePair();
            place.value = getString(R.string.key_reportpayment_location);
            paymentMethodItems.add(place);
            for(PaymentModeItem paymentOption : paymentOptions) {
                KeyValuePair item = new KeyValuePair();
                item.key = paymentOption.getKey();
                item.value = paymentOption.getName();
                paymentMethodItems.add(item);
            }
            SpinnerAdapter accountsSpinnerAdapter = new SpinnerAdapter(getActivity(), R.layout.topup_spinner_item, paymentMethodItems);
            mPaymentMethodSpinner.setAdapter(accountsSpinnerAdapter);

            mPaymentMethodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected( AdapterView<?> parent, View view, int position, long id ) {

                    if(position == 0){
                        onInputInvalid();
                    } else {
                        onInputValid();
                    }
                }

                @Override
                public void onNothingSelected( AdapterView<?> parent ) {
                }
            });
        }
    }

    @Override
    public void onInputValid() {
        // Only a non-empty check on the amount here. The amount watcher in initPresenter also keeps
        // the button off for values of zero or less.
        if( mDateSpinner.getSelectedItemPosition() <= 0  || mPaymentMethodSpinner.getSelectedItemPosition() <= 0 || StringUtils.isNullOrEmpty(amountEditText.getText().toString())) {
            onInputInvalid();
        }  else {
            // Reached only when both spinners are past position 0 and the amount text is not
            // empty.
            mInformPayment.setEnabled(true);
        }
    }

    @Override
    public void initPresenter() {

        presenter = new InformPaymentPresenter(getActivity(), this);
        // The loading state follows the superclass's initialized flag.
        presenter.setLoading(initialized);

        // The money formatter is added before the check watcher, so the check sees text that is
        // already formatted.
        amountEditText.addTextChangedListener(new MoneyTextWatcher(amountEditText, getActivity(), false));
        amountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: "12.50" after stripping parses to 12.5 and runs the full check, while
                // "0.00" parses to 0 and disables the button. A ParseException is only printed, so
                // the button keeps its previous state.
                if(!StringUtils.isNullOrEmpty(amountEditText.getText().toString())) {
                    try {
                       double number = parseAmount(activity, amountEditText.getText().toString().replace(CommonConfiguration.getInstance(getContext()).getCurrencySymbol(), ""));
                        if(number <= 0) {
                            onInputInvalid();
                        } else {
                            onInputValid();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    onInputInvalid();
                }
            }
        });
    }

    @Override
    public void showSuccessDialog(String response) {
        // The dismiss listener and an OK result (resultCode -1) both call postSuccessNavigation.
        CustomDialogFragment customiseLimitDialog = new CustomDialogFragment();
        Bundle parameters = new Bundle();
        parameters.putInt("requesttag", 0);
        parameters.putInt("titleid", R.string.inform_payment_success_title);
        parameters.putString("messageText" , response);
        parameters.putInt("button1id", R.string.ok);
        customiseLimitDialog.setArguments(parameters);
        customiseLimitDialog.setDismissListener(new CustomDialogFragment.CustomDialogDismissListener() {
            @Override
            public void onDismiss() {

                ((InformPaymentPresenter) presenter).postSuccessNavigation();
            }
        });
        customiseLimitDialog.setListener(new CustomDialogFragment.CustomDialogFragmentListener()
        {
            @Override
            public void onResult(int requestCode, int resultCode) {

                if( resultCode == -1 ){
                    ((InformPaymentPresenter)presenter).postSuccessNavigation();
                }
            }
        });

        // Shown in the parent's fragment manager, while the confirm dialog uses the child manager.
        customiseLimitDialog.show(getFragmentManager(), "Success Payment ");
    }

    @Override
    public void showConfig(InformPaymentModel model) {
        if(model != null ) {
            mInformPayment.setVisibility(View.VISIBLE);
            populatePaymentMethodSpinner(model.getPaymentModes());
            populateDateSpinner(model.getTitle(), model.getNote());
        } else {
            showDefaultError();
        }
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void confirmPayment(PaymentModeItem paymentOption, String selectedDate, String amount) {
        CustomDialogFragment customiseLimitDialog = new CustomDialogFragment();
        Bundle parameters = new Bundle();
        parameters.putInt("requesttag", 0);
        parameters.putInt("titleid", R.string.inform_payment_confirmation_title);
        // Format arguments in order: date, amount with the currency symbol prefixed, then the
        // method name.
        parameters.putString("messageText" , String.format(getString(R.string.inform_payment_confirmation_text),selectedDate, getString(R.string.key_currency_symbol)+amount, paymentOption.getName() ));
        parameters.putInt("button1id", R.string.key_accept);
        parameters.putInt("button3id", R.string.key_cancel);
        customiseLimitDialog.setArguments(parameters);
        customiseLimitDialog.setListener(new CustomDialogFragment.CustomDialogFragmentListener() {

            @Override
            public void onResult(int requestCode, int resultCode) {

                // Accept resubmits with false; the dialog is dismissed on any result, including
                // cancel.
                if( resultCode == -1 ){
                    ((InformPaymentPresenter)presenter).submitPayment(paymentOption, selectedDate, amount, false);
                }

                customiseLimitDialog.dismiss();
            }
        });

        customiseLimitDialog.show(getChildFragmentManager(), "Confirm Payment ");
    }

    /**
     * Built at most once, because synchronized plus the null check stop it from being rebuilt. A
     * null or empty separator defaults to '.' for decimals and ',' for grouping; otherwise only
     * the first character is used. With decimal "," and thousand ".", "1.234,56" parses to
     * 1234.56.
     */
    public static synchronized void initDecimalFormat(Activity activity) {
        if (null != decimalFormat) {
            return;
        }

        decimalFormat = new DecimalFormat();
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();

        CommonConfiguration commonConfiguration = CommonConfiguration.getInstance(activity);
        if (null == commonConfiguration.getDecimalSeparator() || commonConfiguration.getDecimalSeparator().length() <= 0) {
            dfs.setDecimalSeparator('.');
        } else {
            dfs.setDecimalSeparator(commonConfiguration.getDecimalSeparator().charAt(0));
        }

        if (null == commonConfiguration.getThousandSeparator() || commonConfiguration.getThousandSeparator().length() <= 0) {
            dfs.setGroupingSeparator(',');
        } else {
            dfs.setGroupingSeparator(commonConfiguration.getThousandSeparator().charAt(0));
        }

        decimalFormat.setDecimalFormatSymbols(dfs);
        decimalFormat.setMaximumFractionDigits(2);
        decimalFormat.setMinimumFractionDigits(2);
    }

    /**
     * Parses with the shared format; the result is the number found at the start of the text, and
     * ParseException is thrown when there is none.
     */
    public static double parseAmount(Activity activity, String amount ) throws ParseException {
        initDecimalFormat(activity);
        return decimalFormat.parse(amount).doubleValue();
    }
}
