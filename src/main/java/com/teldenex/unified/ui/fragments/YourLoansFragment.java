/*
 * Renders one LoanDetailsModel through showLoanDetails. That covers a title; optional footer,
 * reference and status lines; a membership logo tinted by level; a message line; and a card that
 * lists the loan's items. Each call first empties the item container, so a new loan replaces the
 * earlier card rather than adding to it. The pay-now button starts hidden, and a tap asks the
 * presenter built in initPresenter to navigate to top-up. Every non-null loan also logs an
 * analytics event.
 */
package com.teldenex.unified.ui.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.presenters.IYourLoansPresenter;
import com.teldenex.unified.ui.presenters.YourLoansPresenter;
import com.teldenex.unified.ui.viewmodel.Item;
import com.teldenex.unified.ui.viewmodel.LoanDetailsModel;

public class YourLoansFragment extends BaseFragment implements YourLoansPresenter.IYourLoansView {

    @BindView(R.id.tv_loan_balance_name)
    MaTextView mLoanName;

    @BindView(R.id.tv_duration_exp_date)
    MaTextView mDurationExpDate;

    @BindView(R.id.tv_additional_details)
    MaTextView mAdditionalDetails;

    @BindView(R.id.tv_loan_membership)
    MaTextView mloanMembershipDetails;

    @BindView(R.id.loan_pay_now_button)
    MaButton mLoanPayNowButton;

    @BindView(R.id.tv_cost_label)
    MaTextView mCostLabel;

    @BindView(R.id.tv_cost_value)
    MaTextView mCostValue;

    @BindView(R.id.tv_card_title)
    MaTextView mLoanTitle;

    @BindView(R.id.my_loan_card_view)
    View mMyLoanCard;

    @BindView(R.id.loan_check_logo)
    ImageView memberShipLogo;

    @BindView(R.id.loan_details_container)
    LinearLayout mLoanDetailsContainer;


