/*
 * Fills every view field of a usage-list item holder by looking each one up by resource id in the
 * inflated child row. ButterKnife.bind, called from the holder's constructor, finds this class by
 * the holder's class name plus the _ViewBinding suffix and calls this two-argument constructor, so
 * the name and signature must keep that pattern.
 */
package com.teldenex.unified.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.controls.progress.HorizontalUsageGauge;

public class UsageListAdapter$ItemHolder_ViewBinding implements Unbinder {
    /**
     * Each lookup throws IllegalStateException naming the field when its id is missing from the
     * row. The AsType lookups also fail when the view is not of the stated class, so the child
     * layout must contain all ten of these ids with matching view types.
     */
    public UsageListAdapter$ItemHolder_ViewBinding(UsageListAdapter.ItemHolder target, View source) {
        target.graphUsageContainer = Utils.findRequiredView(source, R.id.graph_usage_container, "field 'graphUsageContainer'");
        target.lineItem1 = Utils.findRequiredViewAsType(source, R.id.tv_line_item1, "field 'lineItem1'", MaTextView.class);
        target.lineItem2 = Utils.findRequiredViewAsType(source, R.id.tv_line_item2, "field 'lineItem2'", MaTextView.class);
        target.lineItem3 = Utils.findRequiredViewAsType(source, R.id.tv_line_item3, "field 'lineItem3'", MaTextView.class);
        target.imageryIcon = Utils.findRequiredViewAsType(source, R.id.iv_imagery_icon, "field 'imageryIcon'", ImageView.class);
        target.warningIcon = Utils.findRequiredViewAsType(source, R.id.iv_warning_icon, "field 'warningIcon'", ImageView.class);
        target.summaryContainer = Utils.findRequiredViewAsType(source, R.id.summary_container, "field 'summaryContainer'", LinearLayout.class);
        target.detailsButton = Utils.findRequiredViewAsType(source, R.id.details_button, "field 'detailsButton'", ImageView.class);
        target.mHorizontalUsageGauge = Utils.findRequiredViewAsType(source, R.id.horizontal_usage_gauge, "field 'mHorizontalUsageGauge'", HorizontalUsageGauge.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.usage_progress_bar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        // Bound views are not released.
    }
}
