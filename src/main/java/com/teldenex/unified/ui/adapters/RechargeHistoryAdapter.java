/*
 * Feeds an expandable list with recharge history: each GroupItem is a titled group whose Items are
 * child rows. A child row shows a code, an optional name and up to three label/value pairs. The
 * count and lookup methods read the same groups list, treating a null list as empty for counts and
 * as null for lookups. getChildView and getGroupView recycle rows through holders kept in the view
 * tag. getGroupView expands each group it draws, so the parent view must be a
 * MaExpandableListView.
 */
package com.teldenex.unified.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.NonUnifiedField;
import com.teldenex.unified.ui.controls.common.MaExpandableListView;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.viewmodel.GroupItem;
import com.teldenex.unified.ui.viewmodel.Item;

import java.util.List;

public class RechargeHistoryAdapter extends BaseExpandableListAdapter {

    private List<GroupItem> groups;
    private Context context;
    /**
     * Number of fields taken when an item has three or more.
     */
    private int maxAdditionalFields = 3;
    private int groupLayoutRes, childLayoutRes;

    public RechargeHistoryAdapter(Context ctx, List<GroupItem> groups, int groupLayoutRes, int childLayoutRes) {
        this.groups = groups;
        this.context = ctx;
        this.groupLayoutRes = groupLayoutRes;
        this.childLayoutRes = childLayoutRes;
    }

    static class ItemHolder {
        @BindView(R.id.line_item1)
        MaTextView lineItem1;
        @BindView(R.id.line_item2)
        MaTextView lineItem2;
        @BindView(R.id.additional_fields_container)
        LinearLayout additionalFields;

        public ItemHolder(View parent) {
            ButterKnife.bind(this, parent);
        }
    }

    @Override
    public boolean hasStableIds() {
        // Ids here are only positions, so they cannot be relied on to identify the same row after
        // the data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        // No child row can be selected.
        return false;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (groups != null) {
            // A null groups list returns null, but an out-of-range index still throws from
            // List.get.
            return groups.get(groupPosition).getItems().get(childPosition);
        }
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the position within its group, so the same id repeats across groups.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        // Fetched on every call, even for recycled rows, because the field loop below also
        // inflates views with it.
        LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ItemHolder itemHolder;
        if (view == null) {
            view = infalInflater.inflate(childLayoutRes, parent, false);
            itemHolder = new ItemHolder(view);
            view.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder) view.getTag();
        }

        Item child = groups.get(groupPosition).getItems().get(childPosition);
        // TextUtils.isEmpty treats null and the empty string alike. A missing code blanks line one
        // but leaves it visible, while a missing name hides line two. Each branch writes
        // something, so recycled rows lose their old text.
        if (!TextUtils.isEmpty(child.getCode()))
            itemHolder.lineItem1.setText(child.getCode());
        else
            itemHolder.lineItem1.setText("");
        if (!TextUtils.isEmpty(child.getName())) {
            itemHolder.lineItem2.setText(child.getName());
            itemHolder.lineItem2.setVisibility(View.VISIBLE);
        } else
            itemHolder.lineItem2.setVisibility(View.GONE);
        // A recycled row still holds the previous item's field views, so they are removed before
        // new ones are added.
        itemHolder.additionalFields.removeAllViews();
        // Only a non-empty field list adds views. For example, five fields take subList(0, 3) and
        // show three pairs, while two fields are used whole and show two.
        if (child != null && child.getFields() != null && !child.getFields().isEmpty()) {
            // Only the first few additional fields are shown
            List<NonUnifiedField> fields = child.getFields().size() >= 3 ? child.getFields().subList(0, maxAdditionalFields) : child.getFields();
            for (NonUnifiedField field : fields) {
                // Inflated with no parent, so the layout's root layout_ attributes are not turned
                // into parameters at this point; addView attaches each pair to the container
                // afterwards.
                View addtlData = infalInflater.inflate(R.layout.recharge_history_additional_item, null);
                ((TextView) addtlData.findViewById(R.id.additional_detail_label)).setText(field.label);
                ((TextView) addtlData.findViewById(R.id.additional_detail_value)).setText(field.value);
                itemHolder.additionalFields.addView(addtlData);
            }
        }

        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (groups != null) {
            return groups.get(groupPosition).getItems().size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (groups != null) {
            return groups.get(groupPosition);
        }
        return null;
    }

    @Override
    public int getGroupCount() {
        if (groups != null) {
            return groups.size();
        }
        // A null groups list yields an empty list rather than an error.
        return 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        GroupHolder groupHolder;

        if (view == null) {
            // Unlike in getChildView, the inflater is fetched only when a new group row must be
            // created.
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = infalInflater.inflate(groupLayoutRes, parent, false);
            groupHolder = new GroupHolder(view);
            view.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) view.getTag();
        }

        // Groups are always shown expanded
        ((MaExpandableListView) parent).expandGroup(groupPosition);

        // The title is reset on every call, so a recycled group row shows the current group's
        // name.
        GroupItem group = groups.get(groupPosition);
        groupHolder.title.setText(group.getName());
        return view;
    }

}
