/*
 * Feeds an expandable list with usage cards: each UsageCardDataGroup is a header row and each of
 * its UsageCardDataItem entries is a child row. The list widget calls the count and get methods to
 * size itself, then getGroupView and getChildView to build rows, reusing recycled rows through a
 * holder kept in the view's tag. Drawing a header also expands its group. Child rows show text, a
 * list of summary lines, an icon, a warning flag, an animated progress bar and a gauge, driven by
 * the item's balance and by the adapter's remaining mode.
 */
package com.teldenex.unified.ui.adapters;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaExpandableListView;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.controls.progress.HorizontalUsageGauge;
import com.teldenex.unified.ui.presenters.CurrentUsagePresenter;
import com.teldenex.unified.ui.viewmodel.Item;
import com.teldenex.unified.ui.viewmodel.UsageCardDataGroup;
import com.teldenex.unified.ui.viewmodel.UsageCardDataItem;

import java.util.List;

public class UsageListAdapter extends BaseExpandableListAdapter {
    /**
     * Used both to get an inflater and, in getChildView, cast to Activity, so it must be an
     * Activity.
     */
    private Context context;
    /**
     * May be null, in which case the counts report zero and no rows are requested.
     */
    private List<UsageCardDataGroup> usageGroups;
    /**
     * Layout for child rows; it must hold every id that ItemHolder binds.
     */
    private int childLayoutId;
    private int groupLayoutId;
    /**
     * Selects the warning rule: in remaining mode a low balance warns, otherwise a high one does.
     */
    private boolean remainingMode;
    /**
     * When true, every header except the first shows a divider above it.
     */
    private boolean showTopDivider;

    @Override
    public int getGroupCount() {
        return null != usageGroups ? usageGroups.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return null != usageGroups ? usageGroups.get(groupPosition).getItems().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null != usageGroups ? usageGroups.get(groupPosition) : null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null != usageGroups ? usageGroups.get(groupPosition).getItems().get(childPosition) : null;
    }

