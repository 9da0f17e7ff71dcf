/*
 * Assigns BillFragment's tab layout and view pager fields from its layout by id, failing when
 * either view is missing or has another type; unbind changes nothing.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.dortaro.mylime.android.R;

public class BillFragment_ViewBinding implements Unbinder {
    public BillFragment_ViewBinding(BillFragment fragment, View view) {
        fragment.mTabs = Utils.findRequiredViewAsType(view, R.id.sliding_tabs, "field 'mTabs'", TabLayout.class);
        fragment.mPager = Utils.findRequiredViewAsType(view, R.id.pager, "field 'mPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
    }
}
