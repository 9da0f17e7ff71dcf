/*
 * Feeds an expandable list of settings sections: each Section is a header row and each of its
 * NavigationItem entries is a child row. Rows are inflated from fixed layouts and reused through a
 * holder kept in the view's tag. Drawing a header also expands its group, so every section shows
 * its children. Child titles are stored as resource names and resolved to text through
 * ResourceUtils, and an icon appears only when the item reports a positive resource id.
 */
package com.teldenex.unified.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.configuration.help.Section;
import com.teldenex.unified.ui.configuration.navigation.NavigationItem;
import com.teldenex.unified.ui.controls.common.MaExpandableListView;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.utils.ResourceUtils;

import java.util.List;

public class UserSettingsAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<Section> sections;
    /**
     * When false, which is its default, each child row's divider is GONE.
     */
    private boolean showChildDivider;

    public UserSettingsAdapter(Context context, List<Section> sections) {
        this.sections = sections;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return null != sections ? sections.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null section list and a section whose item list is null both give zero children.
        int count = 0;
        if (null != sections) {
            List<NavigationItem> items = sections.get(groupPosition).getItems();
            count = null != items ? items.size() : 0;
        }
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null != sections ? sections.get(groupPosition) : null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null != sections ? sections.get(groupPosition).getItems().get(childPosition) : null;
    }

    /**
     * Every group and child reports id 0; this is workable only because hasStableIds returns
     * false.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        SectionViewHolder holder;
        // The inflater is looked up on every call, even when a recycled row makes it unneeded.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (null != convertView) {
            holder = (SectionViewHolder) convertView.getTag();
        } else {
            convertView = layoutInflater.inflate(R.layout.help_section_group_layout, parent, false);
            holder = new SectionViewHolder(convertView);
            convertView.setTag(holder);
        }

        ((MaExpandableListView) parent).expandGroup(groupPosition);
        Section section = sections.get(groupPosition);

        // An empty title hides the text view, so an untitled section header takes no height for
        // it.
        if (!TextUtils.isEmpty(section.getTitle())) {
          holder.mTitle.setText(section.getTitle());
          holder.mTitle.setVisibility(View.VISIBLE);
        } else {
          holder.mTitle.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ChildViewHolder holder;

        if (null != convertView) {
            holder = (ChildViewHolder) convertView.getTag();
        } else {
            convertView = layoutInflater.inflate(R.layout.help_item_layout, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        }

        NavigationItem item = sections.get(groupPosition).getItems().get(childPosition);

        // The item's title is a string resource name resolved at bind time, not text shown as is.
        holder.mTitle.setText(ResourceUtils.getStringByName(context, item.getTitle()));

        // A result of zero or less means no icon, and the whole icon container is hidden rather
        // than only the image.
        if (item.getIconResourceId(context) > 0) {
          holder.icon.setImageResource(item.getIconResourceId(context));
          holder.iconLayout.setVisibility(View.VISIBLE);
        } else {
          holder.iconLayout.setVisibility(View.GONE);
        }
        holder.childListDivider.setVisibility(!showChildDivider ? View.GONE : View.VISIBLE);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds the child row's views, created once per inflated row and reused from its tag.
     */
    static class ChildViewHolder {
        @BindView(R.id.tv_title)
        MaTextView mTitle;
        @BindView(R.id.iv_icon)
        ImageView icon;
        @BindView(R.id.rl_icon)
        View iconLayout;
        @BindView(R.id.child_list_divider)
        View childListDivider;

        public ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the section header's title view, reused from the header row's tag.
     */
    static class SectionViewHolder {
        @BindView(R.id.tv_title)
        MaTextView mTitle;

        public SectionViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
