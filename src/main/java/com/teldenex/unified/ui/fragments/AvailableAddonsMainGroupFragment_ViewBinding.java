/*
 * Assigns the list, the suggested-addons pager and its wrapping layout to
 * AvailableAddonsMainGroupFragment's fields when ButterKnife.bind runs. Each lookup throws if the
 * id is missing or the view has another type, and names the field in the error. unbind does
 * nothing.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaListView;

public class AvailableAddonsMainGroupFragment_ViewBinding implements Unbinder {
    public AvailableAddonsMainGroupFragment_ViewBinding(AvailableAddonsMainGroupFragment target, View source) {
        target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", MaListView.class);
        target.mSuggestedAddons = Utils.findRequiredViewAsType(source, R.id.suggested_addons_viewpager, "field 'mSuggestedAddons'", ViewPager.class);
        target.mViewPagerLayout = Utils.findRequiredViewAsType(source, R.id.viewPagerLayout, "field 'mViewPagerLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
    }
}
