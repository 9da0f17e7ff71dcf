/*
 * Renders a card with a title and one row per Item from LastAddonsCardData. load inflates
 * card_last_addons into the card and appends an AddonItemView for each entry to
 * list_item_container. load casts mData, which BaseCard holds, so the card must have been built
 * with a LastAddonsCardData or the cast throws. A row click goes to the data's item click listener
 * with the row's index. A click on the inflated card root goes to the data's own click listener.
 */
package com.teldenex.unified.ui.widgets.Addons;

import android.content.Context;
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

public class LastAddonsCard extends BaseCard
{
    public LastAddonsCard(Context context) {
        super(context);
    }

    /**
     * Sets up the data for the card view.
     */
    @Override
    public void load()
    {

        View navigation = LayoutInflater.from(getContext()).inflate(R.layout.card_last_addons, this);

        // The cast happens before super.load(). The final local is what the row click handlers
        // below capture.
        final LastAddonsCardData data = (LastAddonsCardData) mData;

        super.load();

        TextView cardTitle = (MaTextView) findViewById(R.id.tv_card_title);
        LinearLayout items = (LinearLayout) findViewById(R.id.list_item_container);

        cardTitle.setText(data.getCardTitle());

        List<Item> itemsList = data.getAddonsList();
        // The list is used without a null check, so setAddonsList must have been called before
        // load. The index i is the position that row reports on click.
        for (int i = 0; i < itemsList.size(); ++i)
        {
            Item item = itemsList.get(i);
            LinearLayout itemView = new AddonItemView(getContext(), item);

            if (data.getOnItemClickListener() != null)
            {
                itemView.setClickable(true);
                // Copied into a final local so each anonymous listener keeps its own row's index;
                // for example, the third row reports position 2. The listener gets null for the
                // AdapterView argument and 0L for the id.
                final int position = i;
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        data.getOnItemClickListener().onItemClick(null, LastAddonsCard.this, position, 0L);
                    }
                });
            }

            items.addView(itemView);
        }

        // inflate with a non-null root returns that root, so navigation is the card itself and
        // this listener covers the whole card.
        navigation.setOnClickListener(data.getOnClickListener());

    }

    public LastAddonsCard(Context context, BaseCardData data) {
        super(context, data);
    }

    /**
     * Row view for one Item. Only the two-argument constructor fills it; the one-argument
     * constructor leaves it empty.
     */
    public class AddonItemView extends LinearLayout {
        private Item mAddonItem;

        public AddonItemView(Context context) {
            super(context);
        }

        private void load() {
            LayoutInflater.from(getContext()).inflate(R.layout.current_addons_list_item, this);

            MaTextView lineItemView1 = (MaTextView) findViewById(R.id.tv_line_item1);
            MaTextView lineItemView2 = (MaTextView) findViewById(R.id.tv_line_item2);
            MaTextView lineItemView3 = (MaTextView) findViewById(R.id.tv_line_item3);

            // Each of the three lines is hidden with GONE when its value is null, so the remaining
            // lines close up. An empty string is still set and shown.
            if (mAddonItem.getCode() != null) {
                lineItemView1.setText(mAddonItem.getCode());
            } else {
                lineItemView1.setVisibility(View.GONE);
            }

            if (mAddonItem.getName() != null) {
                lineItemView2.setText(mAddonItem.getName());
            } else {
                lineItemView2.setVisibility(View.GONE);
            }

            if (mAddonItem.getLabel() != null) {
                lineItemView3.setText(mAddonItem.getLabel());
            } else {
                lineItemView3.setVisibility(View.GONE);
            }
        }

        /**
         * The item is stored before load runs because load reads mAddonItem.
         */
        public AddonItemView(Context context, Item item) {
            this(context);
            this.mAddonItem = item;
            this.load();
        }
    }
}
