/*
 * Builds the home loan card view. load() inflates the card layout into this view and sets the
 * title from LoanCardData. It then shows or hides the horizontal divider by membership type and
 * appends one LoanItemView for the single LoanCardItem returned by getBalances(). LoanItemView
 * inflates its own row layout and fills five text views from line items one to five, hiding each
 * one whose value is empty. The card's mData must be a LoanCardData before load() runs, or the
 * cast at its start throws.
 */
package com.teldenex.unified.ui.widgets.Loan;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.widgets.BaseCard;
import com.teldenex.unified.ui.widgets.BaseCardData;

public class LoanCard extends BaseCard {

    public LoanCard(Context context) {
        super(context);
    }

    public LoanCard(Context context, BaseCardData data) {
        super(context, data);
    }

    @Override
    public void load() {

        final LoanCardData mData = (LoanCardData) this.mData;

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflation must come before the findViewById calls below, because the title, container
        // and divider exist only in the inflated layout, which is attached inside this card.
        inflater.inflate(R.layout.card_home_loan, this);
        super.load();

        TextView tvTitle = (MaTextView) findViewById(R.id.tv_card_title);
        LinearLayout listItemContainer = (LinearLayout) findViewById(R.id.list_item_container);
        View horizontalDivider = findViewById(R.id.horizontal_divider);

        tvTitle.setText(mData.getCardTitle());
        LoanCardItem cardItem = mData.getBalances();

        // Only the exact string NEW_MEMBER hides the divider; null, any other value or a different
        // case such as new_member keeps it visible. The null check comes first so equals is never
        // called on null.
        if (((LoanCardData) this.mData).getMemberShipType() != null
                && ((LoanCardData) this.mData).getMemberShipType().equals("NEW_MEMBER")) {
            horizontalDivider.setVisibility(View.GONE);
        } else {
            horizontalDivider.setVisibility(View.VISIBLE);
        }

        // A null balances object leaves the container empty, so the card shows only its title and
        // divider.
        if (cardItem != null) {
            listItemContainer.addView(new LoanItemView(getContext(), cardItem));
        }
    }

    public class LoanItemView extends LinearLayout {

        /**
         * Set by the two-argument constructor before load() reads it; the one-argument constructor
         * leaves it null and never calls load().
         */
        LoanCardItem mBalance;

        public LoanItemView(Context context) {
            super(context);
        }

        public LoanItemView(Context context, LoanCardItem balance) {
            this(context);
            this.mBalance = balance;

            load();
        }

        private void load() {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            inflater.inflate(R.layout.loan_card_item, this);

            TextView accountNumber = (MaTextView) findViewById(R.id.tv_line_item1);
            TextView currentBalance = (MaTextView) findViewById(R.id.tv_line_item2);
            TextView payoffAmount = (MaTextView) findViewById(R.id.tv_line_item3);
            TextView creditLimit = (MaTextView) findViewById(R.id.tv_line_item4);
            TextView dueDate = (MaTextView) findViewById(R.id.tv_line_item5);

            // TextUtils.isEmpty is true for both null and the empty string, so for example a null
            // line item 3 hides the payoff row. GONE removes the row's space rather than leaving a
            // blank line, and the same rule repeats for items 1 to 5. Items 6 to 10 of
            // LoanCardItem are not shown here.
            if (!TextUtils.isEmpty(mBalance.getLineItem1())) {
                accountNumber.setText(mBalance.getLineItem1());
            } else {
                accountNumber.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mBalance.getLineItem2())) {
                currentBalance.setText(mBalance.getLineItem2());
            } else {
                currentBalance.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mBalance.getLineItem3())) {
                payoffAmount.setText(mBalance.getLineItem3());
            } else {
                payoffAmount.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mBalance.getLineItem4())) {
                creditLimit.setText(mBalance.getLineItem4());
            } else {
                creditLimit.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mBalance.getLineItem5())) {
                dueDate.setText(mBalance.getLineItem5());
            } else {
                dueDate.setVisibility(View.GONE);
            }
        }
    }
}
