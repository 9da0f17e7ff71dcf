/*
 * Finds every view that YourLoansFragment marks with @BindView in the inflated loan layout and
 * stores it in the matching field. It throws if a required id is missing or has the wrong type.
 * The pay-now button is the only view that gets a click listener, which forwards taps to onClick.
 * unbind has an empty body.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class YourLoansFragment_ViewBinding implements Unbinder {
    public YourLoansFragment_ViewBinding(YourLoansFragment target, View source) {
        target.mLoanTitle = Utils.findRequiredViewAsType(source, R.id.tv_card_title, "field 'mLoanTitle'", MaTextView.class);
        target.mLoanName = Utils.findRequiredViewAsType(source, R.id.tv_loan_balance_name, "field 'mLoanName'", MaTextView.class);
        target.mDurationExpDate = Utils.findRequiredViewAsType(source, R.id.tv_duration_exp_date, "field 'mDurationExpDate'", MaTextView.class);
        target.mAdditionalDetails = Utils.findRequiredViewAsType(source, R.id.tv_additional_details, "field 'mAdditionalDetails'", MaTextView.class);
        target.mloanMembershipDetails = Utils.findRequiredViewAsType(source, R.id.tv_loan_membership, "field 'mloanMembershipDetails'", MaTextView.class);
        // One lookup yields both the button field and its click source, so the description names
        // both for the failure message.
        View view = Utils.findRequiredView(source, R.id.loan_pay_now_button, "field 'mLoanPayNowButton' and method 'onClick'");
        target.mLoanPayNowButton = Utils.castView(view, R.id.loan_pay_now_button, "field 'mLoanPayNowButton'", MaButton.class);
        // The debouncing listener filters out repeated taps in quick succession, so a fast double
        // tap calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        target.mCostLabel = Utils.findRequiredViewAsType(source, R.id.tv_cost_label, "field 'mCostLabel'", MaTextView.class);
        target.mCostValue = Utils.findRequiredViewAsType(source, R.id.tv_cost_value, "field 'mCostValue'", MaTextView.class);
        // The card is bound as a plain View, so no cast or type check is applied to it.
        target.mMyLoanCard = Utils.findRequiredView(source, R.id.my_loan_card_view, "field 'mMyLoanCard'");
        target.memberShipLogo = Utils.findRequiredViewAsType(source, R.id.loan_check_logo, "field 'memberShipLogo'", ImageView.class);
        target.mLoanDetailsContainer = Utils.findRequiredViewAsType(source, R.id.loan_details_container, "field 'mLoanDetailsContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
    }
}
