/*
 * Lists available plans in an expandable list, grouped as the usage model supplies them, and
 * passes a tapped plan to the presenter. initPresenter creates a ChangePlanPresenter in the
 * inherited presenter field. showUsageDetails, a view callback, builds an AvailablePlansAdapter
 * over the model's groups, with separate group and item layouts, and installs the click handler.
 */
package com.teldenex.unified.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.adapters.AvailablePlansAdapter;
import com.teldenex.unified.ui.controls.common.MaExpandableListView;
import com.teldenex.unified.ui.interfaces.presenters.IChangePlanPresenter;
import com.teldenex.unified.ui.presenters.ChangePlanPresenter;
import com.teldenex.unified.ui.viewmodel.UsageDetailsModel;

public class ChangePlanFragment extends BaseFragment implements ChangePlanPresenter.IChangePlanView {

    @BindView(R.id.lv_available_plans)
    MaExpandableListView mList;

    private AvailablePlansAdapter plansAdapter;

    @Override
    public void showUsageDetails(UsageDetailsModel usageDetails) {
        // A new adapter replaces the previous one on each call, built from the groups in that
        // call's model.
        plansAdapter = new AvailablePlansAdapter(
                getActivity().getApplicationContext(),
                usageDetails.getGroups(),
                R.layout.group_item,
                R.layout.available_plans_list_item);

        mList.setAdapter(plansAdapter);
        mList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            // The group and child indices go straight to selectPlan; returning true marks the
            // click as handled, so the list skips its default processing.
            @Override
            public boolean onChildClick(ExpandableListView expandableListView,
                                        View view, int groupIndex, int childIndex, long id) {
                ((IChangePlanPresenter)presenter).selectPlan(groupIndex, childIndex);
                return true;
            }
        });

        hideNoDataView();
    }

    @Override
    public void initPresenter()
    {
        presenter = new ChangePlanPresenter(getActivity(), this);
        // Passes the inherited initialized flag to the presenter as its loading state.
        presenter.setLoading(initialized);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_change_plan, container, false);

        ButterKnife.bind(this, rootView);
        return rootView;
    }
}
