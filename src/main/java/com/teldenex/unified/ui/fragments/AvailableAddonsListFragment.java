/*
 * Lists the addons of one group and can open one addon's details right away. onCreate reads three
 * indexes and an extra string from the arguments, and initPresenter passes the string to the
 * presenter. The presenter reads the two group indexes back through getSelectedIndexes and
 * delivers items to showItems. showItems fills the list and opens the preselected addon once. Taps
 * on an item's add control or on a child row go to the presenter, which may also ask for
 * CALL_PHONE through requestCallPhonePermission.
 */
package com.teldenex.unified.ui.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.adapters.AvailableAddonsListAdapter;
import com.teldenex.unified.ui.controls.common.MaListView;
import com.teldenex.unified.ui.interfaces.presenters.IAvailableAddonsListPresenter;
import com.teldenex.unified.ui.presenters.AvailableAddonsListPresenter;
import com.teldenex.unified.ui.viewmodel.Item;

import java.util.HashMap;
import java.util.List;

/**
 * Fragment showing a list of addons
 */
public class AvailableAddonsListFragment extends BaseFragment implements AvailableAddonsListPresenter.IAvailableAddonsListView, AvailableAddonsListAdapter.OnClickListener {
    @BindView(R.id.list)
    MaListView mList;
    @BindView(R.id.suggested_addons_viewpager)
    ViewPager mSuggestedAddons;
    @BindView(R.id.viewPagerLayout)
    LinearLayout mViewPagerLayout;
    private int mainGroupIndex;
    private int subGroupIndex;
    private int specificAddonIndex;
    private AvailableAddonsListAdapter adapter;
    private String additionalField;

    @Override
    public int[] getSelectedIndexes() {
        return new int[]{mainGroupIndex, subGroupIndex};
    }

    @Override
    public void showItems(List<Item> items) {
        adapter = new AvailableAddonsListAdapter(getActivity(), items);
        adapter.setListener(this);
        mList.setAdapter(adapter);

        // The preselected addon opens only when its index is inside the list and its item is not
        // expanded. The index is then reset to -1, so a later showItems does not navigate again.
        // Example: index 2 with three items opens items.get(2), while index 3 with three items
        // does nothing and keeps the index.
        if (specificAddonIndex > -1 && items.size() > specificAddonIndex) {
            Item newItem = null;
            if(!items.get(specificAddonIndex).isExpanded()){
                HashMap<String, Item> selectedAddon = new HashMap<>();
                newItem = items.get(specificAddonIndex);
                // The single entry is keyed by the item's code, the same map shape that
                // onChildClicked forwards.
                selectedAddon.put(newItem.getCode(), newItem);
                ((IAvailableAddonsListPresenter) presenter).navigateToDetails(selectedAddon);
                specificAddonIndex = -1;
            }
        }
    }

    @Override
    public void initPresenter() {
        presenter = new AvailableAddonsListPresenter(getActivity(), this, additionalField);
        presenter.setLoading(initialized);
    }

    @Override
    public void onChildClicked(HashMap<String, Item> selected) {
        ((IAvailableAddonsListPresenter) presenter).navigateToDetails(selected);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle args = getArguments();
        mainGroupIndex = -1;
        specificAddonIndex = -1;
        subGroupIndex = -1;
        // The defaults hold only when there are no arguments.
        additionalField = "";
        if (args != null) {
            // With a bundle present, getInt yields 0 for a missing key, not -1, so a missing addon
            // index preselects the first item.
            mainGroupIndex = args.getInt("mainGroupIndexNumber");
            subGroupIndex = args.getInt("subGroupIndexNumber");
            specificAddonIndex = args.getInt("specificAddonIndexNumber");
            // getString returns null when this key is absent, which replaces the empty default.
            additionalField = args.getString("additional_field");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_available_addons, container, false);
        rootView = view;
        ButterKnife.bind(this, view);
        mViewPagerLayout.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 matches the CALL_PHONE request in requestCallPhonePermission. A denial shows a snackbar, and an
        // empty result such as a cancelled request shows nothing.
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Snackbar.make(rootView, getString(R.string.ussd_code_permission_denied_error), Snackbar.LENGTH_LONG).show();
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void requestCallPhonePermission() {
        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
    }

    @Override
    public void onAddClicked(Item item) {
        ((IAvailableAddonsListPresenter) presenter).onItemSelected(item);
    }
}
