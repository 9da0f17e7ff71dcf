/*
 * Shows the side navigation menu and the current user's details. onCreateView binds the views and
 * creates a NavigationDrawerPresenter, which fills the menu through showItems and the header
 * through showUser. Tapping an item sends it to the presenter's navigate and checks that row. If
 * nothing is checked 100 ms after the items arrive, the presenter's home index is checked instead.
 * The support action bar is hidden while the fragment is resumed and shown again when it stops.
 */
package com.teldenex.unified.ui.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.adapters.SideNavMenuAdapter;
import com.teldenex.unified.ui.configuration.navigation.NavigationItem;
import com.teldenex.unified.ui.controls.common.MaListView;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.presenters.NavigationDrawerPresenter;
import com.teldenex.unified.utils.L;

import java.util.HashMap;
import java.util.List;

public class NavigationDrawerFragment extends BaseFragment implements NavigationDrawerPresenter.ISideNavView {

    @BindView(R.id.tv_userName)
    MaTextView mTvUserName;
    @BindView(R.id.account_type)
    MaTextView mTvAccountType;
    @BindView(R.id.tv_selected_line)
    MaTextView mSelectedLine;
    @BindView(R.id.lv_navList)
    MaListView mMenu;
    /**
     * The drawer uses its own typed presenter field rather than BaseFragment's presenter.
     */
    private NavigationDrawerPresenter drawerPresenter;
    private SideNavMenuAdapter menuAdapter;
    private HashMap<String, Integer> itemIndexes;

    @Override
    public void initPresenter() {
        this.drawerPresenter = new NavigationDrawerPresenter(getActivity(), this);
        this.drawerPresenter.onStop();
    }

    @Override
    public void showItems(List<NavigationItem> items) {

        L.logMessage(NavigationDrawerFragment.class.getName() + " setDrawerItems");
        // The adapter and click listener are rebuilt on every showItems call, replacing earlier
        // ones.
        menuAdapter = new SideNavMenuAdapter(getActivity(), R.layout.sidenav_menu_item, items);
        mMenu.setAdapter(menuAdapter);
        mMenu.setVisibility(View.VISIBLE);
        mMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the adapter was built from, so the row and
                // the item always match.
                final NavigationItem item = items.get(position);
                NavigationDrawerFragment.this.drawerPresenter.navigate(item);
                mMenu.setItemChecked(position, true);
            }
        });
        // The check runs later on this thread's looper, so a row checked within the delay wins
        // over the home default.
        new Handler().postDelayed(
                new Runnable() {

                    @Override
                    public void run() {
                        if (mMenu.getCheckedItemCount() == 0)
                            mMenu.setItemChecked(drawerPresenter.getHomeIndex(), true);
                    }
                }, 100);
        // Maps each title to its position. With duplicate titles, the last position wins.
        int i = 0;
        itemIndexes = new HashMap<>();
        for (NavigationItem item : items) {
            itemIndexes.put(item.getTitle(), i);
            i++;
        }
    }

    @Override
    public void showUser(String userName, String currentAccount) {
        mTvUserName.setText(userName);
        mSelectedLine.setText(currentAccount);
    }

    @Override
    public void showToast(String text) {
        // A long toast shown against the hosting activity.
        Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Declares that this fragment contributes to the options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        ButterKnife.bind(this, view);
        // initPresenter runs from here, so every view creation makes a new presenter.
        initPresenter();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity may be gone or have no support action bar, so both are checked before
        // hiding it.
        if ((AppCompatActivity) getActivity() != null && ((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Restores the action bar that onResume hid, under the same null checks.
        if ((AppCompatActivity) getActivity() != null && ((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        }
    }


}
