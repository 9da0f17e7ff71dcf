/*
 * Looks up the top-up screen's views in the inflated layout, stores each one in a field of the
 * target fragment, and wires click handling for three views. Every lookup is required, so a
 * missing view id or a view of the wrong class stops binding with an error that quotes the
 * description string. The fragment's fields can only be used after the constructor has run, and
 * the listeners call straight into the target fragment's methods.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaEditText;
import com.stripe.android.view.CardInputWidget;

public class TopUpFragment_ViewBinding implements Unbinder {
    public TopUpFragment_ViewBinding(final TopUpFragment target, View source) {
        target.mTopupMethod = Utils.findRequiredViewAsType(source, R.id.s_topup_spinner, "field 'mTopupMethod'", Spinner.class);
        target.mAmountMethod = Utils.findRequiredViewAsType(source, R.id.amount_method_spinner, "field 'mAmountMethod'", Spinner.class);
        target.voucherLayout = Utils.findRequiredViewAsType(source, R.id.voucherLayout, "field 'voucherLayout'", LinearLayout.class);
        // Found as a plain view first because the same view both fills a field and receives a
        // click listener; castView then checks that it is a MaEditText.
        View view = Utils.findRequiredView(source, R.id.lineEditText, "field 'lineEditText' and method 'textChange'");
        target.lineEditText = Utils.castView(view, R.id.lineEditText, "field 'lineEditText'", MaEditText.class);
        // A click on the edit text, not a text change, is what calls textChange; the debouncing
        // listener drops a click that arrives right after another one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.textChange();
            }
        });
        // The variable is reused for the contact icon, which follows the same find, cast and
        // listen pattern.
        view = Utils.findRequiredView(source, R.id.contact, "field 'mContact' and method 'accessContact'");
        target.mContact = Utils.castView(view, R.id.contact, "field 'mContact'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.accessContact();
            }
        });
        target.mCreditCardLayout = Utils.findRequiredViewAsType(source, R.id.creditCardLayout, "field 'mCreditCardLayout'", LinearLayout.class);
        target.mTopUpAmount = Utils.findRequiredViewAsType(source, R.id.creditAmount, "field 'mTopUpAmount'", MaEditText.class);
        target.storedLayout = Utils.findRequiredViewAsType(source, R.id.storedCreditCardLayout, "field 'storedLayout'", LinearLayout.class);
        target.mCardInputWidget = Utils.findRequiredViewAsType(source, R.id.card_input_widget, "field 'mCardInputWidget'", CardInputWidget.class);
        target.mOptionalMessageLayout = Utils.findRequiredViewAsType(source, R.id.optional_message_layout, "field 'mOptionalMessageLayout'", LinearLayout.class);
        target.mOptionalMessage = Utils.findRequiredViewAsType(source, R.id.optional_message, "field 'mOptionalMessage'", MaEditText.class);
        target.amountLayout = Utils.findRequiredViewAsType(source, R.id.amountLayout, "field 'amountLayout'", LinearLayout.class);
        target.mPaymentMethodsSpinner = Utils.findRequiredViewAsType(source, R.id.payment_method_spinner, "field 'mPaymentMethodsSpinner'", Spinner.class);
        target.selectAmountLayout = Utils.findRequiredViewAsType(source, R.id.selectAmountLayout, "field 'selectAmountLayout'", LinearLayout.class);
        // The top-up button gets no field; it is looked up only to attach the click that calls
        // topupButton.
        Utils.findRequiredView(source, R.id.topup_button, "method 'topupButton'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.topupButton();
            }
        });
    }
    
    @Override
    public void unbind() {
    }
}
