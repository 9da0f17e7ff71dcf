/*
 * Feeds an expandable list of add-on groups, where each group holds Items. getGroupView shows the
 * group name and forces the group open, and getChildView fills a recycled or new child row from
 * its Item. The compactMode flag, set by setCompactMode, chooses between a hint-only layout and a
 * name-and-hint layout. selectedItems is shared state: delete clicks and selectChild both add the
 * item under its code and pass the whole map to the listener, and nothing in this class removes
 * entries. A listener must be set with setOnCheckChangeListener before either path runs.
 */
package com.teldenex.unified.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaExpandableListView;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.viewmodel.GroupItem;
import com.teldenex.unified.ui.viewmodel.Item;
import com.teldenex.unified.utils.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

public class MyAddonsAdapter extends BaseExpandableListAdapter {

    private List<GroupItem> groups;
    private int groupLayoutId;
    private int childLayoutId;
    private OnCheckChangeListener listener;
    private Context context;
    private boolean compactMode;
    /**
     * Keyed by item code, so adding an item whose code is already present replaces that entry
     * instead of adding another. The map passed to the listener is this same instance.
     */
    private HashMap<String, Item> selectedItems;

    public MyAddonsAdapter(Context context, List<GroupItem> groups, int groupLayoutId, int childLayoutId) {
        this.groups = groups;
        this.context = context;
        this.groupLayoutId = groupLayoutId;
        this.childLayoutId = childLayoutId;
        selectedItems = new HashMap<>();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions, which matches hasStableIds reporting false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean lastChild, View row,
                             ViewGroup parent) {

        View view;
        ItemHolder holder;
        // A recycled row reuses the holder stored in its tag. Each field below is set again on
        // every bind, because a recycled row still shows the previous item's state.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(childLayoutId, parent, false);
            holder = new ItemHolder(view);
            view.setTag(holder);
        } else {
            view = row;
            holder = (ItemHolder) row.getTag();
        }

        // The add icon is hidden for every child row.
        holder.addIcon.setVisibility(View.GONE);

        final Item item = groups.get(groupPosition).getItems().get(childPosition);

        // In compact mode only lineItem4, holding the hint, is shown beside the code. The name and
        // hint checks below also keep lineItem2 and lineItem3 hidden.
        if (compactMode) {
            holder.lineItem4.setVisibility(View.VISIBLE);
            holder.lineItem2.setVisibility(View.GONE);
            holder.lineItem3.setVisibility(View.GONE);

            holder.lineItem4.setText(item.getHint());
        } else {
            holder.lineItem4.setVisibility(View.GONE);
            holder.lineItem2.setVisibility(View.VISIBLE);
            holder.lineItem3.setVisibility(View.VISIBLE);
        }
        holder.lineItem1.setText(item.getCode());

        // Outside compact mode, lineItem2 shows the name. When the name is exactly empty, the hint takes its place
        // below, and lineItem3 stays hidden so the hint is not shown twice.
        if (!compactMode && !TextUtils.isEmpty(item.getName())) {
            holder.lineItem2.setText(item.getName());
            holder.lineItem2.setVisibility(View.VISIBLE);
        } else {
            holder.lineItem2.setVisibility(View.GONE);
        }

