/*
 * Renders a loyalty points history: load inflates the card layout, sets the title from
 * PointsHistoryCardData and appends one row view per history entry. Each row is a
 * LoyaltyClubPointsHistoryItemView that fills date, description, category, reference and icon,
 * hiding any that are missing, and colours the category through the card's getColor. When the data
 * supplies an item click listener, each row reports its index to it on click.
 */
package com.teldenex.unified.ui.widgets.Club;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.viewmodel.LoyaltyClubHistoryPointsItem;
import com.teldenex.unified.ui.widgets.BaseCard;
import com.teldenex.unified.ui.widgets.BaseCardData;

import java.util.List;

public class PointsHistoryCard extends BaseCard {

    /**
     * Default constructor.
     *
     * @param context the application context.
     */
    public PointsHistoryCard(Context context) {
        super(context);
    }

    /**
     * Initializes a new instance of the {@link PointsHistoryCard} class.
     *
     * @param context  the application context.
     * @param cardData the cards data.
     */
    public PointsHistoryCard(Context context, BaseCardData cardData) {
        super(context, cardData);
    }

    /**
     * @return {@link LoyaltyClubPointsHistoryItemView} color.
     */
    public int getColor(String category) {
        // Returns a color resource id, not a resolved color; the caller resolves it with
        // ContextCompat.getColor. A category containing "+" maps to the active color and
        // everything else, including null, to the alert color; for example "+120" gives
        // active_text_color and "-40" gives alert_text_color.
        int color = R.color.alert_text_color;
        if (category != null) {
            if (category.contains("+")) {
                color = R.color.active_text_color;
            }
        }
        return color;
    }

    @Override
    public void load() {
        LayoutInflater.from(getContext()).inflate(R.layout.card_last_club_points, this);

        // The cast needs mData to be a PointsHistoryCardData; it is final so the click listeners
        // below can read it.
        final PointsHistoryCardData data = (PointsHistoryCardData) mData;
        super.load();

        MaTextView cardTitle = (MaTextView) findViewById(R.id.tv_card_title);
        LinearLayout listContainer = findViewById(R.id.list_item_container);

        cardTitle.setText(data.getCardTitle());

        List<LoyaltyClubHistoryPointsItem> historyPointsList = data.getLastPoints();
        // The list must be non-null because size is called on it directly; an empty list adds no
        // rows.
        for (int i = 0; i < historyPointsList.size(); i++) {
            LoyaltyClubHistoryPointsItem historyPointsItem = historyPointsList.get(i);
            // The last flag is true only for the final index; with three entries, indexes 0 and 1
            // pass false and index 2 passes true, so only the first two rows make their separator
            // visible.
            LoyaltyClubPointsHistoryItemView lastPointsList = new LoyaltyClubPointsHistoryItemView(getContext(), historyPointsItem, i == (historyPointsList.size() - 1));
            // A final copy of the index is needed because the anonymous listener cannot capture
            // the changing loop variable.
            final int position = i;
            // Rows become clickable only when a listener exists; on click the listener is read
            // again and receives null as its first argument, this card, the row's index and the
            // clicked view's id.
            if (data.getOnItemClickListener() != null) {
                lastPointsList.setClickable(true);
                lastPointsList.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        data.getOnItemClickListener().onItemClick(null, PointsHistoryCard.this, position, view.getId());
                    }
                });
            }
            listContainer.addView(lastPointsList);
            if (data.getOnButtonClickListner() != null && lastPointsList.getButton() != null) {
                lastPointsList.getButton().setClickable(true);
                lastPointsList.getButton().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        data.getOnButtonClickListner().onClick(PointsHistoryCard.this);
                    }
                });
            }
        }
    }

    /**
     * Internal class to create a container for the data to be showed into the {@link PointsHistoryCard}.
     */
    public class LoyaltyClubPointsHistoryItemView extends LinearLayout {

        /**
         * The entry shown by this row, set by the three-argument constructor before load runs.
         */
        private LoyaltyClubHistoryPointsItem mClubPointsHistoryItem;
        /**
         * True for the list's final row, whose separator is not made visible.
         */
        private boolean mLast;
        private Button mButton;

        /**
         * Leaves the entry null and does not run load, so a row built this way shows only an empty
         * layout.
         */
        public LoyaltyClubPointsHistoryItemView(Context context) {
            super(context);
        }

        public LoyaltyClubPointsHistoryItemView(Context context, LoyaltyClubHistoryPointsItem item, boolean last) {
            // Fields are assigned before load because load reads both the entry and the last flag;
            // calling it first would hit a null entry.
            this(context);
            mClubPointsHistoryItem = item;
            mLast = last;
            load();
        }

        private void load() {

            LayoutInflater.from(getContext()).inflate(R.layout.club_points_history_list_item, this);
            MaTextView lineItemTextView1 = (MaTextView) findViewById(R.id.tv_line_item1);
            MaTextView lineItemTextView2 = (MaTextView) findViewById(R.id.tv_line_item2);
            MaTextView lineItemTextView3 = (MaTextView) findViewById(R.id.tv_line_item3);
            MaTextView lineItemTextView4 = (MaTextView) findViewById(R.id.tv_line_item4);
            ImageView leftIcon = (ImageView) findViewById(R.id.icon_left);
            View separator = findViewById(R.id.separator);

            // The separator is only ever made visible here, so for the last row it keeps whatever
            // visibility the layout gives it.
            if (!mLast) {
                separator.setVisibility(VISIBLE);
            }

            // Each optional text is set when present and otherwise set to GONE, so a missing field
            // takes no space in the row.
            if (mClubPointsHistoryItem.getDate() != null) {
                lineItemTextView1.setText(mClubPointsHistoryItem.getDate());
            } else {
                lineItemTextView1.setVisibility(GONE);
            }

            if (mClubPointsHistoryItem.getDescription() != null) {
                lineItemTextView2.setText(mClubPointsHistoryItem.getDescription());
            } else {
                lineItemTextView2.setVisibility(GONE);
            }

            if (mClubPointsHistoryItem.getReference() != null) {
                lineItemTextView4.setText(mClubPointsHistoryItem.getReference());
            } else {
                lineItemTextView4.setVisibility(GONE);
            }

            // An icon resource id of 0 means no icon, since 0 is never a valid Android resource
            // id.
            if (mClubPointsHistoryItem.getIcon() != 0) {
                leftIcon.setImageResource(mClubPointsHistoryItem.getIcon());
            } else {
                leftIcon.setVisibility(GONE);
            }

            // The category both fills the third line and picks its color; getColor is reached
            // through PointsHistoryCard.this, so a row can only be created from within a card
            // instance.
            if (mClubPointsHistoryItem.getCategory() != null) {
                lineItemTextView3.setText(mClubPointsHistoryItem.getCategory());
                lineItemTextView3.setTextColor(ContextCompat.getColor(getContext().getApplicationContext(), PointsHistoryCard.this.getColor(mClubPointsHistoryItem.getCategory())));
            } else {
                lineItemTextView3.setVisibility(GONE);
            }
        }

        public Button getButton() {
            return mButton;
        }
    }
}
