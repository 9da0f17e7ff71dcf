/*
 * Lists the user's accounts and switches to the account the user taps. The presenter pushes the
 * list and a selected index through showAccounts. When the adapter already holds an equal list,
 * only the selection step runs. Otherwise a new adapter and click listener are installed. A tap on
 * an item that is selectable and has a non-null key sends that key and its type key to the
 * presenter, then moves the list selection to it.
 */
package com.teldenex.unified.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.adapters.NavigationSpinnerAdapter;
import com.teldenex.unified.ui.controls.common.MaListView;
import com.teldenex.unified.ui.presenters.AccountSwitchPresenter;
import com.teldenex.unified.ui.viewmodel.FlattenAccountNavigationItem;
import com.teldenex.unified.utils.L;

import java.util.List;

/**
 * Fragment to show the switch account page
 */
public class AccountSwitchFragment extends BaseFragment implements AccountSwitchPresenter.ISwitchAccountView {

    @BindView(R.id.lv_accountList)
    MaListView mAccountList;

    private NavigationSpinnerAdapter accountAdapter;


    @Override
    public void initPresenter() {
        this.presenter = new AccountSwitchPresenter(getActivity(), this);
        this.presenter.setLoading(initialized);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A fresh view is inflated and bound on every call; nothing is cached between calls.
        this.rootView = inflater.inflate(R.layout.fragment_account_switch, container, false);

        ButterKnife.bind(this, rootView);

        // Marks the fragment as contributing to the options menu.
        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public void showAccounts(List<FlattenAccountNavigationItem> flattenNavigationItems, int selectedItemIndex) {

        // When the adapter already holds the same items as the new list, the items are kept as they
        // are. Only the selection is applied. An index of -1 means
        // no selection.
        if (accountAdapter != null && accountAdapter.getCount() == flattenNavigationItems.size()
                && holdsSameItems(flattenNavigationItems)) {
            L.logMessage("Adapter already initialized; leaving setLines");
            if (selectedItemIndex != -1) {
                setSelectedPosition(selectedItemIndex);
            }
            return;
        }
        // A new adapter replaces the old one, and the click listener below is attached again each
        // time the list changes.
        accountAdapter = new NavigationSpinnerAdapter(getActivity(), R.layout.sidenav_account_item, flattenNavigationItems);
        mAccountList.setAdapter(accountAdapter);
        if (selectedItemIndex != -1) {
            setSelectedPosition(selectedItemIndex);
        }

        mAccountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items that are not selectable, or that have no key, ignore taps.
                if (accountAdapter.getItem(position).selectable && accountAdapter.getItem(position).getKey() != null) {
                    if (accountAdapter != null && accountAdapter.getItem(position) != null) {
                        String accountKey = accountAdapter.getItem(position).getKey();
                        String accountTypeKey = accountAdapter.getItem(position).typeKey;
                        ((AccountSwitchPresenter) presenter).switchAccount(accountKey, accountTypeKey);
                        mAccountList.setSelection(position);
                    }
                }
            }
        });
        L.logTaggedMessage(AccountSwitchFragment.class.getName(), " setlines finished");

    }

    private void setSelectedPosition(int selectedItemIndex) {
    }

    /**
     * Compares the list with the adapter's contents position by position. Two nulls count as
     * equal, and otherwise equals() decides. The caller must already have checked that both sizes
     * match, because this loop reads the adapter at every index of the new list.
     */
    private boolean holdsSameItems(List<FlattenAccountNavigationItem> items) {
        for (int i = 0; i < items.size(); i++) {
            Object current = accountAdapter.getItem(i);
            Object next = items.get(i);
            if (current == null ? next != null : !current.equals(next)) {
                return false;
            }
        }
        return true;
    }


}
