/*
 * Renders a card listing miscellaneous charges. load() inflates the card layout, sets the title
 * from MiscChargesCardData and adds one ChargeItemView per Item in the charges list, in list
 * order. Each ChargeItemView inflates a two-text row and fills it from the item's code and name,
 * hiding whichever is empty.
 */
package com.teldenex.unified.ui.widgets.MiscCharges;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.viewmodel.Item;
import com.teldenex.unified.ui.widgets.BaseCard;
import com.teldenex.unified.ui.widgets.BaseCardData;

import java.util.List;

public class MiscChargesCard extends BaseCard {

    private static final String STYLING_CODE_BOLD = "0";
    private static final String STYLING_CODE_NORMAL = "1";
    private static final String STYLING_CODE_RED = "2";


    public MiscChargesCard(Context context) {
        super(context);
    }

    public MiscChargesCard(Context context, BaseCardData data) {
        super(context, data);
    }

    @Override
    public void load() {

        // Requires the card data to be a MiscChargesCardData; any other subclass makes this cast
        // throw.
        final MiscChargesCardData mData = (MiscChargesCardData) this.mData;

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.card_misc_charge, this);
        super.load();

        TextView tvTitle = (MaTextView) findViewById(R.id.tv_card_title);
        LinearLayout listItemContainer = (LinearLayout) findViewById(R.id.list_item_container);

        tvTitle.setText(mData.getCardTitle());

        List<Item> cardItem = mData.getCharges();

        // A null or empty list adds no rows, and duplicate items each get their own row. For
        // example, a list of three items leaves the container with three rows.
        if (cardItem != null) {
            for (Item charge : cardItem) {
                listItemContainer.addView(new ChargeItemView(getContext(), charge));
            }
        }
    }

    public class ChargeItemView extends LinearLayout {

        /**
         * Assigned before load() in the two-argument constructor; the one-argument constructor
         * never calls load().
         */
        private Item mCharge;

        public ChargeItemView(Context context) {
            super(context);
        }

        public ChargeItemView(Context context, Item charge) {
            this(context);
            this.mCharge = charge;

            load();
        }

        private void load() {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            inflater.inflate(R.layout.misc_charges_item, this);

            TextView tvText = (MaTextView) findViewById(R.id.tv_text);
            TextView tvPrice = (MaTextView) findViewById(R.id.tv_price);

            // The item's code goes into tv_text and its name into tv_price. Each view is hidden
            // with GONE when its value is null or empty, so an item with a code and no name shows
            // only the text view.
            if (!TextUtils.isEmpty(mCharge.getCode())) {
                tvText.setText(mCharge.getCode());
            } else {
                tvText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mCharge.getName())) {
                tvPrice.setText(mCharge.getName());
            } else {
                tvPrice.setVisibility(View.GONE);
            }
        }
    }
}
