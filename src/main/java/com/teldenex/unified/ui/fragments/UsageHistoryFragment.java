/*
 * Displays usage history items in a vertical RecyclerView and lets the user open a filter screen
 * and an insight screen. showItems, updateItems, showError and showInsights are the callbacks of
 * UsageHistoryPresenter.IUsageDetailsView. initPresenter builds the presenter and passes it any
 * CATEGORIES list found in the arguments. The filter screen is one UsageFilterFragment, created on
 * first request and linked to the presenter in both directions. The list and the error text swap
 * visibility, so only one of them shows at a time.
 */
package com.teldenex.unified.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.ui.activites.MainActivity;
import com.teldenex.unified.ui.adapters.UsageHistoryAdapter;
import com.teldenex.unified.ui.configuration.usage.UsageConfiguration;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.interfaces.presenters.IUsageHistoryDetailsPresenter;
import com.teldenex.unified.ui.presenters.UsageHistoryPresenter;
import com.teldenex.unified.ui.viewmodel.Item;

import java.util.List;

/**
 * Shows usage history as a list. The presenter is rebuilt in initPresenter, so all presenter casts
 * below depend on that having run.
 */
public class UsageHistoryFragment extends BaseFragment implements UsageHistoryPresenter.IUsageDetailsView {

    /**
     * A new adapter is created on each showItems call. updateItems only notifies it, so showItems
     * must have run first.
     */
    private UsageHistoryAdapter adapter;

    @BindView(R.id.lv_usage_details)
    RecyclerView mList;

    @BindView(R.id.tv_line_item1)
    MaTextView mErrorText;

    @BindView(R.id.usage_insight_button)
    MaButton mUsageInsightButton;

    /**
     * Once built, this dialog is reused by every later showFilterDialog call and is passed into
     * any presenter that initPresenter builds afterwards.
     */
    private UsageFilterFragment filterFragment;

    @Override
    public void showItems(List<Item> items) {
        // A new adapter and a new layout manager replace any earlier ones, so the list starts
        // again from its first item.
        adapter = new UsageHistoryAdapter(items, getActivity());
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList.setAdapter(adapter);
        mList.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the error text's space in the layout. showError hides
        // the list the same way.
        mErrorText.setVisibility(View.INVISIBLE);
        hideNoDataView();
        onDataReady();
    }

    @Override
    public void initPresenter() {
        // filterFragment is null until showFilterDialog first runs, so an early call hands the
        // presenter a null filter.
        presenter = new UsageHistoryPresenter(getActivity(), this, filterFragment);
        // The categories are forwarded only when both the arguments bundle and its CATEGORIES
        // entry exist.
        if (getArguments() != null && getArguments().getStringArrayList("CATEGORIES") != null)
            ((IUsageHistoryDetailsPresenter) presenter).setUsageTypes(getArguments().getStringArrayList("CATEGORIES"));

        presenter.setLoading(initialized);
    }

    @Override
    public void updateItems(List<Item> items) {
        // The items argument is not read. The new data must already be in the list the adapter
        // holds.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showFilterDialog() {
        // The filter dialog is created once and wired to the presenter both ways
        if (filterFragment == null) {
            filterFragment = new UsageFilterFragment();
            filterFragment.setPresenter((IUsageHistoryDetailsPresenter) presenter);
            ((IUsageHistoryDetailsPresenter) presenter).setFilterView(filterFragment);
        }
        ((MainActivity) getActivity()).showFragment(filterFragment);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        getActivity().getMenuInflater().inflate(R.menu.menu_filter, menu);

        UsageConfiguration config = UsageConfiguration.getInstance(getActivity());
        // The filter item is made visible only when the configuration does not ask to remove it.
        // Otherwise it keeps the visibility that menu_filter gives it.
        if (menu != null && !config.isRemoveFilterButton())
            menu.findItem(R.id.action_filter).setVisible(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_usage_details, container, false);
        ButterKnife.bind(this, rootView);

        // When from_assistent is true, the options menu is turned off, so neither the filter
        // action nor its handler can be reached.
        boolean hideMenu = getArguments() != null && getArguments().getBoolean("from_assistent", false);

        // The insight button starts hidden and appears only once showInsights is called.
        mUsageInsightButton.setVisibility(View.GONE);
        setHasOptionsMenu(!hideMenu);

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Returning true marks the filter action as handled. Any other item goes to the
        // superclass.
        if (id == R.id.action_filter) {
            ((IUsageHistoryDetailsPresenter) presenter).openFilter();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Both analytics calls run each time the fragment becomes visible, so returning to it
        // records the view again.
        if (isVisibleToUser) {
            LocalyticsEvents.getInstance().trackConfiguredEvent("UsageHistoryFragmentViewed", getContext(), null);
            LocalyticsEvents.getInstance().trackScreen("UsageHistoryFragmentViewed", getContext());
        }
    }

    @Override
    public void showError(String errorMessage) {
        mErrorText.setText(errorMessage);
        mErrorText.setVisibility(View.VISIBLE);
        mList.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.usage_insight_button)
    public void usageInsightButtonClicked() {
        ((IUsageHistoryDetailsPresenter) presenter).openUsageInsight();
    }

    @Override
    public void showInsights() {
        mUsageInsightButton.setVisibility(View.VISIBLE);
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
