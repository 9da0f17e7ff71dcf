/*
 * Renders TopupHistoryItem entries as rows of a list. getView reuses a row the list hands back,
 * taking its DrawerItemHolder from the view tag, and otherwise inflates a new row, binds a holder
 * and stores it in the tag. For a non-null item, the title, subtitle and icon are each shown only
 * when the item supplies a value and hidden otherwise. This keeps a recycled row from still
 * showing the previous item's parts.
 */
package com.teldenex.unified.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.viewmodel.TopupHistoryItem;

import java.util.List;

public class TopupHistoryAdapter extends ArrayAdapter<TopupHistoryItem> {


    public TopupHistoryAdapter(Context context, List<TopupHistoryItem> lineItems) {
        super(context, R.layout.topup_history_list_item, lineItems);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DrawerItemHolder holder;
        // The context from ArrayAdapter is cast to Activity to reach its inflater, so the adapter
        // must be built with an Activity.
        if (convertView == null) {
            convertView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.topup_history_list_item, parent, false);
            holder = new DrawerItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            // The tag was set when this row was first inflated, which is why the cast holds for
            // every reused row.
            holder = (DrawerItemHolder) convertView.getTag();
        }

        TopupHistoryItem lineItem = getItem(position);
        // A null item leaves the row untouched, so a recycled row would still show the previous
        // content.
        if (lineItem != null) {
            if (lineItem.getTitle() != null) {
                holder.lineItem1.setText(lineItem.getTitle());
                holder.lineItem1.setVisibility(View.VISIBLE);
            } else {
                holder.lineItem1.setVisibility(View.GONE);
            }

            if (lineItem.getSubtitle() != null) {
                holder.lineItem2.setText(lineItem.getSubtitle());
                holder.lineItem2.setVisibility(View.VISIBLE);
            } else {
                holder.lineItem2.setVisibility(View.GONE);
            }

            // getIconResId is used as a drawable resource id. A value of 0 means there is no icon, so
            // it is hidden.
            if (lineItem.getIconResId() != 0) {
                holder.iconLeft.setImageResource(lineItem.getIconResId());
                holder.iconLeft.setVisibility(View.VISIBLE);
            } else {
                holder.iconLeft.setVisibility(View.GONE);
            }

        }

        return convertView;
    }

    /**
     * The fields are bound from their annotations through
     * TopupHistoryAdapter$DrawerItemHolder_ViewBinding.
     */
    static class DrawerItemHolder {
        @BindView(R.id.tv_line_item1)
        MaTextView lineItem1;
        @BindView(R.id.tv_line_item2)
        MaTextView lineItem2;
        @BindView(R.id.icon_left)
        ImageView iconLeft;
        @BindView(R.id.separator)
        View seperator;

        public DrawerItemHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
