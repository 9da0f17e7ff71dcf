package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaListView;

/**
 * The same ids are bound by the main group and sub group fragments, since all three inflate
 * fragment_available_addons.
 */
public class AvailableAddonsListFragment_ViewBinding implements Unbinder {
    public AvailableAddonsListFragment_ViewBinding(AvailableAddonsListFragment target, View source) {
        target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", MaListView.class);
        target.mSuggestedAddons = Utils.findRequiredViewAsType(source, R.id.suggested_addons_viewpager, "field 'mSuggestedAddons'", ViewPager.class);
        target.mViewPagerLayout = Utils.findRequiredViewAsType(source, R.id.viewPagerLayout, "field 'mViewPagerLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
    }
}
