/*
 * Finds the views that UsageHistoryFragment marks with @BindView in the inflated layout and
 * assigns them to its fields. It throws if a required id is missing or has the wrong type. The
 * insight button gets a debouncing click listener that forwards taps to usageInsightButtonClicked.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class UsageHistoryFragment_ViewBinding implements Unbinder {
    public UsageHistoryFragment_ViewBinding(final UsageHistoryFragment target, View source) {
        target.mList = Utils.findRequiredViewAsType(source, R.id.lv_usage_details, "field 'mList'", RecyclerView.class);
        target.mErrorText = Utils.findRequiredViewAsType(source, R.id.tv_line_item1, "field 'mErrorText'", MaTextView.class);
        // One lookup serves both the field and the click method, so the description string names
        // both for the failure message.
        View view = Utils.findRequiredView(source, R.id.usage_insight_button, "field 'mUsageInsightButton' and method 'usageInsightButtonClicked'");
        target.mUsageInsightButton = Utils.castView(view, R.id.usage_insight_button, "field 'mUsageInsightButton'", MaButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.usageInsightButtonClicked();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
