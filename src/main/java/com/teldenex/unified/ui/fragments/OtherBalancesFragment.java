/*
 * Shows a list of balances for one line item. The item name comes from the fragment arguments, and
 * the presenter reads it through getBalanceTitle. Once the presenter delivers a list adapter,
 * showAdapter installs it, hides the no-data view and signals that data is ready.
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
import com.teldenex.unified.ui.presenters.OtherBalancesPresenter;

public class OtherBalancesFragment extends BaseFragment  implements  OtherBalancesPresenter.IOtherBalancesView {

    /**
     * Bound in onCreateView, so showAdapter must not run before that.
     */
    @BindView(R.id.list)
    MaListView mList;
    private String lineItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = this.getArguments();
        if (b != null) {
            // Stays null when no arguments were given. The presenter reads it through getBalanceTitle.
            this.lineItem = b.getString("lineitem1");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_other_balances, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public String getBalanceTitle() {
        return lineItem;
    }

    @Override
    public void showAdapter(ListAdapter adapter) {
        mList.setAdapter(adapter);
        // Hides the empty-state view only after the adapter is in place.
        hideNoDataView();
        onDataReady();
    }

    @Override
    public void initPresenter() {
        this.presenter = new OtherBalancesPresenter(getActivity(), this);
        ((OtherBalancesPresenter) presenter).onStop();
    }
}