    public void showLoanDetails(LoanDetailsModel loan) {
        // Clearing runs even for a null loan. The container is then left empty, but its visibility
        // stays as it was.
        mLoanDetailsContainer.removeAllViews();
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // A null loan hides only the title and returns, so every other view keeps what the
        // previous loan set.
        if (loan != null) {
            mLoanTitle.setText(loan.getTitle());
            mLoanTitle.setVisibility(View.VISIBLE);
        } else {
            mLoanTitle.setVisibility(View.GONE);
            return;
        }
        // The card becomes visible when any of footer, reference or status is present. Footer and
        // reference views are shown again when a later loan has them.
        if (loan.getFooter() != null) {
            mDurationExpDate.setText(loan.getFooter());
            mDurationExpDate.setVisibility(View.VISIBLE);
            mMyLoanCard.setVisibility(View.VISIBLE);
        } else {
            mDurationExpDate.setVisibility(View.GONE);
        }

        if (loan.getReference() != null) {
            mAdditionalDetails.setText(loan.getReference());
            mAdditionalDetails.setVisibility(View.VISIBLE);
            mMyLoanCard.setVisibility(View.VISIBLE);
        } else {
            mAdditionalDetails.setVisibility(View.GONE);
        }
        // Unlike footer and reference, a missing status leaves the previous status text and
        // visibility in place.
        if (loan.getStatus() != null) {
            mLoanName.setText(loan.getStatus());
            mLoanName.setVisibility(View.VISIBLE);
            mMyLoanCard.setVisibility(View.VISIBLE);
        }
        // The level picks one of seven tint colors for the logo, and any other value hides it. A
        // null level throws a NullPointerException here, because a switch on an enum dereferences
        // its value.
        switch (loan.getMembershipName()) {
            case LEVEL_1:
                memberShipLogo.setVisibility(View.VISIBLE);
                memberShipLogo.setColorFilter(ContextCompat.getColor(getActivity(), R.color.loan_membership_level_1));
                break;

            case LEVEL_2:
                memberShipLogo.setVisibility(View.VISIBLE);
                memberShipLogo.setColorFilter(ContextCompat.getColor(getActivity(), R.color.loan_membership_level_2));
                break;

            case LEVEL_3:
                memberShipLogo.setVisibility(View.VISIBLE);
                memberShipLogo.setColorFilter(ContextCompat.getColor(getActivity(), R.color.loan_membership_level_3));
                break;

            case LEVEL_4:
                memberShipLogo.setVisibility(View.VISIBLE);
                memberShipLogo.setColorFilter(ContextCompat.getColor(getActivity(), R.color.loan_membership_level_4));
                break;

            case LEVEL_5:
                memberShipLogo.setVisibility(View.VISIBLE);
                memberShipLogo.setColorFilter(ContextCompat.getColor(getActivity(), R.color.loan_membership_level_5));
                break;

            case LEVEL_6:
                memberShipLogo.setVisibility(View.VISIBLE);
                memberShipLogo.setColorFilter(ContextCompat.getColor(getActivity(), R.color.loan_membership_level_6));
                break;

            case LEVEL_7:
                memberShipLogo.setVisibility(View.VISIBLE);
                memberShipLogo.setColorFilter(ContextCompat.getColor(getActivity(), R.color.loan_membership_level_7));
                break;

            default:
                memberShipLogo.setVisibility(View.GONE);
                break;

        }
        // The text is set even when getErrorMessage returns null, and TextView shows null as
        // empty, so a loan with no message clears this line.
        mloanMembershipDetails.setText(loan.getErrorMessage());
        // A new wrapper is inflated on each call with no parent, so the layout attributes on its
        // root are ignored and addView supplies default layout params.
        View cardParent = inflater.inflate(R.layout.loan_details_card_wrapper, null);
        // The wrapper is added only for a non-empty item list. Otherwise the whole details
        // container is hidden.
        if (loan.getItems() != null && loan.getItems().size() > 0) {
            for (Item item : loan.getItems()) {
                // Each row shows the item's label as its title, its code as its date and its name
                // as its value.
                View v = inflater.inflate(R.layout.loan_history_item, null);
                ((MaTextView) v.findViewById(R.id.tv_additional_details_title)).setText(item.getLabel());
                ((MaTextView) v.findViewById(R.id.tv_additional_details_date)).setText(item.getCode());
                ((MaTextView) v.findViewById(R.id.tv_additional_details_value)).setText(item.getName());

                // Negative amounts are shown in red
                if (item.getName().contains("-")) {
                    ((MaTextView) v.findViewById(R.id.tv_additional_details_value)).setTextColor(ContextCompat.getColor(getActivity(), R.color.dark_red));
                    ((MaTextView) v.findViewById(R.id.tv_additional_details_title)).setTextColor(ContextCompat.getColor(getActivity(), R.color.dark_red));
                }

                ((MaTextView) v.findViewById(R.id.tv_additional_details_date)).setTextColor(ContextCompat.getColor(getActivity(), R.color.light_gray));

                // A label of exactly 0 or 1, case ignored, restyles the label and value views: 0
                // makes them black and bold, and 1 gives them the active text color. Because this
                // runs after the red tint, such rows lose the red on their value text.
                if (item.getLabel() != null && item.getLabel().equalsIgnoreCase("0")) {
                    ((MaTextView) v.findViewById(R.id.tv_additional_details_label)).setTextColor(ContextCompat.getColor(getContext().getApplicationContext(), R.color.black));
                    ((MaTextView) v.findViewById(R.id.tv_additional_details_value)).setTextColor(ContextCompat.getColor(getContext().getApplicationContext(), R.color.black));
                    ((MaTextView) v.findViewById(R.id.tv_additional_details_label)).setTypeface(null, Typeface.BOLD);
                    ((MaTextView) v.findViewById(R.id.tv_additional_details_value)).setTypeface(null, Typeface.BOLD);
                } else if (item.getLabel() != null && item.getLabel().equalsIgnoreCase("1")) {
                    ((MaTextView) v.findViewById(R.id.tv_additional_details_label))
                            .setTextColor(ContextCompat.getColor(getContext().getApplicationContext(), R.color.active_text_color));
                    ((MaTextView) v.findViewById(R.id.tv_additional_details_value))
                            .setTextColor(ContextCompat.getColor(getContext().getApplicationContext(), R.color.active_text_color));
                }

                ((LinearLayout) cardParent.findViewById(R.id.additional_fields_container)).addView(v);
            }
            // The wrapper is added only after every row is in it, so each call adds exactly one
            // card.
            mLoanDetailsContainer.addView(cardParent);
            mLoanDetailsContainer.setVisibility(View.VISIBLE);
        } else {
            mLoanDetailsContainer.setVisibility(View.GONE);
        }

        // The event fires for every non-null loan, including loans with no items.
        LocalyticsEvents.getInstance().trackConfiguredEvent("YourLoansFragment", getContext(), null);
    }


    @Override
    public void initPresenter() {
        presenter = new YourLoansPresenter(getActivity(), this);
        // initialized comes from BaseFragment and is passed straight through as the loading state.
        presenter.setLoading(initialized);
    }


    @OnClick(R.id.loan_pay_now_button)
    void onClick() {
        ((IYourLoansPresenter) presenter).navigateToTopUp();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_your_loans, container, false);
        ButterKnife.bind(this, rootView);
        // The pay-now button starts hidden, and this class does not show it again.
        mLoanPayNowButton.setVisibility(View.GONE);
        return rootView;
    }

    /**
     * Gives other code access to the logo view outside showLoanDetails.
     */
    public ImageView getMembershipLogo() {
        return memberShipLogo;
    }
}
