/*
 * Shows bill payment history in a list. onCreateView inflates the layout and binds mList.
 * initPresenter creates a BillPaymentHistoryPresenter tied to this view and keeps it in
 * historyPresenter rather than the base class's presenter field. Rows arrive as a ListAdapter
 * through showAdapter.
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
import com.teldenex.unified.ui.interfaces.presenters.IBillPaymentHistoryPresenter;
import com.teldenex.unified.ui.presenters.BillPaymentHistoryPresenter;

public class BillPaymentHistoryFragment extends BaseFragment implements BillPaymentHistoryPresenter.IBillPaymentHistoryView {
    @BindView(R.id.list)
    MaListView mList;
    private IBillPaymentHistoryPresenter historyPresenter;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_payment_history, viewGroup, false);
        ButterKnife.bind(this, this.rootView);
        return this.rootView;
    }

    @Override
    public void showAdapter(ListAdapter adapter) {
        mList.setAdapter(adapter);
        hideNoDataView();
    }

    @Override
    public void initPresenter() {
        this.historyPresenter = new BillPaymentHistoryPresenter(getActivity(), this);
        this.historyPresenter.onStop();
    }
}
