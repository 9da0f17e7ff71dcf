/*
 * Holds a tab strip and a view pager, bound from the layout, for a bill screen that implements
 * BillPresenter.IViewBill.
 */
package com.teldenex.unified.ui.fragments;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.dortaro.mylime.android.R;
import com.google.android.material.tabs.TabLayout;
import com.teldenex.unified.ui.presenters.BillPresenter;

public class BillFragment extends BaseFragment implements BillPresenter.IViewBill {

    @BindView(R.id.sliding_tabs)
    TabLayout mTabs;
    @BindView(R.id.pager)
    ViewPager mPager;

}
