/*
 * Binds nine views of the usage detail layout to the fields of UsageDetailsFragment that showModel
 * fills: the gauge, the icon, the title line, the expiry and status text, the summary and item
 * containers, and the addon list and its title. Each lookup is required and type-checked, so a
 * missing id or a view of another class fails binding with an error naming the field. No click
 * listeners are attached here; addon taps reach the fragment through its adapter instead.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaListView;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.controls.progress.CircularUsageGauge;

public class UsageDetailsFragment_ViewBinding implements Unbinder {
    public UsageDetailsFragment_ViewBinding(UsageDetailsFragment target, View source) {
        target.mItemsContainer = Utils.findRequiredViewAsType(source, R.id.ll_items_container, "field 'mItemsContainer'", LinearLayout.class);
        target.mImage = Utils.findRequiredViewAsType(source, R.id.image_usage, "field 'mImage'", ImageView.class);
        target.mGauge = Utils.findRequiredViewAsType(source, R.id.graph_usage, "field 'mGauge'", CircularUsageGauge.class);
        target.mInnerLine1 = Utils.findRequiredViewAsType(source, R.id.inner_line_1, "field 'mInnerLine1'", TextView.class);
        target.mExpiryDate = Utils.findRequiredViewAsType(source, R.id.tv_line_item_expiry, "field 'mExpiryDate'", MaTextView.class);
        target.mUsageName = Utils.findRequiredViewAsType(source, R.id.tv_line_item_usage_name, "field 'mUsageName'", MaTextView.class);
        target.mSummaryFieldsContainer = Utils.findRequiredViewAsType(source, R.id.summary_fields_container, "field 'mSummaryFieldsContainer'", LinearLayout.class);
        target.mRepurchaseUsageAddon = Utils.findRequiredViewAsType(source, R.id.usageAddonList, "field 'mRepurchaseUsageAddon'", MaListView.class);
        target.mUsageAddonTitle = Utils.findRequiredViewAsType(source, R.id.tv_line_title, "field 'mUsageAddonTitle'", MaTextView.class);
    }

    @Override
    public void unbind() {
    }
}
