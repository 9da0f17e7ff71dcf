/*
 * Backs an expandable list of sections, each holding navigation items shown as child rows. Group
 * and child views are reused through holders stored in the view tag, and titles are resource names
 * resolved through ResourceUtils.getStringByName. getGroupView expands each group as it is drawn,
 * so sections stay open. getGroupCount and getGroup treat a null sections list as empty.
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
import com.teldenex.unified.utils.StringUtils;

import java.util.List;

public class CommonSectionListAdapter extends BaseExpandableListAdapter {

	/***
	 * List of menu item holder items
	 */
	private List<Section> sections;
	private Context context;
	/**
	 * Read by getChildView to show or hide every child's divider; false unless set.
	 */
	private boolean childDividersVisible;
	
	public CommonSectionListAdapter(final Context context, final List<Section> items) {
		this.sections = items;
		this.context = context;
	}

	/**
	 * All ids are 0 and hasStableIds is false, so rows cannot be tracked by id.
	 */
	@Override
	public long getChildId(final int groupPosition, final int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View convertView,
	                         final ViewGroup parent) {

		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ChildViewHolder holder;
		// A reused view already carries its holder; otherwise a row is inflated and tagged.
		if (convertView != null) {
			holder = (ChildViewHolder) convertView.getTag();
		}
		else {
			convertView = inflater.inflate(R.layout.help_item_layout, parent, false);
			holder = new ChildViewHolder(convertView);
			convertView.setTag(holder);
		}

		// groupPosition indexes sections, and childPosition indexes that section's items.
		NavigationItem item = sections.get(groupPosition).getItems().get(childPosition);
		holder.mTitle.setText(ResourceUtils.getStringByName(context, item.getTitle()));
		// An icon id of 0 or less means no icon, and the whole icon container is hidden along with
		// it.
		if (item.getIconResourceId(context) > 0) {
			holder.icon.setImageResource(item.getIconResourceId(context));
			holder.iconLayout.setVisibility(View.VISIBLE);
		} else {
			holder.iconLayout.setVisibility(View.GONE);
		}
		holder.childListDivider.setVisibility(
				childDividersVisible ? View.VISIBLE : View.GONE);
		
		return convertView;
	}

	@Override
	public int getChildrenCount(final int groupPosition) {
		// A null sections list, or a section whose items are null, counts as zero children.
		if (sections != null) {
			final List<NavigationItem> items = sections.get(groupPosition).getItems();
			if (items != null) {
				return items.size();
			}
		}
		return 0;
	}

	@Override
	public long getGroupId(final int groupPosition) {
		return 0;
	}

	/**
	 * Draws a section header and expands the group each time it is drawn; parent must be a
	 * MaExpandableListView or the cast fails.
	 */
	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView,
	                         final ViewGroup parent) {
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		SectionViewHolder holder;
		if (convertView != null) {
			holder = (SectionViewHolder) convertView.getTag();
		}
		else {
			convertView = inflater.inflate(R.layout.help_section_group_layout, parent, false);
			holder = new SectionViewHolder(convertView);
			convertView.setTag(holder);
		}
        ((MaExpandableListView) parent).expandGroup(groupPosition);

		final Section section = (Section) getGroup(groupPosition);

		// An empty or null title hides the header text.
		if (!TextUtils.isEmpty(section.getTitle())) {
			holder.mTitle.setText(ResourceUtils.getStringByName(context, section.getTitle()));
			holder.mTitle.setVisibility(View.VISIBLE);
		} else {
			holder.mTitle.setVisibility(View.GONE);
		} 
		
		// This second check runs last, so StringUtils.isNullOrEmpty decides the final visibility.
		if (StringUtils.isNullOrEmpty(section.getTitle())){
			holder.mTitle.setVisibility(View.GONE);
		}
		else{
			holder.mTitle.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(final int groupPosition, final int childPosition) {
		return true;
	}

	@Override
	public Object getChild(final int groupPosition, final int childPosition) {
		// Returns the NavigationItem at the two positions, or null when there are no sections.
		if (sections != null) {
			return sections.get(groupPosition).getItems().get(childPosition);
		}
		return null;
	}

	@Override
	public Object getGroup(final int groupPosition) {
		if (sections != null) {
			return sections.get(groupPosition);
		}
		return null;
	}

	@Override
	public int getGroupCount() {
		if (sections != null) {
			return sections.size();
		}
		return 0;
	}

	/**
	 * Group header holder; it binds only the title view.
	 */
	static class SectionViewHolder {
		@BindView(R.id.tv_title) MaTextView mTitle;

		public SectionViewHolder(View resourceView) {
			ButterKnife.bind(this,resourceView);
		}
	}

	/**
	 * Child row holder; the icon container is toggled together with the icon.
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

		public ChildViewHolder(View resourceView) {
			ButterKnife.bind(this,resourceView);
		}
	}


}
