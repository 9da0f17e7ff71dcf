/*
 * Feeds a two-level expandable list of bill details, where each top-level CustomBillDetailsItem is
 * a group and its getChildren() entries are the rows beneath it. The list widget asks for counts
 * through getGroupCount and getChildrenCount, then requests views through getGroupView and
 * getChildView. Both view methods reuse recycled row views through a holder stored in the view's
 * tag, and both fill in text and colour on every call. Colouring is shared: resolveTextColor turns
 * an item's amount flag into either the alert or the regular text colour.
 */
package com.teldenex.unified.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.viewmodel.CustomBillDetailsItem;

import java.util.List;

public class CustomBillDetailsAdapter extends BaseExpandableListAdapter {

    /**
     * Groups to show; may be null, in which case getGroupCount reports 0, so the list never asks
     * for a group or child view.
     */
    private List<CustomBillDetailsItem> items;
    private Context context;
    /**
     * Holds the children of whichever group getChildView last drew; it is overwritten on every
     * child view request.
     */
    private List<CustomBillDetailsItem> childItems;

    public CustomBillDetailsAdapter(Context context, List<CustomBillDetailsItem> items) {
        this.items = items;
        this.context = context;
    }

    /**
     * Only the exact flag "1", compared ignoring case, picks the alert colour. For example "1"
     * gives alert_text_color, while "0", "10" or null all give regular_text_color. The result is a
     * resolved colour int, ready for setTextColor.
     */
    public int resolveTextColor(String amount) {
        if (amount != null && amount.equalsIgnoreCase("1"))
            return ContextCompat.getColor(context, R.color.alert_text_color);
        else
            return ContextCompat.getColor(context, R.color.regular_text_color);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Goes straight from the group to its child list, so the caller must ask only for groups
        // and children inside the counts this adapter reports.
        return this.items != null ? items.get(groupPosition).getChildren().get(childPosition) : null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions within the group, which is why hasStableIds reports false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        ChildViewHolder holder;
        // A recycled row already carries its ChildViewHolder in its tag, so the findViewById
        // lookups happen only when a row is first inflated.
        if (convertView != null) {
            holder = (ChildViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.custom_bill_details_item_layout, parent,
                    false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        }

        // Looked up again on each call because the same recycled row can be asked to draw a child
        // from a different group.
        childItems = items.get(groupPosition).getChildren();

        holder.label.setText(childItems.get(childPosition).getTitle());
        holder.text.setText(childItems.get(childPosition).getSubtitle());
        // The subtitle's colour is set on every bind, not only when it turns to alert, so a
        // recycled row never keeps the previous child's colour.
        holder.text.setTextColor(resolveTextColor(childItems.get(childPosition).getAmount()));

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int size = 0;
        if (this.items != null) {
            // A group whose children list is null counts as 0 children, so the list does not call
            // getChildView for it.
            List<CustomBillDetailsItem> children = items.get(groupPosition).getChildren();
            if (children != null) {
                size = children.size();
            }
        }
        return size;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.items != null ? items.get(groupPosition) : null;
    }

    @Override
    public int getGroupCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        SectionViewHolder holder;
        if (convertView != null) {
            holder = (SectionViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.custom_bill_details_group_layout, parent, false);
            holder = new SectionViewHolder(convertView);
            convertView.setTag(holder);
        }

        CustomBillDetailsItem billDetailsItem = items.get(groupPosition);
        String title = billDetailsItem.getTitle();
        String subtitle = billDetailsItem.getSubtitle();
        String amount = billDetailsItem.getAmount();

        holder.details1.setText(title);
        holder.details2.setText(subtitle);
        // As with children, the colour is reapplied on every bind so recycled group rows do not
        // carry over the alert colour.
        holder.details2.setTextColor(resolveTextColor(amount));

        // The arrow shows only for groups that have at least one child; a null or empty child list
        // hides it.
        if (billDetailsItem.getChildren() != null && billDetailsItem.getChildren().size() > 0) {
            holder.groupIndicator.setVisibility(View.VISIBLE);
            // The same arrow image is flipped 180 degrees while the group is open and reset to 0
            // when it is closed, so no second drawable is needed.
            if (isExpanded) {
                holder.groupIndicator.setRotation(180);
            } else {
                holder.groupIndicator.setRotation(0);
            }
        } else {
            // INVISIBLE rather than GONE keeps the arrow's space, so text in childless groups
            // lines up with text in expandable ones.
            holder.groupIndicator.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children cannot be selected or clicked through the list; only the groups react to taps
        // by expanding.
        return false;
    }

    /**
     * Child rows use the same two text view ids as group rows, so both layouts must declare
     * tv_details_line1 and tv_details_line2.
     */
    static class ChildViewHolder {
        @BindView(R.id.tv_details_line1)
        MaTextView label;

        @BindView(R.id.tv_details_line2)
        MaTextView text;


        public ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class SectionViewHolder {

        @BindView(R.id.tv_details_line1)
        MaTextView details1;

        @BindView(R.id.tv_details_line2)
        MaTextView details2;

        @BindView(R.id.group_indicator)
        ImageView groupIndicator;

        public SectionViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
