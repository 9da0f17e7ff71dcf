/*
 * Shows the top-level addon groups and a pager of suggested addons. The type, sub-type and
 * specific-addon keys from the arguments go to the presenter in initPresenter. The presenter fills
 * the screen through showGroups and showAddons. A group tap sends its index to selectAddonGroup,
 * and a suggested-addon choice sends the selection map to the presenter's showAddons.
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
import com.teldenex.umw.model.Addon;
import com.teldenex.umw.model.AddonGroup;
import com.teldenex.unified.ui.adapters.AvailableAddonsMainGroupAdapter;
import com.teldenex.unified.ui.adapters.SuggestedAddonsAdapter;
import com.teldenex.unified.ui.controls.common.MaListView;
import com.teldenex.unified.ui.interfaces.presenters.IAvailableAddonsMainGroupPresenter;
import com.teldenex.unified.ui.presenters.AvailableAddonsMainGroupPresenter;
import com.teldenex.unified.ui.viewmodel.Item;

import java.util.HashMap;
import java.util.List;

/**
 * Fragment showing top level groups of addons
 */
public class AvailableAddonsMainGroupFragment extends BaseFragment implements AvailableAddonsMainGroupPresenter.IAvailableAddonsMainGroupView, AvailableAddonsMainGroupAdapter.onClickListener, SuggestedAddonsAdapter.OnClickListener {
    @BindView(R.id.list)
    MaListView mList;
    @BindView(R.id.suggested_addons_viewpager)
    ViewPager mSuggestedAddons;
    @BindView(R.id.viewPagerLayout)
    LinearLayout mViewPagerLayout;
    private AvailableAddonsMainGroupAdapter adapter;
    private SuggestedAddonsAdapter suggestedAdapter;
    /**
     * The keys stay empty without arguments. With arguments, each key missing from the bundle
     * comes back as null.
     */
    private String typeKey = "";
    private String subTypeKey = "";
    private String specificAddonKey = "";

    @Override
    public void showGroups(List<AddonGroup> items) {
        // Groups delivered while the fragment has no activity are dropped, because the adapter is
        // built with the activity.
        if (getActivity() != null) {

            adapter = new AvailableAddonsMainGroupAdapter(getActivity(), items);
            adapter.setListener(this);
            mList.setAdapter(adapter);
        }
    }

    @Override
    public void initPresenter() {
        presenter = new AvailableAddonsMainGroupPresenter(getActivity(), this, typeKey, subTypeKey, specificAddonKey);
        presenter.setLoading(initialized);
    }

    @Override
    public void showAddons(List<Addon> addons) {
        // Null or empty suggestions leave the pager untouched. Only a non-empty list makes its
        // layout visible and installs a new adapter, which replaces any earlier one.
        if (addons != null && !addons.isEmpty()) {
            mViewPagerLayout.setVisibility(View.VISIBLE);
            suggestedAdapter = new SuggestedAddonsAdapter(getContext(), addons);
            suggestedAdapter.setListener(this);
            mSuggestedAddons.setAdapter(suggestedAdapter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            typeKey = args.getString("typeKey");
            subTypeKey = args.getString("subTypeKey");
            specificAddonKey = args.getString("specificAddonKey");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_available_addons, container, false);
        rootView = view;
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * The fragment keeps no selection of its own. Group taps and suggestion choices both go
     * straight to the presenter.
     */
    @Override
    public void onGroupClicked(int index) {
        ((IAvailableAddonsMainGroupPresenter) presenter).selectAddonGroup(index);
    }

    @Override
    public void onItemsSelected(HashMap<String, Item> selected) {
        ((IAvailableAddonsMainGroupPresenter) presenter).showAddons(selected);
    }
}
