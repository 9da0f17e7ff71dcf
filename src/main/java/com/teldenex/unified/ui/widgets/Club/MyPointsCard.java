/*
 * Renders the points card: load inflates card_my_points, runs the base load, then fills a title,
 * an optional first line and one text row per additional line from MyPointsCardData. A null first
 * line hides its view, and a null list adds no rows.
 */
package com.teldenex.unified.ui.widgets.Club;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.widgets.BaseCard;
import com.teldenex.unified.ui.widgets.BaseCardData;

public class MyPointsCard extends BaseCard {

    /**
     * Default constructor.
     *
     * @param context the application context.
     */
    public MyPointsCard(Context context) {
        super(context);
    }

    /**
     * Initializes a new instance of the {@link MyPointsCard} class.
     *
     * @param context  the application context.
     * @param cardData an instance of {@link MyPointsCardData} class with data to populate.
     */
    public MyPointsCard(Context context, BaseCardData cardData) {
        super(context, cardData);
    }

    @Override
    public void load() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated before super.load and the lookups below, which search this card's view tree.
        inflater.inflate(R.layout.card_my_points, this);
        super.load();

        MyPointsCardData mMyPointsCardData = (MyPointsCardData) mData;

        MaTextView mCardTitle = (MaTextView) findViewById(R.id.tv_card_title);
        MaTextView mLineItem1 = (MaTextView) findViewById(R.id.tv_line_item1);
        LinearLayout mAdditionalFieldsContainer = findViewById(R.id.additional_fields_container);

        // Emptied before rows are added, so the container holds only rows for the current list;
        // with a null list it stays empty.
        mAdditionalFieldsContainer.removeAllViews();

        if (mMyPointsCardData.getAdditionalLines() != null) {
            // Each string gets its own inflated row; a list of three lines adds three text views
            // in list order.
            for (String additionalLine : mMyPointsCardData.getAdditionalLines()) {
                View myPointView = inflater.inflate(R.layout.club_card_additional_field, null);
                final TextView mMyPointTextView = myPointView.findViewById(R.id.club_additional_detail);
                mMyPointTextView.setText(additionalLine);
                mAdditionalFieldsContainer.addView(mMyPointTextView);
            }
        }

        // Set without a null check, unlike the first line below, which is hidden when null.
        mCardTitle.setText(mMyPointsCardData.getCardTitle());

        if (mMyPointsCardData.getLineItem1() != null) {
            mLineItem1.setText(mMyPointsCardData.getLineItem1());
        } else {
            mLineItem1.setVisibility(View.GONE);
        }
    }
}
