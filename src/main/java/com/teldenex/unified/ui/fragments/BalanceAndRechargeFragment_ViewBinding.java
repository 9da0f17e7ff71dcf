/*
 * Connects BalanceAndRechargeFragment to its layout. It assigns two buttons and a title text to
 * the fragment's fields. It also sets debounced click listeners, so the first button calls
 * submitBalanceSMS and the second calls submitCustomTopUp.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class BalanceAndRechargeFragment_ViewBinding implements Unbinder {
    public BalanceAndRechargeFragment_ViewBinding(final BalanceAndRechargeFragment target, View source) {
        // The view is found once and used twice: as the field, after a type-checked cast, and as
        // the click target. The message names both uses, so a missing id reports each.
        View balanceItem1 = Utils.findRequiredView(source, R.id.btn_balance_item1, "field 'mButtonBalance1' and method 'submitBalanceSMS'");
        target.mButtonBalance1 = Utils.castView(balanceItem1, R.id.btn_balance_item1, "field 'mButtonBalance1'", MaButton.class);
        balanceItem1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.submitBalanceSMS();
            }
        });
        View balanceItem2 = Utils.findRequiredView(source, R.id.btn_balance_item2, "field 'mButtonBalance2' and method 'submitCustomTopUp'");
        target.mButtonBalance2 = Utils.castView(balanceItem2, R.id.btn_balance_item2, "field 'mButtonBalance2'", MaButton.class);
        balanceItem2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.submitCustomTopUp();
            }
        });
        // Only a field binding, because the title has no click handler.
        target.mTextViewBalance1 = Utils.findRequiredViewAsType(source, R.id.tv_balance_title1, "field 'mTextViewBalance1'", MaTextView.class);
    }

    @Override
    public void unbind() {
    }
}
