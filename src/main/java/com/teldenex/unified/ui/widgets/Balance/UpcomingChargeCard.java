/*
 * Builds a card that lists upcoming charges from LastAddonsCardData, reusing the last-addons
 * layout. load adds one UpcomingCharges row per Item in the addons list. It then adds a final row
 * whose only value is the data's total, placed in the name field. It also attaches the data's
 * click listener to the whole card. Each row shows the item's code, name and description where
 * set, and an item with a label shows the label in place of the icon.
 */
package com.teldenex.unified.ui.widgets.Balance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.viewmodel.Item;
import com.teldenex.unified.ui.widgets.Addons.LastAddonsCardData;
import com.teldenex.unified.ui.widgets.BaseCard;
import com.teldenex.unified.ui.widgets.BaseCardData;

import java.util.List;

public class UpcomingChargeCard extends BaseCard {

    public UpcomingChargeCard(Context context, BaseCardData data) {
        super(context, data);
    }

    public UpcomingChargeCard(Context context) {
        super(context);
    }

    @Override
    public void load() {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With a non-null root, inflate returns that root, so view is the card itself and the
        // click listener set at the end covers the whole card.
        View view = inflater.inflate(R.layout.card_last_addons, this);

        // mData must be a LastAddonsCardData, and its addons list must be non-null because size()
        // is called on it.
        final LastAddonsCardData data = (LastAddonsCardData) mData;

        super.load();

        MaTextView cardTitle = (MaTextView) findViewById(R.id.tv_card_title);
        LinearLayout listContainer = (LinearLayout) findViewById(R.id.list_item_container);

        cardTitle.setText(data.getCardTitle());

        List<Item> topupHistoryItemList = data.getAddonsList();

        for (int i = 0; i < topupHistoryItemList.size(); i++) {

            Item item = topupHistoryItemList.get(i);

            UpcomingCharges upcomingCharges = new UpcomingCharges(getContext(), item);

            listContainer.addView(upcomingCharges);
        }

        // Only the name is set, so the total row shows just tv_line_item2 and the icon. Its code,
        // description and label views are all hidden.
        Item totalUpcomingCharges = new Item();
        totalUpcomingCharges.setName(data.getTotal());

        UpcomingCharges upcomingCharges = new UpcomingCharges(getContext(), totalUpcomingCharges);
        listContainer.addView(upcomingCharges);

        view.setOnClickListener(data.getOnClickListener());
    }

    public class UpcomingCharges extends LinearLayout {

        private Item upComingChargesItem;

        public UpcomingCharges(Context context) {
            super(context);
        }

        public UpcomingCharges(Context context, Item item) {
            this(context);
            upComingChargesItem = item;
            load();
        }

        private void load() {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            inflater.inflate(R.layout.upcoming_charges_layout, this);

            ImageView icon = (ImageView) findViewById(butterknife.R.id.icon);
            MaTextView tv_line_item1 = (MaTextView) findViewById(R.id.tv_line_item1);
            MaTextView tv_line_item2 = (MaTextView) findViewById(R.id.tv_line_item2);
            MaTextView tv_line_item3 = (MaTextView) findViewById(R.id.tv_line_item3);
            MaTextView tv_line_item4 = (MaTextView) findViewById(R.id.tv_line_item4);
            MaTextView tv_line_item5 = (MaTextView) findViewById(R.id.tv_line_item5);

            if (upComingChargesItem.getCode() != null) {
                tv_line_item1.setText(upComingChargesItem.getCode());
            } else {
                tv_line_item1.setVisibility(View.GONE);
            }

            if (upComingChargesItem.getName() != null) {
                tv_line_item2.setText(upComingChargesItem.getName());
            } else {
                tv_line_item2.setVisibility(View.GONE);
            }

            if (upComingChargesItem.getDescription() != null) {
                tv_line_item3.setText(upComingChargesItem.getDescription());
            } else {
                tv_line_item3.setVisibility(View.GONE);
            }


            // With a label, the icon is hidden and tv_line_item5 carries the label, while
            // tv_line_item4 keeps the layout's visibility. Without a label, both tv_line_item4 and
            // tv_line_item5 are hidden and the icon stays.
            if(upComingChargesItem.getLabel()!= null){
                icon.setVisibility(View.GONE);
                tv_line_item5.setText(upComingChargesItem.getLabel());
            }else{
                tv_line_item4.setVisibility(View.GONE);
                tv_line_item5.setVisibility(View.GONE);
            }


        }

    }
}
