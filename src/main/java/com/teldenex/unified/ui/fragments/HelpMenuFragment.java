package com.teldenex.unified.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.adapters.CommonSectionListAdapter;
import com.teldenex.unified.ui.controls.common.MaExpandableListView;
import com.teldenex.unified.ui.presenters.HelpMenuMenuPresenter;
import com.teldenex.unified.ui.viewmodel.HelpModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Help menu screen: a sectioned expandable list with every group opened, plus an analytics event
 * when the view is created.
 */
public class HelpMenuFragment extends BaseFragment implements HelpMenuMenuPresenter.IViewHelp {

    @BindView(R.id.lv_help)
    MaExpandableListView mHelpList;

    CommonSectionListAdapter sectionAdapter;
    /**
     * Created in initPresenter. It also serves as the list's child click listener.
     */
    HelpMenuMenuPresenter helpPresenter;

    /**
     * Show Help model. Set adapter for list view data.
     *
     * @param model Help menu model.
     */
    @Override
    public void showHelp(HelpModel model) {
        sectionAdapter = new CommonSectionListAdapter(getContext(), model.getSections());
        mHelpList.setAdapter(sectionAdapter);
        // helpPresenter must exist before showHelp runs, because it becomes the child click
        // listener.
        mHelpList.setOnChildClickListener(helpPresenter);
        mHelpList.setExpanded(true);

        // Expand all group
        int count = mHelpList.getExpandableListAdapter().getGroupCount();
        for (int i = 0; i < count; i++) {
            mHelpList.expandGroup(i);
        }

    }

    /**
     * Creates the help presenter and starts it.
     */
    @Override
    public void initPresenter() {
        // A new presenter replaces any earlier one. onStop runs right after it is constructed.
        helpPresenter = new HelpMenuMenuPresenter(getActivity(), this);
        helpPresenter.onStop();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_help, container, false);
        ButterKnife.bind(this, rootView);
        setHasOptionsMenu(true);
        Map<String, String> attributes = new HashMap<>();
        // Check if user is already logged in…
        if (Session.getInstance().getResponse() != null && Session.getInstance().getResponse().getAccounts() != null) {
            attributes.put("type", "post-login");
            LocalyticsEvents.getInstance().trackConfiguredEvent("HelpMenuFragmentViewed", getContext(), attributes);
            LocalyticsEvents.getInstance().trackScreen("HelpMenuFragmentViewed", getContext());
        } else {
            attributes.put("type", "pre-login");
            LocalyticsEvents.getInstance().trackConfiguredEvent("HelpMenuFragmentViewed", getContext(), attributes);
            LocalyticsEvents.getInstance().trackScreen("HelpMenuFragmentViewed", getContext());
        }
        return rootView;
    }

    /**
     * Opens the URL in an external viewer.
     *
     * @param url URL to open.
     */
    @Override
    public void showTwitterUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Empty on purpose, so this screen adds no menu items.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }
}
