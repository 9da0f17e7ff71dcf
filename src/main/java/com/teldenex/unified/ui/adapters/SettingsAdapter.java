/*
 * Maps a list of settings models onto a two-level list, where each model is a group and its
 * sections are that group's rows. Ids are plain positions, and hasStableIds reports false. Each
 * child row binds a switch to its section and reports toggles through the listener given to
 * setOnCheckChangeListener.
 */
package com.teldenex.unified.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.configuration.Settings.SettingSection;
import com.teldenex.unified.ui.controls.common.MaExpandableListView;
import com.teldenex.unified.ui.viewmodel.SettingsModel;

import java.util.List;

/**
 * Settings groups (service settings, application settings) with one switch row per setting. A
 * switch shows the setting's stored state; toggling it only tells the listener, which applies the
 * change to the model once it takes effect, so a redraw shows the stored state again.
 */
public class SettingsAdapter extends BaseExpandableListAdapter {

    /**
     * Receives the section's id, the new checked state, and whether the section is a service
     * setting.
     */
    public interface OnCheckChangeListener {
        void onServiceToggled(String serviceCode, boolean isChecked, boolean confirmationFlag);
    }

    private Context context;
    private List<SettingsModel> settings;
    private OnCheckChangeListener onCheckChangeListener;

    public SettingsAdapter(Context context, List<SettingsModel> settings) {
        this.context = context;
        this.settings = settings;
    }

    /**
     * May be set after rows are drawn, because each switch reads this field only when it is
     * toggled; if none is set, toggles are dropped.
     */
    public void setOnCheckChangeListener(OnCheckChangeListener onCheckChangeListener) {
        this.onCheckChangeListener = onCheckChangeListener;
    }

    @Override
    public int getGroupCount() {
        return settings.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A model with an empty section list gives a group with no rows.
        return settings.get(groupPosition).getSections().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return settings.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return settings.get(groupPosition).getSections().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in every group, so they are unique only within one group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Expands the group on every draw. The parent must be a MaExpandableListView.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.group_item, parent, false);
            holder = new GroupHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        ((MaExpandableListView) parent).expandGroup(groupPosition);
        // The group_item layout must contain the title view, because GroupHolder leaves the field
        // null without it and this call would then throw.
        holder.title.setText(settings.get(groupPosition).getTitle());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Child rows keep no holder, so the switch is looked up again on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.settings_list_item, parent, false);
        }
        // Final so that the toggle handler below captures the section of this position; the
        // handler is replaced on each bind, so a recycled row never reports the section it showed
        // before.
        final SettingSection section = settings.get(groupPosition).getSections().get(childPosition);
        Switch serviceSwitch = (Switch) convertView.findViewById(R.id.service_switch);
        // The listener is removed while the stored state is set, so binding reports no toggle.
        serviceSwitch.setOnCheckedChangeListener(null);
        serviceSwitch.setText(section.getName());
        serviceSwitch.setChecked(section.isActive());
        serviceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener field is read at toggle time, not at bind time.
                if (onCheckChangeListener != null) {
                    onCheckChangeListener.onServiceToggled(section.getId(), isChecked, section.isServiceSetting());
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