        if (!compactMode && item.getName().equals("")) {
            if (!TextUtils.isEmpty(item.getHint())) {
                holder.lineItem2.setText(item.getHint());
                holder.lineItem2.setVisibility(View.VISIBLE);
            } else {
                holder.lineItem2.setVisibility(View.GONE);
            }
        }
        // The delete icon appears only for expanded items. Its click listener is replaced on every
        // bind, so a recycled row's icon always reports the item the row currently shows.
        if (item.isExpanded()) {
            holder.deleteIcon.setVisibility(View.VISIBLE);
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item joins the shared selection under its code, and the full map,
                    // including any earlier selections, goes to onDeleteRequested.
                    selectedItems.put(item.getCode(), item);
                    listener.onDeleteRequested(selectedItems);
                }
            });
        } else {
            holder.deleteIcon.setVisibility(View.GONE);
        }

        // The recurring-add-ons line follows the item's enabled flag.
        if (item.isEnabled()) {
            holder.mRecurringAddonsText.setVisibility(View.VISIBLE);
        } else {
            holder.mRecurringAddonsText.setVisibility(View.GONE);
        }

        // Example: name "Pack" with hint "Monthly" shows "Pack" in lineItem2 and "Monthly" here.
        // Name "" with hint "Monthly" shows "Monthly" in lineItem2 and hides this line.
        if (!compactMode && !StringUtils.isNullOrEmpty(item.getHint()) && !(item.getName().equals(""))) {
            holder.lineItem3.setText(item.getHint());
            holder.lineItem3.setVisibility(View.VISIBLE);
        } else {
            holder.lineItem3.setVisibility(View.GONE);
        }

        // Picasso loads asynchronously, so the catch only covers exceptions thrown while starting
        // the load. getIconResId is used as a drawable resource id, both as the fallback and when
        // there is no placeholder.
        if (item.getPlaceholder() != null && !StringUtils.isNullOrEmpty(item.getPlaceholder())) {
            try {
                Picasso.get().load(item.getPlaceholder()).into(holder.icon);
            } catch (Exception e) {
                holder.icon.setImageResource(item.getIconResId());
            }
        } else {
            // Cancelling any pending Picasso load on this ImageView stops a load started for the
            // row's previous item from later replacing the resource icon.
            Picasso.get().cancelRequest(holder.icon);
            holder.icon.setImageResource(item.getIconResId());
        }

        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null group list reports zero groups.
        if (groups != null)
            return groups.size();
        else
            return 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View row, ViewGroup parent) {
        View view;
        GroupHolder holder;
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(groupLayoutId, parent, false);
            holder = new GroupHolder(view);
            view.setTag(holder);
        } else {
            view = row;
            holder = (GroupHolder) row.getTag();
        }

        ((MaExpandableListView) parent).expandGroup(groupPosition);

        // Before this line, the parent, which must be an MaExpandableListView, is told to expand
        // this group, so the group is reopened every time its header is drawn.
        GroupItem group = groups.get(groupPosition);

        // A null or empty group name hides the title view instead of showing a blank line.
        if (StringUtils.isNullOrEmpty(group.getName())) {
            holder.title.setVisibility(View.GONE);
        } else {
            holder.title.setText(group.getName());
            holder.title.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * The new mode takes effect on the next getChildView calls; this method does not refresh the
     * list itself.
     */
    public void setCompactMode(boolean mode) {
        compactMode = mode;
    }

    /**
     * Adds the child to the shared selection and calls onSelectionChanged only when the item is
     * not visible; for a visible item nothing happens.
     */
    public void selectChild(int groupPosition, int childPosition) {
        Item item = groups.get(groupPosition).getItems().get(childPosition);
        if (!item.isVisible()) {
            selectedItems.put(item.getCode(), item);
            listener.onSelectionChanged(selectedItems);
        }
    }

    public void setOnCheckChangeListener(OnCheckChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Holds one child row's views; ButterKnife.bind in the constructor fills the annotated fields.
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
        @BindView(R.id.delete_icon)
        ImageView deleteIcon;
        @BindView(butterknife.R.id.icon)
        ImageView icon;
        @BindView(R.id.add_on_details_listner)
        LinearLayout childListner;
        @BindView(R.id.add_icon)
        ImageView addIcon;
        @BindView(R.id.buttons_container)
        FrameLayout buttonsContainer;
        @BindView(R.id.tv_line_item5)
        MaTextView mRecurringAddonsText;

        public ItemHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Both callbacks receive the adapter's own selection map, keyed by item code.
     */
    public interface OnCheckChangeListener {
        void onDeleteRequested(HashMap<String, Item> selectedItems);
        void onSelectionChanged(HashMap<String, Item> selectedItems);
    }
}
