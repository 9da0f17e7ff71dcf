/*
 * Shows notification types as groups, with their channels as switch rows, in an expandable list.
 * Every group is expanded each time its header is drawn. Each switch toggle writes the new state
 * straight into the channel's selected field in types and then calls the listener's
 * onSettingChanged, so types always holds the current settings. A listener must be set with
 * setClickListener before any switch is toggled.
 */
package com.teldenex.unified.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.response.NotificationChannels;
import com.teldenex.umw.response.NotificationTypes;
import com.teldenex.unified.ui.controls.common.MaExpandableListView;
import com.teldenex.unified.ui.controls.common.MaTextView;

import java.util.List;

public class NotificationSettingsAdapter extends BaseExpandableListAdapter {

    private List<NotificationTypes> types;
    private int groupLayoutId;
    private int childLayoutId;
    private Context context;
    private OnClickListener listener;


    public NotificationSettingsAdapter(Context context, List<NotificationTypes> types, int groupLayoutId, int childLayoutId) {
        this.types = types;
        this.context = context;
        this.groupLayoutId = groupLayoutId;
        this.childLayoutId = childLayoutId;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return types.get(groupPosition).notificationChannels.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean lastChild, View row,
                             ViewGroup parent) {

        View view;
        ItemHolder holder;
        // A recycled row reuses the holder stored in its tag.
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

        final NotificationChannels item = types.get(groupPosition).notificationChannels.get(childPosition);
        holder.mSwitch.setText(item.channelName);
        // The old listener is detached before setChecked. A recycled switch still carries the
        // listener bound to its previous position, and restoring the checked state would otherwise
        // write that value into the wrong channel and call onSettingChanged.
        holder.mSwitch.setOnCheckedChangeListener(null);
        holder.mSwitch.setChecked(item.selected);
        ItemHolder finalHolder = holder;
        // The new listener captures this row's group and child positions, so a toggle updates the
        // channel the row currently shows. Example: toggling the switch for group 0, child 2 sets
        // the selected field of channel 2 in type 0 to the switch's checked state.
        holder.mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                types.get(groupPosition).notificationChannels.get(childPosition).selected = finalHolder.mSwitch.isChecked();
                listener.onSettingChanged();
            }
        });
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return types.get(groupPosition).notificationChannels.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return types.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null type list reports zero groups.
        if (types != null)
            return types.size();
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
        // The parent must be an MaExpandableListView; each header draw reopens its group before
        // the title and description are set.
        holder.mTitle.setText(types.get(groupPosition).notificationName);
        holder.mDescription.setText(types.get(groupPosition).description);

        return view;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they are not reported as stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    static class ItemHolder {
        @BindView(R.id.switch_layout)
        Switch mSwitch;

        public ItemHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds a group header's title and description views, filled by ButterKnife.bind in the
     * constructor.
     */
    static class GroupHolder {
        @BindView(R.id.tv_title)
        MaTextView mTitle;
        @BindView(R.id.tv_description)
        MaTextView mDescription;

        public GroupHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Called after a switch toggle, once the new state has been stored in types.
     */
    public interface OnClickListener {
        void onSettingChanged();
    }

}
