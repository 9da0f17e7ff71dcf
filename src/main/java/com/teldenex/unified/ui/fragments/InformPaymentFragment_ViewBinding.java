/*
 * Binds InformPaymentFragment's view fields to layout views by id; a missing or wrongly typed view
 * throws at bind time. It sends submit-button clicks to informPayment through a debouncing
 * listener, so rapid repeat taps do not submit twice.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaEditText;

public class InformPaymentFragment_ViewBinding  implements Unbinder {
    public InformPaymentFragment_ViewBinding(InformPaymentFragment model, View view) {

        model.mDateSpinner = Utils.findRequiredViewAsType(view, R.id.date_spinner, "field 'mDateSpinner'", Spinner.class);
        model.mPaymentMethodSpinner = Utils.findRequiredViewAsType(view, R.id.payment_method_spinner, "field 'mPaymentMethodSpinner'", Spinner.class);
        model.amountEditText = Utils.findRequiredViewAsType(view, R.id.amount_edittext, "field 'amountEditText'", MaEditText.class);
        View informPayment = Utils.findRequiredView(view, R.id.inform_payment, "field 'mInformPayment' and method 'informPayment'");
        model.mInformPayment = Utils.castView(informPayment, R.id.inform_payment, "field 'mInformPayment'", MaButton.class);
        // A DebouncingOnClickListener ignores repeat clicks that arrive in quick succession.
        informPayment.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                model.informPayment();
            }
        });
        model.mInformPaymentLayout = Utils.findRequiredViewAsType(view, R.id.inform_layout, "field 'mInformPaymentLayout'", LinearLayout.class);
    }

    /**
     * Does nothing, so the bound fields and the click listener stay in place after unbind.
     */
    @Override
    public void unbind() {
    }
}
