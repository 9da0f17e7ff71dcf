/*
 * Wires a GiftPaymentFragment to its layout: nine views go into the fragment's fields, and four
 * views get click listeners calling textChanged, cancel, accessContact and submitRegistration. The
 * clicked views and the target are kept so that unbind can null every field and detach every
 * listener, which stops released views from calling into the fragment. Each lookup is required, so
 * a missing id or a view of the wrong type throws during construction.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaEditText;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class GiftPaymentFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, and unbind uses that to return early on a second call.
     */
    private GiftPaymentFragment target;

    /**
     * Held only so unbind can remove the click listener set on this view.
     */
    private View viewLineToRecharge;

    private View viewSecondaryButton;

    private View viewContact;

    private View viewActionOne;

    public GiftPaymentFragment_ViewBinding(final GiftPaymentFragment target, View source) {
        this.target = target;
        // A tap on the line field calls textChanged, which arms the watcher that clears a picked
        // line.
        View view = Utils.findRequiredView(source, R.id.line_to_recharge, "field 'mLineToRecharge' and method 'textChanged'");
        target.mLineToRecharge = Utils.castView(view, R.id.line_to_recharge, "field 'mLineToRecharge'", MaEditText.class);
        viewLineToRecharge = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.textChanged();
            }
        });
        target.giftPaymentSummary = Utils.findRequiredViewAsType(source, R.id.gift_payment_summary, "field 'giftPaymentSummary'", MaTextView.class);
        target.mPaymentAmount = Utils.findRequiredViewAsType(source, R.id.gift_payment_amount, "field 'mPaymentAmount'", MaEditText.class);
        target.mPaymentMethodText = Utils.findRequiredViewAsType(source, R.id.gift_payment_method_title, "field 'mPaymentMethodText'", MaTextView.class);
        target.mPaymentMethod = Utils.findRequiredViewAsType(source, R.id.gift_payment_method, "field 'mPaymentMethod'", MaEditText.class);
        target.giftPaymentExplanationTitle = Utils.findRequiredViewAsType(source, R.id.gift_payment_explanation_title, "field 'giftPaymentExplanationTitle'", MaTextView.class);
        target.giftPaymentExplanation = Utils.findRequiredViewAsType(source, R.id.gift_payment_explanation, "field 'giftPaymentExplanation'", MaTextView.class);
        view = Utils.findRequiredView(source, R.id.btnActionTwo, "field 'secondaryButton' and method 'cancel'");
        target.secondaryButton = Utils.castView(view, R.id.btnActionTwo, "field 'secondaryButton'", MaButton.class);
        viewSecondaryButton = view;
        // Every click here goes through a debouncing listener, so rapid repeated taps collapse
        // into one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.cancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.contact, "field 'mContact' and method 'accessContact'");
        target.mContact = Utils.castView(view, R.id.contact, "field 'mContact'", ImageView.class);
        viewContact = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.accessContact();
            }
        });
        // btnActionOne only gets a click handler; no target field keeps a reference to it.
        view = Utils.findRequiredView(source, R.id.btnActionOne, "method 'submitRegistration'");
        viewActionOne = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.submitRegistration();
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local before the field is nulled so the rest of unbind can still reach the
        // fragment.
        GiftPaymentFragment target = this.target;
        if (target == null) return;
        this.target = null;

        target.mLineToRecharge = null;
        target.giftPaymentSummary = null;
        target.mPaymentAmount = null;
        target.mPaymentMethodText = null;
        target.mPaymentMethod = null;
        target.giftPaymentExplanationTitle = null;
        target.giftPaymentExplanation = null;
        target.secondaryButton = null;
        target.mContact = null;

        // Listeners are removed before the references are dropped, since the views may outlive
        // this binding.
        viewLineToRecharge.setOnClickListener(null);
        viewLineToRecharge = null;
        viewSecondaryButton.setOnClickListener(null);
        viewSecondaryButton = null;
        viewContact.setOnClickListener(null);
        viewContact = null;
        viewActionOne.setOnClickListener(null);
        viewActionOne = null;
    }
}
