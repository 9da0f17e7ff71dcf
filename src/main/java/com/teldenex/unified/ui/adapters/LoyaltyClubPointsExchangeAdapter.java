/*
 * Shows loyalty points exchange items in a list, one row per item. getView reuses a recycled row's
 * holder or inflates a new row. It then colours the title and subtitle by availability, switches
 * which of two status lines is visible, and picks an icon from the item's icon code, dimming it
 * for unavailable items. items holds the list passed to the constructor, and getView reads it
 * directly by position.
 */
package com.teldenex.unified.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.viewmodel.LoyaltyClubPointsExchangeItem;

import java.util.List;

public class LoyaltyClubPointsExchangeAdapter extends ArrayAdapter<LoyaltyClubPointsExchangeItem> {
    Context context;
    List<LoyaltyClubPointsExchangeItem> items;

    public LoyaltyClubPointsExchangeAdapter(Context context, List<LoyaltyClubPointsExchangeItem> items) {
        // The layout given to ArrayAdapter here only serves inherited methods that are not
        // overridden, such as the drop-down view; getView inflates its own row layout.
        super(context, R.layout.standard_list_item, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(final int position, View row, ViewGroup parent) {
        View view;
        DrawerItemHolder holder;
        // A new row is inflated only when no recycled view is offered. The holder is stored as the
        // view's tag, so a recycled row skips the id lookups.
        if (row == null) {
            // getContext must be an Activity, because it is cast here to reach the inflater.
            LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
            view = inflater.inflate(R.layout.club_points_exchange_list_item, parent, false);
            holder = new DrawerItemHolder(view);
            view.setTag(holder);
        } else {
            view = row;
            holder = (DrawerItemHolder) row.getTag();
        }

        LoyaltyClubPointsExchangeItem mItem = items.get(position);

        holder.lineItem1.setText(mItem.getTitle());
        // getTextColorResource returns a colour resource id, which ContextCompat.getColor turns
        // into the actual colour value.
        holder.lineItem1.setTextColor(ContextCompat.getColor(getContext().getApplicationContext(), getTextColorResource(mItem.isAvailable())));
        holder.lineItem2.setText(mItem.getSubtitle());
        holder.lineItem2.setTextColor(ContextCompat.getColor(getContext().getApplicationContext(), getTextColorResource(mItem.isAvailable())));

        // Both branches set the visibility of lineItem4 and lineItem5, so a recycled row never
        // keeps the state of the item it showed before. Unavailable items show the
        // unavailable-points text in lineItem4.
        if (!mItem.isAvailable()) {
            holder.lineItem4.setVisibility(View.VISIBLE);
            holder.lineItem5.setVisibility(View.GONE);
            holder.lineItem4.setText(context.getString(R.string.unavailable_points));
        } else {
            // For available items lineItem5 stays visible, but its background and text are
            // transparent, so it keeps its layout space without showing its text.
            holder.lineItem4.setVisibility(View.GONE);
            holder.lineItem5.setVisibility(View.VISIBLE);
            holder.lineItem5.setBackgroundColor(ContextCompat.getColor(context.getApplicationContext(), R.color.transparent));
            holder.lineItem5.setTextColor(ContextCompat.getColor(context.getApplicationContext(), R.color.transparent));
            holder.lineItem5.setText(context.getString(R.string.unavailable_points));
        }

        holder.iconLeft.setImageResource(getRedemptionIcon(mItem.getIconCode()));
        // Unavailable items draw the icon at half opacity.
        holder.iconLeft.setAlpha(mItem.isAvailable() ? 1 : 0.5f);

        return view;
    }

    /**
     * Maps icon codes 1 to 9 to their own drawables. Any other code, such as 0, 12 or -1, falls to
     * the default and gets ic_pointredemption0.
     */
    private int getRedemptionIcon(int quantity) {
        int redemptionIcon = 0;
        switch (quantity) {
            case 1:
                redemptionIcon = R.drawable.ic_pointredemption1;
                break;
            case 2:
                redemptionIcon = R.drawable.ic_pointredemption2;
                break;
            case 3:
                redemptionIcon = R.drawable.ic_pointredemption3;
                break;
            case 4:
                redemptionIcon = R.drawable.ic_pointredemption4;
                break;
            case 5:
                redemptionIcon = R.drawable.ic_pointredemption5;
                break;
            case 6:
                redemptionIcon = R.drawable.ic_pointredemption6;
                break;
            case 7:
                redemptionIcon = R.drawable.ic_pointredemption7;
                break;
            case 8:
                redemptionIcon = R.drawable.ic_pointredemption8;
                break;
            case 9:
                redemptionIcon = R.drawable.ic_pointredemption9;
                break;
            default:
                redemptionIcon = R.drawable.ic_pointredemption0;
                break;
        }
        return redemptionIcon;
    }

    /**
     * Holds one row's views; the ButterKnife.bind call in the constructor fills the annotated
     * fields from that row.
     */
    static class DrawerItemHolder {
        @BindView(R.id.tv_line_item1)
        MaTextView lineItem1;
        @BindView(R.id.tv_line_item2)
        MaTextView lineItem2;
        @BindView(R.id.tv_line_item3)
        MaTextView lineItem3;
        @BindView(R.id.tv_line_item4)
        MaTextView lineItem4;
        @BindView(R.id.tv_line_item5)
        MaTextView lineItem5;
        @BindView(R.id.icon_left)
        ImageView iconLeft;

        public DrawerItemHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public void setClickListener(OnClickListener listener) {
    }

    /**
     * Returns a colour resource id, not a colour: the regular text colour for available items and
     * the subdued text colour otherwise.
     */
    public int getTextColorResource(boolean isAvailable){
        int color = 0;
        if(isAvailable){
            color = R.color.regular_text_color;
        }else{
            color = R.color.subdued_text_color;
        }
        return color;
    }

    public interface OnClickListener {
    }

}
