/*
 * Shows recharge history as an expandable list. load() inflates the card layout and runs the base
 * load. It then gives the list view a new RechargeHistoryAdapter built from the card data's items,
 * with one layout for group rows and one for child rows.
 */
package com.teldenex.unified.ui.widgets.RechargeHistory;

import android.content.Context;
import android.view.LayoutInflater;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.adapters.RechargeHistoryAdapter;
import com.teldenex.unified.ui.controls.common.MaExpandableListView;
import com.teldenex.unified.ui.widgets.BaseCard;
import com.teldenex.unified.ui.widgets.BaseCardData;

public class RechargeHistoryCard extends BaseCard {
    public RechargeHistoryCard(Context context) {
        super(context);
    }

    public RechargeHistoryCard(Context context, BaseCardData data) {
        super(context, data);
    }

    @Override
    public void load() {
        LayoutInflater.from(getContext()).inflate(R.layout.card_recharge_history, this);

        super.load();

        // The data must be RechargeHistoryCardData. Each load() builds a fresh adapter from its
        // current items.
        RechargeHistoryCardData mData = (RechargeHistoryCardData)super.mData;
        RechargeHistoryAdapter mRechargeHistoryAdapter = new RechargeHistoryAdapter(
                getContext(),
                mData.getItems(),
                R.layout.recharge_history_group_item,
                R.layout.recharge_history_sub_item);

        MaExpandableListView mOptionsListView = (MaExpandableListView)findViewById(R.id.lv_recharge_history);

        mOptionsListView.setAdapter(mRechargeHistoryAdapter);
    }

}
