/*
 * Shows the sub-groups of one addon group. onCreate reads the main, sub and specific addon indexes
 * from the arguments, and initPresenter hands all three to the presenter. The presenter returns
 * the groups through showSubGroups. A tap on a sub-group calls openAddon with the stored main
 * index, the tapped position and -1.
 */
package com.teldenex.unified.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.AddonGroup;
import com.teldenex.unified.ui.adapters.AvailableAddonsMainGroupAdapter;
import com.teldenex.unified.ui.controls.common.MaListView;
import com.teldenex.unified.ui.interfaces.presenters.IAvailableAddonsSubGroupPresenter;
import com.teldenex.unified.ui.presenters.AvailableAddonsSubGroupPresenter;

import java.util.List;

/**
 * Fragment showing the sub groups of addons
 */
public class AvailableAddonsSubGroupFragment extends BaseFragment implements AvailableAddonsSubGroupPresenter.IAvailableAddonsSubGroupView, AvailableAddonsMainGroupAdapter.onClickListener {
    @BindView(R.id.list)
    MaListView mList;
    @BindView(R.id.suggested_addons_viewpager)
    ViewPager mSuggestedAddons;
    @BindView(R.id.viewPagerLayout)
    LinearLayout mViewPagerLayout;
    private int mainGroupIndex;
    private int subGroupIndex;
    private int specificAddonIndex;
    private AvailableAddonsMainGroupAdapter adapter;

    @Override
    public void showSubGroups(List<AddonGroup> groups) {
        // Sub-groups delivered while the fragment has no activity are ignored.
        if (getActivity() != null) {
            // The main group adapter is reused here, so a row tap arrives through the same
            // onGroupClicked callback.
            adapter = new AvailableAddonsMainGroupAdapter(getActivity(), groups);
            adapter.setListener(this);
            mList.setAdapter(adapter);
        }
    }

    @Override
    public void initPresenter() {
        presenter = new AvailableAddonsSubGroupPresenter(getActivity(), this, mainGroupIndex, subGroupIndex, specificAddonIndex);
        presenter.setLoading(initialized);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // All three indexes are -1 unless arguments exist.
        mainGroupIndex = -1;
        specificAddonIndex = -1;
        subGroupIndex = -1;
        Bundle args = getArguments();
        if (args != null) {
            // With a bundle present, getInt yields 0 for a missing key, not -1.
            mainGroupIndex = args.getInt("mainGroupIndexNumber");
            subGroupIndex = args.getInt("subGroupIndexNumber");
            specificAddonIndex = args.getInt("specificAddonIndexNumber");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_available_addons, container, false);
        rootView = view;
        ButterKnife.bind(this, view);
        mViewPagerLayout.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onGroupClicked(int index) {
        ((IAvailableAddonsSubGroupPresenter) presenter).openAddon(mainGroupIndex, index, -1);
    }
}
