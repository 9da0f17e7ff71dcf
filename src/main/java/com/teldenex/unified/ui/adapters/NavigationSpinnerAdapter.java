/*
 * Builds spinner rows for a flattened list of account navigation entries. getView inflates a fresh
 * row for each position. Consecutive entries with equal sort order form a visual block, with
 * rounded top and bottom pieces shown only at the block's ends. The row also picks an account-type
 * icon from the entry's type key and highlights the selected entry. Entries with sort order 1 are
 * drawn as underlined links with no icon, corners or background, and isEnabled disables entries
 * whose selectable flag is false.
 */
package com.teldenex.unified.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.viewmodel.FlattenAccountNavigationItem;

import java.util.List;

public class NavigationSpinnerAdapter extends ArrayAdapter<FlattenAccountNavigationItem> {
    Context context;
    List<FlattenAccountNavigationItem> items;
    private int layoutResId;

    public NavigationSpinnerAdapter(Context context, int layoutResourceId, List<FlattenAccountNavigationItem> items) {
        super(context, layoutResourceId, items);
        this.context = context;
        this.items = items;
        this.layoutResId = layoutResourceId;
    }

    /**
     * Maps the known type keys to icons and returns 0 for any other key. A null key would throw in
     * the string switch, so the caller checks for null first.
     */
    private int getTypeIcon(String type) {
        int icon = 0;
        switch (type) {
            case "postpaid":
                icon = R.drawable.ic_postpaid;
                break;
            case "prepaid":
                icon = R.drawable.ic_prepaid;
                break;
            case "hybrid":
                icon = R.drawable.ic_hybrid;
                break;
            case "voice":
                icon = R.drawable.ic_mobile;
                break;
            case "tv":
                icon = R.drawable.ic_tv;
                break;
            case "internet":
                icon = R.drawable.ic_internet;
                break;
            case "fixed":
                icon = R.drawable.ic_fixed;
                break;
            case "masteraccount":
                icon = R.drawable.ic_master;
                break;
        }
        return icon;
    }

    @Override
    public int getCount() {
        // A null list reports zero entries, and getItem returns null instead of indexing into it.
        if (items == null)
            return 0;
        return items.size();
    }

    @Override
    public FlattenAccountNavigationItem getItem(int position) {
        if (items != null)
            return items.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Entries whose selectable flag is false are shown but cannot be picked.
        return items.get(position).selectable;
    }

    @Override
    public View getView(final int position, View row, ViewGroup parent) {
        FlattenAccountNavigationItem item = items.get(position);
        View view;

        // The recycled row argument is not used: every call inflates a new layout. The context
        // must be an Activity for this cast to succeed.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        view = inflater.inflate(layoutResId, parent, false);

        TextView titleText = (TextView) view.findViewById(R.id.tv_title);
        TextView labelText = (TextView) view.findViewById(R.id.tv_label);
        ImageView iconAccountType = (ImageView) view.findViewById(R.id.icon_account_type);
        ImageView iconChecked = (ImageView) view.findViewById(R.id.selected_checkmark);
        View roundedTop = view.findViewById(R.id.rounded_top);
        View roundedBottom = view.findViewById(R.id.rounded_bottom);

        // Both corners start hidden and are turned on only at block edges. Example: sort orders 2,
        // 2, 3 give position 0 a top only, position 1 a bottom only and position 2 both.
        roundedBottom.setVisibility(View.GONE);
        roundedTop.setVisibility(View.GONE);
        if (position == 0 || item.getSortOrder() != items.get(position - 1).getSortOrder()) { //here is safe to check previous item (position - 1) since if first item then this expression is not evaluated
            roundedTop.setVisibility(View.VISIBLE);
        }

        if (position == items.size() - 1 || item.getSortOrder() != items.get(position + 1).getSortOrder()) { //here is safe to check next item (position + 1) since if last item then this expression is not evaluated
            roundedBottom.setVisibility(View.VISIBLE);
        }

        titleText.setText(item.group);
        labelText.setText(item.value);
        // For other sort orders the icon is shown when a type key exists. When the key is null the
        // icon becomes invisible but keeps its space.
        if (item.getSortOrder() != 1) {
            iconAccountType.setVisibility(View.VISIBLE);
            if (item.typeKey != null)
                iconAccountType.setImageResource(getTypeIcon(item.typeKey));
            else
                iconAccountType.setVisibility(View.INVISIBLE);
        } else {
            // Sort-order-1 entries drop the icon and the background, underline the value through
            // HTML, and hide both corners even if they were turned on above.
            iconAccountType.setVisibility(View.GONE);
            view.setBackground(getContext().getResources().getDrawable(R.drawable.transparent));
            labelText.setText(Html.fromHtml(("<u>" + item.value + "</u>")));
            roundedBottom.setVisibility(View.GONE);
            roundedTop.setVisibility(View.GONE);
        }

        // Entries without a key get a transparent title background.
        if (item.getKey() == null) {
            titleText.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }

        iconChecked.setVisibility(item.selected ? View.VISIBLE : View.INVISIBLE);

        // The selected entry uses the secondary colour on both texts. Other entries take a colour
        // state list, whose colour depends on the view's state.
        if (item.selected) {
            labelText.setTextColor(getContext().getResources().getColor(R.color.secondary_color));
            titleText.setTextColor(getContext().getResources().getColor(R.color.secondary_color));
        } else {
            labelText.setTextColor(getContext().getResources().getColorStateList(R.drawable.sidenav_account_enabled_color));
            titleText.setTextColor(getContext().getResources().getColorStateList(R.drawable.sidenav_account_enabled_color));
        }
        // The icon's selected state follows the entry as well.
        iconAccountType.setSelected(item.selected);
        return view;

    }

}
