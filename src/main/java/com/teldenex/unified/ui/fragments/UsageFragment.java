/*
 * Hosts the usage screens as tabs in a ViewPager. The presenter created in initPresenter reports
 * tab titles through the three set-title callbacks, which build an ordered list without
 * duplicates. It may also request contacts permission before loading. When showData runs, it
 * builds a pager adapter over that list, shows tabs only when there are several titles, and
 * selects an initial page from the tab_index argument. Each title chooses its page: the summary
 * key gives CurrentUsageFragment, the apps-usage key AppsUsageFragment, and any other title
 * UsageHistoryFragment.
 */
package com.teldenex.unified.ui.fragments;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.dialogs.CustomDialogFragment;
import com.teldenex.unified.ui.interfaces.presenters.IUsagePresenter;
import com.teldenex.unified.ui.presenters.UsageFragmentPresenter;

import java.util.ArrayList;

public class UsageFragment extends BaseFragment implements UsageFragmentPresenter.IViewUsage {

    /**
     * Argument key for the initial tab, read in showData.
     */
    public static String tabIndexKey = "tab_index";
    @BindView(R.id.sliding_tabs)
    TabLayout mTabs;
    @BindView(R.id.pager)
    ViewPager mPager;
    private UsagePagerAdapter pagerAdapter;
    private boolean           permissionDenied;
    /**
     * Tab order is insertion order and duplicates are skipped. getItem compares these titles with
     * resource strings, so they must match exactly to get the summary or apps-usage page.
     */
    private ArrayList<String> tabTitles        = new ArrayList<String>();
    /**
     * A value of -1 means the user has not selected a page. Otherwise showData restores this page.
     */
    private int               currentPage      = -1;

    @Override
    public void setAppsUsageTitle(String title) {

        if (!tabTitles.contains(title))
            tabTitles.add(title);
    }

    @Override
    public void initPresenter() {
        // Stores the presenter in the field inherited from BaseFragment and starts loading with
        // the contacts check.
        presenter = new UsageFragmentPresenter(getActivity(), this);
        ((IUsagePresenter) presenter).loadWithContactsCheck(initialized);
    }

    @Override
    public void setDetailsTitle(String title) {

        if (!tabTitles.contains(title))
            tabTitles.add(title);
    }

    @Override
    public void setSummaryTitle(String title) {

        if (!tabTitles.contains(title))
            tabTitles.add(title);
    }

    @Override
    public void requestContactsPermission() {

        String[] permissions = {Manifest.permission.READ_CONTACTS};
        // When askPermissions returns false, loading starts right away with request code 1.
        if (!askPermissions(permissions, 1)) {
            presenter.setLoading(initialized);
        }
    }

    @Override
    public void showRulesKey(String rulesKey) {

    }

    @Override
    public void showToast(String text) {

        Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {

        super.onActivityResult(reqCode, resultCode, data);
        // Result code 2 resumes loading. Any other code sets permissionDenied, so the next
        // onResume shows the notice.
        if (resultCode == 2) {
            presenter.setLoading(initialized);
        }
        else
            permissionDenied = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_usage, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Shows the notice once per denial, then clears the flag. The dialog cannot be cancelled,
        // so the user must press its button.
        if (permissionDenied) {

            final CustomDialogFragment dialog = new CustomDialogFragment();
            // Supply requestTag as an argument
            Bundle args = new Bundle();

            args.putInt("requesttag", 0);
            args.putString("messageText", getString(R.string.contact_permission));
            args.putInt("button1id", R.string.error_dialog_button);

            dialog.setArguments(args);
            dialog.setCancelable(false);

            dialog.setListener(new CustomDialogFragment.CustomDialogFragmentListener() {

                @Override
                public void onResult(int requestTag, int resultFlags) {
                    dialog.dismiss();
                }
            });
            dialog.show(getChildFragmentManager(), "Permission denied");
            permissionDenied = false;
        }
    }

    @Override
    public void showData() {

        // A new adapter is built on each call, over the titles collected so far.
        pagerAdapter = new UsagePagerAdapter(getChildFragmentManager());
        mPager.setAdapter(pagerAdapter);

        // With zero or one title the tab strip is hidden and only the pager shows.
        if (tabTitles.size() > 1) {

            mTabs.setupWithViewPager(mPager);

            Bundle args = this.getArguments();

            if (args != null && args.containsKey(tabIndexKey)) {
                int tabIndex = args.getInt(tabIndexKey, 0);
                // An out-of-range index is ignored. Example: with three titles, a tab_index of 3
                // leaves the pager on its default page.
                if (tabIndex >= 0 && tabIndex < tabTitles.size())
                    mPager.setCurrentItem(tabIndex, true);
            }
        }
        else
            mTabs.setVisibility(View.GONE);

        // Records each page the user selects so a later showData can return to it.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float pageOffset, int pageOffsetPx) {
            }

            @Override
            public void onPageSelected(int position) {

                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        hideNoDataView();
        permissionDenied = false;

        // A page selected earlier overrides the tab_index argument because it is applied after it.
        if (currentPage != -1) {
            mPager.setCurrentItem(currentPage);
        }
        onDataReady();
    }

    private class UsagePagerAdapter extends FragmentStatePagerAdapter {

        public UsagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            Fragment fragment;

            // The summary title gives CurrentUsageFragment, the apps-usage title gives
            // AppsUsageFragment, and any other title gives UsageHistoryFragment.
            if (tabTitles.get(position).equals(getString(R.string.key_summary)))
                fragment = new CurrentUsageFragment();
            else if (tabTitles.get(position).equals(getString(R.string.key_apps_usage))) {
                fragment = new AppsUsageFragment();
            }
            else
                fragment = new UsageHistoryFragment();

            return fragment;
        }

        @Override
        public int getCount() {

            return tabTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }
}
