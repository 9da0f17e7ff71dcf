/*
 * Shows profile menu entries in a list and forwards taps to the presenter. showProfile builds a
 * ProfileAdapter from the first section's items and registers this fragment as the adapter's
 * listener. onNavigate passes the tapped key on to openMenuItem.
 */
package com.teldenex.unified.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.adapters.ProfileAdapter;
import com.teldenex.unified.ui.controls.common.MaListView;
import com.teldenex.unified.ui.interfaces.presenters.IProfilePresenter;
import com.teldenex.unified.ui.presenters.ProfilePresenter;
import com.teldenex.unified.ui.viewmodel.ProfileModel;

public class ProfileFragment extends BaseFragment implements ProfilePresenter.IProfileView, ProfileAdapter.OnClickListener {

	/**
	 * Replaced with a new adapter on each showProfile call.
	 */
	private ProfileAdapter adapter;

	@BindView(R.id.profileList)
	MaListView mProfileList;
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		rootView = inflater.inflate( R.layout.fragment_profile_screen, container, false );
		ButterKnife.bind ( this, rootView );
		return rootView;
	}

	@Override
	public void showProfile( ProfileModel profileItems ) {
		// Only the items of section 0 are listed; any later sections are not shown.
		adapter = new ProfileAdapter ( getContext (), profileItems.getSections ().get ( 0 ).getItems () );
		adapter.setListener ( this );
		mProfileList.setAdapter ( adapter );
	}

	@Override
	public void initPresenter() {
		presenter = new ProfilePresenter( getActivity(), this );
		// Loading is set from the inherited initialized flag.
		presenter.setLoading( initialized );
	}

	/**
	 * Receives the key reported by the adapter and hands it to the presenter unchanged.
	 */
	@Override
	public void onNavigate( String key ) {
		( (IProfilePresenter) presenter ).openMenuItem ( key );
	}
}
