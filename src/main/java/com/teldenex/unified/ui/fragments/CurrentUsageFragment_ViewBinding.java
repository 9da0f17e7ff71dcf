package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;

/**
 * This class is responsible for the Fragment for the View in Current Usage Screen.
 */
public class CurrentUsageFragment_ViewBinding implements Unbinder {

	/**
	 * Both views are required. usage_summary is kept as a plain View because only its visibility
	 * changes.
	 */
	public CurrentUsageFragment_ViewBinding(CurrentUsageFragment target, View view) {
		target.mCardContainer = Utils.findRequiredViewAsType(view, R.id.ll_card_container, "field 'mCardContainer'", LinearLayout.class);
		target.mUsageSummary = Utils.findRequiredView(view, R.id.usage_summary, "field 'mUsageSummary'");
	}

	@Override
	public void unbind() {
	}
}
