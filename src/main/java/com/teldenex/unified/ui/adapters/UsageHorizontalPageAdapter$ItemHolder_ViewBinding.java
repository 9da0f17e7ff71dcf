/*
 * Fills a UsageHorizontalPageAdapter.ItemHolder's fields from a page view by looking up each view
 * id and checking its type; ButterKnife.bind in the holder's constructor resolves this binding
 * class by name. Every field is required except summaryContainer, which is looked up optionally
 * and so may be left null when the layout lacks that id.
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

public class UsageHorizontalPageAdapter$ItemHolder_ViewBinding implements Unbinder {

  /**
   * findRequiredViewAsType throws when a view is missing or has a different type, naming the field
   * in the message, so a layout that drops one of these ids fails as soon as a page is bound.
   */
  public UsageHorizontalPageAdapter$ItemHolder_ViewBinding(UsageHorizontalPageAdapter.ItemHolder holder, View aView) {
    holder.mProgressBarPercentage = Utils.findRequiredViewAsType(aView, R.id.usage_progress_bar_percentage, "field 'mProgressBarPercentage'", MaTextView.class);
    holder.lineItem1 = Utils.findRequiredViewAsType(aView, R.id.tv_line_item1, "field 'lineItem1'", MaTextView.class);
    holder.lineItem2 = Utils.findRequiredViewAsType(aView, R.id.tv_line_item2, "field 'lineItem2'", MaTextView.class);
    holder.lineItem3 = Utils.findRequiredViewAsType(aView, R.id.tv_line_item3, "field 'lineItem3'", MaTextView.class);
    holder.imageryIcon = Utils.findRequiredViewAsType(aView, R.id.iv_imagery_icon, "field 'imageryIcon'", ImageView.class);
    holder.summaryContainer = Utils.findOptionalViewAsType(aView, R.id.summary_container, "field 'summaryContainer'", LinearLayout.class);
    holder.warningIcon = Utils.findRequiredViewAsType(aView, R.id.iv_warning_icon, "field 'warningIcon'", ImageView.class);
    holder.sectionChart = Utils.findRequiredViewAsType(aView, R.id.ll_section_chart, "field 'sectionChart'", LinearLayout.class);
    holder.detailsButton = Utils.findRequiredViewAsType(aView, R.id.details_button, "field 'detailsButton'", ImageView.class);
    holder.progressBar = Utils.findRequiredViewAsType(aView, R.id.usage_progress_bar, "field 'progressBar'", ProgressBar.class);
    holder.mHorizontalUsageGauge = Utils.findRequiredViewAsType(aView, R.id.horizontal_usage_gauge, "field 'mHorizontalUsageGauge'", HorizontalUsageGauge.class);
  }

  @Override
  public void unbind() {
  }
}
