/*
 * Shows the last bill card: load() inflates the layout, then fills in the title, an optional first
 * line, any number of extra text lines and an optional calendar reminder button from
 * LastBillCardData. A null value hides its view or adds nothing, instead of leaving the view
 * blank.
 */
package com.teldenex.unified.ui.widgets.Bill;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.widgets.BaseCard;
import com.teldenex.unified.ui.widgets.BaseCardData;

public class LastBillCard extends BaseCard {
    public LastBillCard(Context context) {
        super(context);
    }

    public LastBillCard(Context context, BaseCardData data) {
        super(context, data);
    }

    @Override
    public void load() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.card_home_last_bill, this);
        super.load();
        // Cast after super.load(), so the card must be built with LastBillCardData.
        final LastBillCardData mData = (LastBillCardData) this.mData;
        final MaTextView tv_card_title = (MaTextView) findViewById(R.id.tv_card_title);
        final MaTextView tv_line_item1 = (MaTextView) findViewById(R.id.tv_line_item1);

        final LinearLayout additionalFieldsContainer = (LinearLayout) findViewById(R.id.additional_fields_container);
        final ImageView calendarButton = (ImageView) findViewById(R.id.create_calendar_reminder_button);

        // The container is emptied first so that only the lines from the current data appear.
        additionalFieldsContainer.removeAllViews();
        // A null list adds no extra lines.
        if (mData.getAdditionalLines() != null) {
            for (String line : mData.getAdditionalLines()) {
                // Each line inflates its own field layout with no parent, and only the TextView
                // found in it is added to the container.
                View v = inflater.inflate(R.layout.bill_card_additional_field, null);
                TextView field = v.findViewById(R.id.tv_bill_additional_detail);
                field.setText(line);

                additionalFieldsContainer.addView(field);
            }
        }

        tv_card_title.setText(mData.getCardTitle());

        if (mData.getLineItem1() != null) {
            tv_line_item1.setText(mData.getLineItem1());
        } else {
            tv_line_item1.setVisibility(GONE);
        }

        // Without a listener the calendar button is hidden, so it never appears as a control that
        // does nothing.
        if (mData.getOnCalendarClickListener() != null) {
            calendarButton.setOnClickListener(mData.getOnCalendarClickListener());
        } else {
            calendarButton.setVisibility(GONE);
        }
    }
}
