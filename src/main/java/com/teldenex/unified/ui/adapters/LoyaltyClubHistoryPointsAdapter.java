/*
 * Shows a loyalty club points history as list rows, each with a date, description, category line,
 * optional reference and a credit or debit icon. getView inflates or reuses a row, takes the
 * holder from the row's tag, and fills every field from the item at that position. The category
 * text is coloured by getAmountColor, and the icon is chosen by getIconForType from the item's
 * icon code.
 */
package com.teldenex.unified.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.viewmodel.LoyaltyClubHistoryPointsItem;
import com.teldenex.unified.utils.StringUtils;

import java.util.List;

public class LoyaltyClubHistoryPointsAdapter extends ArrayAdapter<LoyaltyClubHistoryPointsItem> {

    /**
     * The same list handed to the superclass; getView reads rows from this field, so it and the
     * ArrayAdapter's contents are one list.
     */
    List<LoyaltyClubHistoryPointsItem> items;

    public LoyaltyClubHistoryPointsAdapter(Context context, List<LoyaltyClubHistoryPointsItem> items) {
        // The layout given here is not the one shown, because getView inflates
        // club_points_history_list_item itself.
        super(context, R.layout.standard_list_item, items);
        this.items = items;
    }

    /**
     * Returns a colour resource id, not a colour int; getView resolves it with
     * ContextCompat.getColor. A value containing "+", such as "+50", gives the active colour,
     * while "-20" or null gives the alert colour.
     */
    public int getAmountColor(String cred) {
        int credWarning = R.color.alert_text_color;

        if (cred != null && cred.contains("+"))
            credWarning = R.color.active_text_color;

        return credWarning;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        DrawerItemHolder holder;
        // New rows are inflated through the context cast to Activity, so this adapter must be
        // built with an Activity context or the cast fails.
        if (convertView == null) {
            // Inflate the views from XML
            convertView = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.club_points_history_list_item, parent, false);
            holder = new DrawerItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DrawerItemHolder) convertView.getTag();
        }

        LoyaltyClubHistoryPointsItem item = this.items.get(position);

        // Set all the fields from the item
        holder.lineItem1.setText(item.getDate());
        holder.lineItem2.setText(item.getDescription());
        // Visibility is set in both branches because a recycled row may have had its reference
        // line hidden earlier; GONE collapses the line's space when there is no reference.
        if (!StringUtils.isNullOrEmpty(item.getReference())) {
            holder.lineItem4.setText(item.getReference());
            holder.lineItem4.setVisibility(View.VISIBLE);
        } else {
            holder.lineItem4.setVisibility(View.GONE);
        }
        holder.iconLeft.setImageResource(getIconForType(item.getIcon()));
        holder.lineItem3.setText(item.getCategory());
        // The category string is used both as the text and as the input that decides the colour.
        holder.lineItem3.setTextColor(ContextCompat.getColor(getContext().getApplicationContext(), getAmountColor(item.getCategory())));

        return convertView;
    }

    /**
     * An icon code of exactly 1 shows the credit icon. Every other value shows the debit icon.
     */
    private int getIconForType(int type) {
        if (type == 1)
            return R.drawable.ic_credit;
        return R.drawable.ic_debit;
    }

    public void setClickListener(OnClickListener listener) {

    }

    static class DrawerItemHolder {

        @BindView(R.id.tv_line_item1)
        MaTextView lineItem1;

        @BindView(R.id.tv_line_item2)
        MaTextView lineItem2;

        @BindView(R.id.tv_line_item3)
        MaTextView lineItem3;

        @BindView(R.id.tv_line_item4)
        MaTextView lineItem4;

        @BindView(R.id.icon_left)
        ImageView iconLeft;



        public DrawerItemHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface OnClickListener		{

    }
}
