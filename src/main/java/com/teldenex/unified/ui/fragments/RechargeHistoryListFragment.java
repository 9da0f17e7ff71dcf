/*
 * Shows the recharge credit history as a scrolling list under a fixed title. The fragment keeps
 * its presenter in its own listPresenter field, not in the inherited presenter field. The
 * presenter pushes a list of models to showHistory, which wraps them in a new
 * RechargeHistoryListAdapter and attaches it to the list view.
 */
package com.teldenex.unified.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.adapters.RechargeHistoryListAdapter;
import com.teldenex.unified.ui.controls.common.MaListView;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.presenters.RechargeHistoryListPresenter;
import com.teldenex.unified.ui.viewmodel.RechargeHistoryListModel;

import java.util.List;

public class RechargeHistoryListFragment extends BaseFragment implements RechargeHistoryListPresenter.IRechargeHistoryListView {


    @BindView(R.id.list)
    MaListView mList;
    @BindView(R.id.tv_title)
    MaTextView mTitile;


    /**
     * Set only in initPresenter and kept separately from the inherited presenter field.
     */
    private RechargeHistoryListPresenter listPresenter;
    /**
     * Replaced on each showHistory call, so only the latest list is kept.
     */
    private RechargeHistoryListAdapter listAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_recharge_history_list, container, false);
        ButterKnife.bind(this, rootView);

        // The title is set here, right after binding, so mTitile is not null when it is used.
        mTitile.setText(getString(R.string.key_rechargecredithist_title));
        return rootView;
    }

    @Override
    public void showHistory(final List<RechargeHistoryListModel> historyList) {

        // A null list leaves the current adapter and rows untouched; an empty list still replaces
        // them with an empty adapter.
        if (historyList != null) {

            listAdapter = new RechargeHistoryListAdapter(getActivity(), historyList);
            mList.setAdapter(listAdapter);
        }
    }

    @Override
    public void initPresenter() {

        listPresenter = new RechargeHistoryListPresenter(getActivity(), this);
        listPresenter.onStop();
    }
}
