/*
 * Feeds an expandable list where each UsageDetailsInsightsItem is a group showing its title, and
 * each of its items is a child row showing a label and a value. Counts and lookups return 0 or
 * null when the insights list is null, so the list then asks for no views. Group views expand
 * their own group each time they are drawn, so every group stays open. Rows are recycled through
 * convertView, with holders kept as tags.
 */
package com.teldenex.unified.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.NonUnifiedField;
import com.teldenex.umw.response.UsageDetailsInsightsItem;
import com.teldenex.unified.ui.controls.common.MaExpandableListView;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.utils.StringUtils;

import java.util.List;

public class UsageInsightAdapter extends BaseExpandableListAdapter {

  private Context context;
  private int groupLayoutId;
  private int itemLayoutId;
  private List<UsageDetailsInsightsItem> insights;

  public UsageInsightAdapter(Context context, List<UsageDetailsInsightsItem> insights) {
    this.context = context;
    this.groupLayoutId = R.layout.usage_insight_group_layout;
    this.itemLayoutId = R.layout.usage_insight_item_layout;
    this.insights = insights;
  }

  @Override
  public Object getChild(int groupPosition, int childPosition) {
    if (insights != null) {
      return insights.get(groupPosition).items.get(childPosition);
    }
    return null;
  }

  @Override
  public long getChildId(int groupPosition, int childPosition) {
    // Ids are always 0 and hasStableIds reports false, so the list does not rely on ids to tell
    // rows apart.
    return 0;
  }

  @Override
  public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
    final ItemHolder item;
    if (convertView == null) {
      // The context must be an Activity for this inflater; getGroupView instead asks the context
      // for the inflater service.
      LayoutInflater inflater = ((Activity) context).getLayoutInflater();
      convertView = inflater.inflate(itemLayoutId, parent, false);
      item = new ItemHolder(convertView);
      convertView.setTag(item);
    } else {
      item = (ItemHolder) convertView.getTag();
    }
    NonUnifiedField obj = insights.get(groupPosition).items.get(childPosition);

    // Empty text is written instead of skipping the set, so a recycled row never keeps the
    // previous child's label or value.
    if (obj.label != null && !StringUtils.isNullOrEmpty(obj.label)) {
      item.mTextLeft.setText(obj.label);
    } else {
      item.mTextLeft.setText("");
    }
    if (obj.value != null && !StringUtils.isNullOrEmpty(obj.value)) {
      item.mTextRight.setText(obj.value);
    } else {
      item.mTextRight.setText("");
    }

    // Every child shows the same icon, whatever its data.
    item.mIcon.setImageResource(R.drawable.ic_usage_sms);

    final int max = insights.get(groupPosition).items.size();

    return convertView;
  }

  @Override
  public int getChildrenCount(int groupPosition) {
    if (insights != null) {
      return insights.get(groupPosition).items.size();
    }
    return 0;
  }

  @Override
  public Object getGroup(int groupPosition) {
    if (insights != null) {
      return insights.get(groupPosition);
    }
    return null;
  }

  @Override
  public int getGroupCount() {
    if (insights != null) {
      return insights.size();
    }
    return 0;
  }

  @Override
  public long getGroupId(int groupPosition) {
    return 0;
  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    GroupHolder item;
    if (convertView == null) {
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
      convertView = inflater.inflate(groupLayoutId, parent, false);
      item = new GroupHolder(convertView);
      convertView.setTag(item);
    } else {
      item = (GroupHolder) convertView.getTag();
    }
    ((MaExpandableListView) parent).expandGroup(groupPosition);
    final UsageDetailsInsightsItem group = insights.get(groupPosition);
    item.title.setText(group.title);
    return convertView;
  }

  @Override
  public boolean hasStableIds() {
    return false;
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    // Children cannot be selected, for any position.
    return false;
  }

  /**
   * Holds one child row's views, bound by ButterKnife at construction and stored as the row's tag
   * for reuse.
   */
  static class ItemHolder {
    @BindView(R.id.icon)
    ImageView mIcon;
    @BindView(R.id.text_left)
    MaTextView mTextLeft;
    @BindView(R.id.text_right)
    MaTextView mTextRight;
    @BindView(R.id.container)
    View mHorizontalDivider;

    public ItemHolder(View view) {
      ButterKnife.bind(this, view);
    }
  }
}
