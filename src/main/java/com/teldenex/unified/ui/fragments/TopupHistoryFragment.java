/*
 * Fragment that lists top-up history: onCreateView inflates the layout and binds the list,
 * initPresenter creates a TopupHistoryPresenter with this fragment as its view, and the presenter
 * later calls showAdapter with the data.
 */
package com.teldenex.unified.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaListView;
import com.teldenex.unified.ui.presenters.TopupHistoryPresenter;

public class TopupHistoryFragment extends BaseFragment implements TopupHistoryPresenter.ITopupHistoryView {
    @BindView(R.id.list)
    MaListView mList;

    /**
     * Setting the adapter replaces any earlier one; then the no-data view is hidden and
     * BaseFragment is told that the data is ready.
     */
    @Override
    public void showAdapter(ListAdapter adapter) {
        mList.setAdapter(adapter);
        hideNoDataView();
        onDataReady();
    }

    @Override
    public void initPresenter() {
        presenter = new TopupHistoryPresenter(getActivity(), this);
        presenter.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_top_up_history, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }
}
