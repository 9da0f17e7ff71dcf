/*
 * Feeds an expandable list of plan groups, where each GroupItem holds a list of Item children.
 * Group rows show the group's name. Child rows show the item's code, an optional name, label and
 * hint, and its icon. Both kinds of row are inflated from layout ids given to the constructor and
 * recycled through a holder kept in the view's tag. Every group is expanded as soon as its row is
 * drawn, so the list stays fully open.
 */
package com.teldenex.unified.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaExpandableListView;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.viewmodel.GroupItem;
import com.teldenex.unified.ui.viewmodel.Item;

import java.util.List;

public class AvailablePlansAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<GroupItem> groups;
    private int groupLayoutId;
    private int childLayoutId;

    /**
     * groupLayoutId and childLayoutId must contain the views that their holders bind.
     */
    public AvailablePlansAdapter(Context context, List<GroupItem> groups,int groupLayoutId, int childLayoutId) {
        this.groups = groups;
        this.context = context;
        this.groupLayoutId = groupLayoutId;
        this.childLayoutId = childLayoutId;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions (see getGroupId and getChildId), so they change when items move.
        return false;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null group list reads as zero groups.
        if(groups != null)
            return groups.size();
        else
            return 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(groupLayoutId, parent, false);
            groupHolder = new GroupHolder(convertView);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }

        // The parent is cast here, so it must be a MaExpandableListView. Calling expandGroup on
        // every draw keeps each group open and undoes a collapse the next time the row is drawn.
        MaExpandableListView mLView = (MaExpandableListView) parent;
        mLView.expandGroup(groupPosition);

        GroupItem groupItem = groups.get(groupPosition);

        groupHolder.title.setText(groupItem.getName());

        return convertView;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Children come from the group's own item list, indexed the same way as in getChildView
        // and getChildrenCount.
        return groups.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ItemHolder itemHolder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(childLayoutId, parent, false);
            itemHolder = new ItemHolder(convertView);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder) convertView.getTag();
        }

        Item item = groups.get(groupPosition).getItems().get(childPosition);
        itemHolder.lineItem1.setText(item.getCode());

        // Name, label and hint are each hidden when null and shown again when present. Recycled
        // rows would otherwise keep the previous item's visibility.
        if(item.getName() != null){
            itemHolder.lineItem2.setText(item.getName());
            itemHolder.lineItem2.setVisibility(View.VISIBLE);
        }
        else
            itemHolder.lineItem2.setVisibility(View.GONE);

        if(item.getLabel() != null){
            itemHolder.lineItem3.setText(item.getLabel());
            itemHolder.lineItem3.setVisibility(View.VISIBLE);
        }
        else
            itemHolder.lineItem3.setVisibility(View.GONE);

        if(item.getHint() != null){
            itemHolder.lineItem4.setText(item.getHint());
            itemHolder.lineItem4.setVisibility(View.VISIBLE);
        }
        else
            itemHolder.lineItem4.setVisibility(View.GONE);

        // The icon always comes from the item's resource id; no remote image is loaded here.
        itemHolder.icon.setImageResource(item.getIconResId());

        return convertView;
    }

    /**
     * Cached in the child row's tag, so recycled child rows skip the view lookups.
     */
    static class ItemHolder {

        @BindView(R.id.tv_line_item1)
        MaTextView lineItem1;

        @BindView(R.id.tv_line_item2)
        MaTextView lineItem2;

        @BindView(R.id.tv_line_item3)
        MaTextView lineItem3;

        @BindView(R.id.tv_line_item4)
        MaTextView lineItem4;

        @BindView(R.id.icon)
        ImageView icon;

        public ItemHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Requires each group's item list to be non-null.
        return groups.get(groupPosition).getItems().size();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected.
        return true;
    }
}
