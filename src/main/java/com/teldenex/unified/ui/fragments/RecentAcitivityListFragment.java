/*
 * Lists account activities using RecentActivityAdapter. The presenter is built in
 * onActivityCreated and kept in its own field rather than the inherited presenter field.
 * showActivities replaces the list contents with each call.
 */
package com.teldenex.unified.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.AccountActivities;
import com.teldenex.unified.ui.adapters.RecentActivityAdapter;
import com.teldenex.unified.ui.controls.common.MaListView;
import com.teldenex.unified.ui.presenters.RecentActivityListPresenter;

import java.util.List;

public class RecentAcitivityListFragment extends BaseFragment implements RecentActivityListPresenter.IRecentActivityListView {

	/**
	 * The inherited presenter field is never assigned in this class; only this field holds the
	 * instance.
	 */
	RecentActivityListPresenter activityListPresenter;
	RecentActivityAdapter adapter;

	@BindView(R.id.recent_activity_details)
	MaListView mList;

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		super.onCreateView( inflater, container, savedInstanceState );
		rootView = inflater.inflate( R.layout.recent_activity_list, container, false );
		ButterKnife.bind ( this, rootView );
		return rootView;
	}

	@Override
	public void onActivityCreated ( Bundle savedInstanceState ) {
		// initPresenter runs after the activity is created, so a new presenter is made each time
		// that happens.
		super.onActivityCreated ( savedInstanceState );
		initPresenter ();
	}

	@Override
	public void showActivities( List<AccountActivities> accountActivities ) {
		// A new adapter is built with the recent_activity_details row layout on each call, so
		// earlier rows are replaced rather than added to.
		adapter = new RecentActivityAdapter ( getContext (), R.layout.recent_activity_details, accountActivities );
		mList.setAdapter ( adapter );
	}

	@Override
	public void initPresenter() {
		// Built with the activity and this view, after onActivityCreated has run.
		activityListPresenter = new RecentActivityListPresenter( getActivity(), this );
		activityListPresenter.onStop();
	}
}
