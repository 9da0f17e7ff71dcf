/*
 * Binds UsageFragment's tab layout and view pager from the inflated layout. Both lookups are
 * required, so a missing id or wrong view type fails at bind time. unbind releases nothing.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.dortaro.mylime.android.R;

public class UsageFragment_ViewBinding implements Unbinder {

    public UsageFragment_ViewBinding(UsageFragment target, View source) {

        target.mTabs = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'mTabs'", TabLayout.class);
        target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
    }
}
