/*
 * Shows the loyalty points history as a list, with a filter action in the options menu.
 * onCreateView binds the views, creates a filter dialog and enables the menu. The presenter pushes
 * results back through setAdapter, showError and showDefaultError, and setHistoryFilter stores the
 * navigation link that the filter later receives. Choosing the filter action builds a fresh dialog
 * and presenter, passes the stored link to the presenter and shows the dialog with that presenter
 * attached.
 */
package com.teldenex.unified.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaListView;
import com.teldenex.unified.ui.dialogs.PointsFilterDialogFragment;
import com.teldenex.unified.ui.interfaces.presenters.ILoyaltyClubHistoryPresenter;
import com.teldenex.unified.ui.presenters.LoyaltyClubHistoryPresenter;

public class LoyaltyClubHistoryFragment extends BaseFragment implements LoyaltyClubHistoryPresenter.ILoyaltyClubHistoryView {
    @BindView(R.id.list)
    MaListView mList;

    @BindView(R.id.club_history_header)
    View mHeader;
    /**
     * Last value passed to setHistoryFilter, null until that runs; it is passed to selectCategory
     * each time the filter opens.
     */
    private String screenNavigationLink;

    private PointsFilterDialogFragment pointsFilterDialog;

    @Override
    public void initPresenter() {
        // setLoading receives the base fragment's initialized flag.
        presenter = new LoyaltyClubHistoryPresenter(getActivity(), this, pointsFilterDialog);
        presenter.setLoading(initialized);
    }

    @Override
    public void setHistoryFilter(String sc) {
        this.screenNavigationLink = sc;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // isAdded guards getActivity, which is attached only while the fragment is added; the
        // filter item is then forced visible.
        if (isAdded()) {
            getActivity().getMenuInflater().inflate(R.menu.menu_filter, menu);
            if (menu != null) {
                MenuItem item = menu.findItem(R.id.action_filter);
                item.setVisible(true);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_loyalty_club_history, container, false);
        ButterKnife.bind(this, rootView);

        pointsFilterDialog = new PointsFilterDialogFragment();
        // Without this call the fragment does not receive onCreateOptionsMenu, so the filter
        // action would not appear.
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_filter) {
            showFilterDialog();
            // Returning true marks the filter click as consumed; other items fall through to the
            // base handling.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Each opening replaces both pointsFilterDialog and presenter, so afterwards the base
     * presenter field refers to the presenter bound to this dialog.
     */
    private void showFilterDialog() {

        pointsFilterDialog = new PointsFilterDialogFragment();
        presenter = new LoyaltyClubHistoryPresenter(getActivity(), this, pointsFilterDialog);

        ((ILoyaltyClubHistoryPresenter) presenter).selectCategory(screenNavigationLink);

        pointsFilterDialog.setPresenter(((ILoyaltyClubHistoryPresenter) presenter));
        // The target fragment lets the dialog refer back to this fragment; selectFirstCategory is
        // called after show has been requested.
        pointsFilterDialog.setTargetFragment(this, 0);
        pointsFilterDialog.show(getActivity().getSupportFragmentManager(), PointsFilterDialogFragment.class.getSimpleName());
        pointsFilterDialog.selectFirstCategory();
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        // The header and list become visible only once data arrives. showError and showDefaultError
        // hide the list again.
        mHeader.setVisibility(View.VISIBLE);
        mList.setVisibility(View.VISIBLE);
        mList.setAdapter(adapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((ILoyaltyClubHistoryPresenter) presenter).onItemClick(parent, view, position, id);
                adapter.getItem(position);
            }
        });
        hideNoDataView();
        onDataReady();
    }

    @Override
    public void showError(String error) {
        super.showError(error);
        // After the base error display the list is removed from layout, the same as in
        // showDefaultError below.
        mList.setVisibility(View.GONE);
    }

    @Override
    public void showDefaultError() {
        super.showDefaultError();
        mList.setVisibility(View.GONE);
    }
}
