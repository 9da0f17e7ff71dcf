/*
 * Shows a searchable list of channels. onCreateView inflates the layout, binds mList and asks for
 * an options menu; initPresenter then creates a ChannelListPresenter that holds this fragment as
 * its view. showChannels puts whatever list it receives on screen through a new
 * ChannelListAdapter. The search field in the options menu sends each query to the presenter's
 * searchChannels and hands the result back to its setChannels, so filtering is done by the
 * presenter and not by the adapter.
 */
package com.teldenex.unified.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.ChannelListData;
import com.teldenex.unified.ui.adapters.ChannelListAdapter;
import com.teldenex.unified.ui.controls.common.MaListView;
import com.teldenex.unified.ui.interfaces.presenters.IChannelListPresenter;
import com.teldenex.unified.ui.presenters.ChannelListPresenter;

import java.util.List;

/**
 * Shows channels in mList; the presenter is created in initPresenter, not in onCreateView.
 */
public class ChannelListFragment extends BaseFragment implements ChannelListPresenter.IChannelListView {
    @BindView(R.id.channel_details)
    MaListView mList;
    private ChannelListAdapter channelAdapter;

    @Override
    public void showChannels(List<ChannelListData> channelListData) {
        // Each call builds a new adapter around the given list and installs it, so mList always
        // shows the list passed last.
        ChannelListAdapter channelListAdapter = new ChannelListAdapter(getContext(), R.layout.channel_list_adapter, channelListData);
        this.channelAdapter = channelListAdapter;
        this.mList.setAdapter(channelListAdapter);
    }

    @Override
    public void initPresenter() {
        ChannelListPresenter channelListPresenter = new ChannelListPresenter(getActivity(), this);
        this.presenter = channelListPresenter;
        // setLoading receives the initialized flag inherited from BaseFragment, read at the moment
        // the presenter is created.
        channelListPresenter.setLoading(this.initialized);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // getActivity returns null while the fragment is not attached, so the menu is built only
        // when isAdded is true.
        if (isAdded()) {
            getActivity().getMenuInflater().inflate(R.menu.menu_filter, menu);
            if (menu != null) {
                menu.findItem(R.id.action_search).setVisible(true);
            }
            MenuItem findItem = menu.findItem(R.id.action_search);
            // The SearchView is built on the support action bar's themed context, so the host must
            // be an AppCompatActivity with a support action bar set.
            SearchView searchView = new SearchView(((AppCompatActivity) getActivity()).getSupportActionBar().getThemedContext());
            MenuItemCompat.setShowAsAction(findItem, 9);
            MenuItemCompat.setActionView(findItem, searchView);
            searchView.setQueryHint(getString(R.string.search_hint));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Submitting and typing run the same search, so the list is filtered on each
                    // keystroke; returning false leaves the SearchView's default action in place.
                    ChannelListFragment channelListFragment = ChannelListFragment.this;
                    ((IChannelListPresenter) channelListFragment.presenter).setChannels(((IChannelListPresenter) channelListFragment.presenter).searchChannels(query));
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String query) {
                    ChannelListFragment channelListFragment = ChannelListFragment.this;
                    ((IChannelListPresenter) channelListFragment.presenter).setChannels(((IChannelListPresenter) channelListFragment.presenter).searchChannels(query));
                    return false;
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        this.rootView = layoutInflater.inflate(R.layout.fragment_channel_list, viewGroup, false);
        // Binding must follow inflation so that mList is looked up in this rootView;
        // setHasOptionsMenu(true) is what makes onCreateOptionsMenu get called.
        ButterKnife.bind(this, this.rootView);
        setHasOptionsMenu(true);
        return this.rootView;
    }
}
