/*
 * Binds the card container and usage summary views of AppsUsageFragment's layout to its fields.
 * Each lookup throws if its id is missing, and unbind does nothing.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;

public class AppsUsageFragment_ViewBinding implements Unbinder {
    public AppsUsageFragment_ViewBinding(AppsUsageFragment target, View source) {
        target.mCardContainer = Utils.findRequiredViewAsType(source, R.id.ll_card_container, "field 'mCardContainer'", LinearLayout.class);
        target.mUsageSummary = Utils.findRequiredView(source, R.id.usage_summary, "field 'mUsageSummary'");
    }

    @Override
    public void unbind() {
    }
}