    /**
     * Ids are plain positions; child ids repeat across groups (child 0 of every group has id 0),
     * which works only because hasStableIds returns false.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Keeps the group list as given, without copying it.
     */
    public UsageListAdapter(Context context, List<UsageCardDataGroup> usageGroups, int groupLayoutId, int childLayoutId, boolean remainingMode, boolean showTopDivider) {
        this.usageGroups = usageGroups;
        this.context = context;
        this.groupLayoutId = groupLayoutId;
        this.childLayoutId = childLayoutId;
        this.remainingMode = remainingMode;
        this.showTopDivider = showTopDivider;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (null == convertView) {
            final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with attachToRoot false leaves it to the list to add the row itself.
            convertView = layoutInflater.inflate(groupLayoutId, parent, false);

            holder = new GroupHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        ((MaExpandableListView) parent).expandGroup(groupPosition);
        UsageCardDataGroup group = usageGroups.get(groupPosition);
        holder.title.setText(group.getTitle());

        // Example: with showTopDivider true, group 0 hides the divider and group 1 shows it; with
        // it false, every header hides it.
        holder.topHorizontalDivider.setVisibility(!showTopDivider || groupPosition == 0 ? View.GONE : View.VISIBLE);

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ItemHolder holder;
        if (convertView == null) {
            // Requires context to be an Activity to reach its inflater.
            convertView = ((Activity) context).getLayoutInflater().inflate(childLayoutId, parent, false);
            holder = new ItemHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        UsageCardDataItem item = usageGroups.get(groupPosition).getItems().get(childPosition);
        if (!TextUtils.isEmpty(item.getUsage())) {
            holder.lineItem1.setText(item.getUsage());
            holder.lineItem1.setVisibility(View.VISIBLE);
        } else {
            holder.lineItem1.setVisibility(View.GONE);
        }
        // The second text line is always hidden in this adapter.
        holder.lineItem2.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(item.getUnit())) {
            holder.lineItem3.setText(item.getUnit());
            holder.lineItem3.setVisibility(View.VISIBLE);
        } else {
            holder.lineItem3.setVisibility(View.GONE);
        }

        // A recycled row still holds the summary lines of the item it showed before, so they are
        // cleared before new ones are added.
        holder.summaryContainer.removeAllViews();

        if (item.getItems() != null) {
            // index counts only summary entries with a non-empty name, while size counts all
            // entries. Example with three named entries: index 0 uses colour item1, index 1 item2,
            // index 2 item3; a fourth named entry falls back to item1. A single entry always uses
            // item1.
            int index = 0;
            int size = item.getItems().size();
            for (Item itemSummary : item.getItems()) {
                LinearLayout usageSummaryItem =
                        (LinearLayout) ((Activity) context).getLayoutInflater().inflate(R.layout.usage_summary_item, parent, false);
                TextView summaryItem = (MaTextView) usageSummaryItem.findViewById(R.id.summary_item);
                TextView summaryItemValue = (MaTextView) usageSummaryItem.findViewById(R.id.summary_item_value);
                if (!TextUtils.isEmpty(itemSummary.getLabel())) {
                    summaryItem.setText(itemSummary.getLabel());
                } else {
                    summaryItem.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(itemSummary.getName())) {
                    summaryItemValue.setText(itemSummary.getName());
                    if (size > 1) {
                        if (index == 1) {
                            summaryItemValue.setTextColor(ContextCompat.getColor(context, R.color.usage_content_color_item2));
                        } else if (index == 2) {
                            summaryItemValue.setTextColor(ContextCompat.getColor(context, R.color.usage_content_color_item3));
                        } else {
                            summaryItemValue.setTextColor(ContextCompat.getColor(context, R.color.usage_content_color_item1));
                        }
                    } else {
                        summaryItemValue.setTextColor(ContextCompat.getColor(context, R.color.usage_content_color_item1));
                    }
                    index++;
                } else {
                    summaryItemValue.setVisibility(View.GONE);
                }

                // This check runs after the index colour, so it overrides it. Example: balance 120
                // with description "data" turns both texts to the alert colour, the same balance
                // with "credit" does not, and a balance of -5 always does.
                if ((item.getBalance() > 100 && !"credit".equals(item.getDescription())) || item.getBalance() < 0) {
                    summaryItem.setTextColor(ContextCompat.getColor(context, R.color.alert_text_color));
                    summaryItemValue.setTextColor(ContextCompat.getColor(context, R.color.alert_text_color));
                }
                holder.summaryContainer.addView(usageSummaryItem);
            }
        }

        holder.imageryIcon.setImageResource(getUsageIconResource(item.getDescription(), context));
        holder.imageryIcon.setVisibility(View.VISIBLE);

        // A visible item hides both the warning and the progress bar. Otherwise, with
        // remainingMode, balance 20 warns and 50 does not; without it, 80 warns and 50 does not.
        if (item.isVisible()) {
            holder.warningIcon.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        } else {
            holder.progressBar.setVisibility(View.VISIBLE);
            if (remainingMode && item.getBalance() <= 25) {
                holder.warningIcon.setVisibility(View.VISIBLE);
            } else if (!remainingMode && item.getBalance() >= 75) {
                holder.warningIcon.setVisibility(View.VISIBLE);
            } else {
                holder.warningIcon.setVisibility(View.GONE);
            }
        }

        // The drawable is chosen from the balance and from whether the item is credit. The
        // animation then drives setProgress from 0 up to the balance, truncated by the int cast
        // (42.7 becomes 42), over three seconds while slowing down; each rebind of a row starts a
        // new animation.
        holder.progressBar.setProgressDrawable(CurrentUsagePresenter.getUsageProgressDrawable(item.getBalance(), context, "credit".equals(item.getDescription())));
        ObjectAnimator animation = ObjectAnimator.ofInt(holder.progressBar, "progress", 0, (int) item.getBalance());
        animation.setDuration(3000);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();

        holder.mHorizontalUsageGauge.setText(item.getLabel());
        // The gauge takes a percentage clamped to 0 through 100: -5 becomes 0, 130 becomes 100,
        // and 64.5 passes through.
        if (item.getBalance() < 0) {
            holder.mHorizontalUsageGauge.setPercentage(0);
        } else if (item.getBalance() > 100) {
            holder.mHorizontalUsageGauge.setPercentage(100);
        } else {
            holder.mHorizontalUsageGauge.setPercentage((float) item.getBalance());
        }

        // INVISIBLE rather than GONE keeps the button's space, so rows line up whether or not it
        // shows.
        if (!item.isActive() && item.isUnlimited()) {
            holder.detailsButton.setVisibility(View.VISIBLE);
        } else {
            holder.detailsButton.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Maps a usage description to an icon by comparing it, ignoring case, with localized key
     * strings in a fixed order; the first match wins. A null or unmatched key, for which
     * equalsIgnoreCase returns false, falls back to the voice icon.
     */
    public static int getUsageIconResource(String usageKey, Context context) {
        if (context.getString(R.string.usage_voice_key).equalsIgnoreCase(usageKey)) {
            return R.drawable.ic_graphic_voice;
        } else if (context.getString(R.string.usage_data_key).equalsIgnoreCase(usageKey)) {
            return R.drawable.ic_graphic_data;
        } else if (context.getString(R.string.usage_text_key).equalsIgnoreCase(usageKey)) {
            return R.drawable.ic_graphic_sms;
        } else if (context.getString(R.string.usage_promotion_key).equalsIgnoreCase(usageKey)) {
            return R.drawable.ic_graphic_promotion;
        } else if (context.getString(R.string.usage_balance_key).equalsIgnoreCase(usageKey)) {
            return R.drawable.ic_graphic_balance;
        }
        return R.drawable.ic_graphic_voice;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setOnItemClickListener(UsageListAdapter.OnItemClickListener listener) {
    }

    public interface OnItemClickListener {
    }

    /**
     * Holds the child row's views; it is created once per inflated row and reused from the tag.
     * The fields are package-private because the binding class assigns them directly.
     */
    static class ItemHolder {
        @BindView(R.id.graph_usage_container)
        View graphUsageContainer;
        @BindView(R.id.tv_line_item1)
        MaTextView lineItem1;
        @BindView(R.id.tv_line_item2)
        MaTextView lineItem2;
        @BindView(R.id.tv_line_item3)
        MaTextView lineItem3;
        @BindView(R.id.iv_imagery_icon)
        ImageView imageryIcon;
        @BindView(R.id.iv_warning_icon)
        ImageView warningIcon;
        @BindView(R.id.summary_container)
        LinearLayout summaryContainer;
        @BindView(R.id.details_button)
        ImageView detailsButton;
        @BindView(R.id.horizontal_usage_gauge)
        HorizontalUsageGauge mHorizontalUsageGauge;
        @BindView(R.id.usage_progress_bar)
        ProgressBar progressBar;

        public ItemHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
