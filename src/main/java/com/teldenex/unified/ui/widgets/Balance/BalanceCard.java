/*
 * Renders the home balance card. load casts mData to BalanceCardData, inflates card_home_balance
 * into the card, sets the title and appends one BalanceItemView per BalanceCardItem to
 * list_item_container. A null balance list leaves the container empty. Each item view shows up to
 * ten text lines from its BalanceCardItem and hides every line whose value is null or empty. The
 * calendar reminder button is wired to the data's calendar listener when one is set, and hidden
 * otherwise.
 */
package com.teldenex.unified.ui.widgets.Balance;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.widgets.BaseCard;
import com.teldenex.unified.ui.widgets.BaseCardData;

import java.util.List;

public class BalanceCard extends BaseCard
{
    public BalanceCard(Context context) {
        super(context);
    }

    /**
     * Sets up the data for the card view.
     */
    @Override
    public void load()
    {
        // The card must have been built with BalanceCardData, or this cast throws
        // ClassCastException.
        BalanceCardData data = (BalanceCardData) mData;

        // Inflating with this as root attaches the layout to the card, so the findViewById calls
        // below search inside it.
        LayoutInflater.from(getContext()).inflate(R.layout.card_home_balance, this);

        super.load();

        TextView cardTitle = (MaTextView) findViewById(R.id.tv_card_title);
        LinearLayout items = (LinearLayout) findViewById(R.id.list_item_container);
        ImageView calenderImageView = (ImageView) findViewById(R.id.create_calendar_reminder_button);

        cardTitle.setText(data.getCardTitle());

        List<BalanceCardItem> balanceCardItems = data.getBalances();
        // A null list skips the loop, so the card shows only its title and the calendar button.
        if (balanceCardItems != null)
        {
            for (BalanceCardItem balanceCardItem : balanceCardItems)
            {
                LinearLayout itemView = new BalanceItemView(getContext(), balanceCardItem);
                items.addView(itemView);
            }
        }

        // Without a listener the button is set to GONE, so no button that does nothing is left on
        // screen.
        if (data.getOnCalendarClickListener() != null) {
        	calenderImageView.setOnClickListener(data.getOnCalendarClickListener());
		} else {
			calenderImageView.setVisibility(View.GONE);
		}
    }

    public BalanceCard(Context context, BaseCardData data) {
        super(context, data);
    }

    /**
     * Row for one BalanceCardItem. Only the ten text lines are rendered here; the button and
     * additional items that OtherBalancesCard shows are ignored.
     */
    public class BalanceItemView extends LinearLayout {
        /**
         * Set by the two-argument constructor before load reads it.
         */
        BalanceCardItem mBalance;
        public BalanceItemView(Context context) {
            super(context);
        }

        private void load() {
            LayoutInflater.from(getContext()).inflate(R.layout.balance_card_item, this);

            TextView lineItemView1 = (MaTextView) findViewById(R.id.tv_line_item1);
            TextView lineItemView2 = (MaTextView) findViewById(R.id.tv_line_item2);
            TextView lineItemView3 = (MaTextView) findViewById(R.id.tv_line_item3);
            TextView lineItemView4 = (MaTextView) findViewById(R.id.tv_line_item4);
            TextView lineItemView5 = (MaTextView) findViewById(R.id.tv_line_item5);
            TextView lineItemView6 = (MaTextView) findViewById(R.id.tv_line_item6);
            TextView lineItemView7 = (MaTextView) findViewById(R.id.tv_line_item7);
            TextView lineItemView8 = (MaTextView) findViewById(R.id.tv_line_item8);
            TextView lineItemView9 = (MaTextView) findViewById(R.id.tv_line_item9);
            TextView lineItemView10 = (MaTextView) findViewById(R.id.tv_line_item10);

            if (!TextUtils.isEmpty(mBalance.getLineItem1())) {
                lineItemView1.setText(mBalance.getLineItem1());
            } else {
                lineItemView1.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mBalance.getLineItem2())) {
                lineItemView2.setText(mBalance.getLineItem2());
            } else {
                lineItemView2.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mBalance.getLineItem3())) {
                lineItemView3.setText(mBalance.getLineItem3());
            } else {
                lineItemView3.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mBalance.getLineItem4())) {
                lineItemView4.setText(mBalance.getLineItem4());
            } else {
                lineItemView4.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mBalance.getLineItem5())) {
                lineItemView5.setText(mBalance.getLineItem5());
            } else {
                lineItemView5.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mBalance.getLineItem6())) {
                lineItemView6.setText(mBalance.getLineItem6());
            } else {
                lineItemView6.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mBalance.getLineItem7())) {
                lineItemView7.setText(mBalance.getLineItem7());
            } else {
                lineItemView7.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mBalance.getLineItem8())) {
                lineItemView8.setText(mBalance.getLineItem8());
            } else {
                lineItemView8.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mBalance.getLineItem9())) {
                lineItemView9.setText(mBalance.getLineItem9());
            } else {
                lineItemView9.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mBalance.getLineItem10())) {
                lineItemView10.setText(mBalance.getLineItem10());
            } else {
                lineItemView10.setVisibility(View.GONE);
            }

        }

        /**
         * mBalance must be assigned before load, because load reads it for every line.
         */
        public BalanceItemView(Context context, BalanceCardItem balanceCardItem) {
            this(context);
            mBalance = balanceCardItem;
            this.load();
        }
    }
}
