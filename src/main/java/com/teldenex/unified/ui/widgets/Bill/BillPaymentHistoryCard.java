/*
 * Builds a card that lists past bill payments: load() inflates the card layout, sets the title
 * from BillPaymentHistoryCardData, shows or hides the primary button, and adds one
 * BillPaymentHistoryItemView per item. Unlike the bill history card, it lists every item, draws no
 * chart and attaches no row listeners. Each row inflates its own layout and fills in the date,
 * amount and icon, hiding whichever one is missing.
 */
package com.teldenex.unified.ui.widgets.Bill;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.viewmodel.BillPaymentHistoryItem;
import com.teldenex.unified.ui.widgets.BaseCard;
import com.teldenex.unified.ui.widgets.BaseCardData;

import java.util.List;

public class BillPaymentHistoryCard extends BaseCard {
    public BillPaymentHistoryCard(Context context) {
        super(context);
    }

    public BillPaymentHistoryCard(Context context, BaseCardData data) {
        super(context, data);
    }

    @Override
    public void load() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.card_last_payment_bills, this);
        // The local shadows the field; the cast requires the card to be built with
        // BillPaymentHistoryCardData, and its list must be non-null for the loop.
        final BillPaymentHistoryCardData mData = (BillPaymentHistoryCardData) this.mData;
        super.load();

        final MaTextView tv_card_title = (MaTextView) findViewById(R.id.tv_card_title);
        final LinearLayout container = (LinearLayout) findViewById(R.id.list_item_container);
        final MaButton button1 = (MaButton) findViewById(R.id.button_1);

        tv_card_title.setText(mData.getCardTitle());

        final List<BillPaymentHistoryItem> items = mData.getLastBills();

        if (mData.isDisablePrimaryButton())
            button1.setVisibility(GONE);
        else
            button1.setVisibility(VISIBLE);

        // With three items, only the row at index 2 gets the last flag, so it alone leaves the
        // separator as the layout defines it.
        for (int i = 0; i < items.size(); i++) {
            final BillPaymentHistoryItem billItem = items.get(i);
            BillPaymentHistoryItemView item = new BillPaymentHistoryItemView(getContext(), billItem, (i == items.size() - 1));
            container.addView(item);
        }
    }

    /**
     * One payment row; create it with the item constructor, because load() reads the item.
     */
    public class BillPaymentHistoryItemView extends LinearLayout {
        private BillPaymentHistoryItem mBillPaymentHistoryItem;
        private boolean mLast;

        public BillPaymentHistoryItemView(Context context) {
            super(context);
        }

        public BillPaymentHistoryItemView(Context context, BillPaymentHistoryItem billHistoryItem, boolean last) {
            this(context);
            mBillPaymentHistoryItem = billHistoryItem;
            mLast = last;
            load();
        }

        private void load() {
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            inflater.inflate(R.layout.bill_payment_history_list_item, this);

            final MaTextView tv_line_item1 = (MaTextView) findViewById(R.id.tv_line_item1);
            final MaTextView tv_line_item2 = (MaTextView) findViewById(R.id.tv_line_item2);

            final ImageView iv_left = (ImageView) findViewById(R.id.icon_left);
            final View separator = findViewById(R.id.separator);

            // Only rows above the last one make their separator visible.
            if (!mLast) {
                separator.setVisibility(VISIBLE);
            }

            if (mBillPaymentHistoryItem.getDate() != null) {
                tv_line_item1.setText(mBillPaymentHistoryItem.getDate());
            } else {
                tv_line_item1.setVisibility(GONE);
            }

            if (mBillPaymentHistoryItem.getAmount() != null) {
                tv_line_item2.setText(mBillPaymentHistoryItem.getAmount());
            } else {
                tv_line_item2.setVisibility(GONE);
            }

            // getIconResId() is used as a drawable resource id; 0 hides the icon.
            if (mBillPaymentHistoryItem.getIconResId() != 0) {
                iv_left.setImageResource(mBillPaymentHistoryItem.getIconResId());
            } else {
                iv_left.setVisibility(GONE);
            }
        }
    }
}
