/*
 * Lists guest menu sections in an expandable list that opens fully, with child clicks handled by
 * the presenter. initPresenter builds the presenter and calls its onStop at once. Each showMenu
 * call sets a fresh adapter over the given sections.
 */
package com.teldenex.unified.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.adapters.CommonSectionListAdapter;
import com.teldenex.unified.ui.controls.common.MaExpandableListView;
import com.teldenex.unified.ui.interfaces.presenters.IGuestMenuPresenter;
import com.teldenex.unified.ui.presenters.GuestMenuPresenter;
import com.teldenex.unified.ui.viewmodel.HelpModel;

public class GuestMenuFragment extends BaseFragment implements GuestMenuPresenter.IViewGuestMenu {

    @BindView(R.id.lv_help)
    MaExpandableListView mHelpList;

    CommonSectionListAdapter helpAdapter;

    @Override
    public void showMenu(HelpModel helpSections) {
        // A new adapter over the model's sections replaces any previous one.
        helpAdapter = new CommonSectionListAdapter(getContext(), helpSections.getSections());
        mHelpList.setAdapter(helpAdapter);

        // The presenter must also be an expandable-list child click listener, or this cast fails.
        mHelpList.setOnChildClickListener((IGuestMenuPresenter) presenter);
        mHelpList.setExpanded(true);

        // The group count comes from the adapter just set, so every section is expanded.
        int countGroups = mHelpList.getExpandableListAdapter().getGroupCount();
        for (int i = 0; i < countGroups; i++) {
            mHelpList.expandGroup(i);
        }
    }

    @Override
    public void initPresenter() {
        // Each initPresenter call builds a new presenter, and onStop is called right after
        // construction.
        presenter = new GuestMenuPresenter(getActivity(), this);
        presenter.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_help, container, false);
        ButterKnife.bind(this, rootView);
        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Intentionally empty: this fragment adds no options menu items
    }
}
