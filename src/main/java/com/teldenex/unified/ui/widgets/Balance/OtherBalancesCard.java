/*
 * Renders the other-balances card from BalanceCardData. load inflates card_other_balances into the
 * card, sets its title and appends one BalanceItemView per BalanceCardItem. Each row fills ten
 * text lines as BalanceCard does. It then optionally shows a button titled from the item's button
 * key, and up to three additional code/name rows. When a row has at least three additional items,
 * a detail button in the third row opens OtherBalancesFragment in page_container, passing the
 * item's first line as an argument. This card ignores the calendar listener in the data.
 */
package com.teldenex.unified.ui.widgets.Balance;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.activites.BaseActivity;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.fragments.OtherBalancesFragment;
import com.teldenex.unified.ui.viewmodel.Item;
import com.teldenex.unified.ui.widgets.BaseCard;
import com.teldenex.unified.ui.widgets.BaseCardData;

import java.util.List;

public class OtherBalancesCard extends BaseCard
{
    private Context context;

    public OtherBalancesCard(Context context) {
        super(context);

        this.context = context;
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

        LayoutInflater.from(getContext()).inflate(R.layout.card_other_balances, this);

        TextView cardTitle = (MaTextView) findViewById(R.id.tv_card_title);
        LinearLayout items = (LinearLayout) findViewById(R.id.list_item_container);

        cardTitle.setText(data.getCardTitle());

        List<BalanceCardItem> balanceCardItems = data.getBalances();
        // A null list leaves list_item_container empty, with only the title shown.
        if (balanceCardItems != null)
        {
            for (int i = 0; i < balanceCardItems.size(); i++)
            {
                LinearLayout itemView = new BalanceItemView(getContext(), balanceCardItems.get(i));
                items.addView(itemView);
            }
        }
    }

    public OtherBalancesCard(Context context, BaseCardData data) {
        super(context, data);

        this.context = context;
    }

    /**
     * Row for one BalanceCardItem, with its text lines, optional button and up to three additional
     * rows.
     */
    public class BalanceItemView extends LinearLayout {
        /**
         * Exposed through getButton; stays null when the item has no button.
         */
        Button mButton;
        BalanceCardItem mBalance;
        public BalanceItemView(Context context) {
            super(context);
        }

        private void load() {
            // The inflater is kept in a local because it is used again below for each additional
            // row.
            LayoutInflater factory = LayoutInflater.from(getContext());
            factory.inflate(R.layout.balance_card_item, this);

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

            LinearLayout fields = (LinearLayout) findViewById(R.id.additional_fields_container);
            Button btn = (MaButton) findViewById(R.id.button);

            // The container is emptied before any additional rows are added, so it holds only this
            // item's rows.
            fields.removeAllViews();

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

            // The button is titled from getButtonTitle applied to its key. Without a button, its
            // visibility is left as the layout sets it.
            if (mBalance.getButton() != null) {
                btn.setVisibility(VISIBLE);
                btn.setText(getButtonTitle(mBalance.getButton().getKey()));
                mButton = btn;
            }

            if (mBalance.additionalItems != null) {
                List<Item> items = mBalance.additionalItems;

                // At most three additional items are shown; the detail button appears on the third
                int count = 0;
                // v keeps the last row inflated by the loop, which is the third row whenever count
                // reaches 3.
                View v = null;
                for(Item item : items) {
                    v = factory.inflate(R.layout.additional_fields_item, null);
                    TextView details = (TextView) v.findViewById(R.id.tv_bill_additional_detail);
                    TextView subtitle = (TextView) v.findViewById(R.id.tv_bill_additional_detail_label);

                    subtitle.setText(item.getCode());
                    details.setText(item.getName());

                    fields.addView(v);

                    count++;
                    // Stops after three items. For example, five items add rows for items 1 to 3
                    // and leave count at 3. Two items leave count at 2, so no detail button
                    // appears.
                    if(count == 3)
                        break;
                }

                if (count == 3) {
                    // Every additional row is inflated from the same layout, so each contains this
                    // button, but only the third row's is made visible and wired.
                    Button detail = (Button) v.findViewById(R.id.other_balances_detail);
                    detail.setVisibility(View.VISIBLE);

                    detail.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Casts the hosting context to BaseActivity and sets page_container as
                            // the target before adding the fragment.
                            BaseActivity activity = (BaseActivity) getContext();
                            activity.setContainerId(R.id.page_container);
                            Bundle bundle = new Bundle();
                            bundle.putString("lineitem1", mBalance.getLineItem1());
                            Fragment fragment = new OtherBalancesFragment();
                            fragment.setArguments(bundle);
                            activity.addFragment(fragment);
                        }
                    });
                }
            }

        }

        public Button getButton()
        {
            return mButton;
        }


        /**
         * mBalance must be assigned before load, because load reads it throughout.
         */
        public BalanceItemView(Context context, BalanceCardItem balanceCardItem) {
            this(context);
            mBalance = balanceCardItem;
            this.load();
        }
    }
}
