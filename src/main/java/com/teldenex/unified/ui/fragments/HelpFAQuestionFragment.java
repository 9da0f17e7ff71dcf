/*
 * Shows a list of FAQ entries and filters it from a search box in the options menu. initPresenter
 * creates an FAQPresenter and, with arguments, asks it for the children of the FaqEntry stored in
 * them; without arguments it calls loadFaqList. The presenter answers through showModel, which
 * builds the adapter and passes item clicks back to the presenter. onCreateView turns on the
 * options menu so that onCreateOptionsMenu runs and connects the search view's text changes to the
 * adapter's filter. That listener uses the adapter field set by showModel, so filtering depends on
 * showModel having run first.
 */
package com.teldenex.unified.ui.fragments;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.FaqEntry;
import com.teldenex.unified.ui.adapters.FAQListAdapter;
import com.teldenex.unified.ui.controls.common.MaListView;
import com.teldenex.unified.ui.interfaces.presenters.IFAQPresenter;
import com.teldenex.unified.ui.presenters.FAQPresenter;
import com.teldenex.unified.ui.viewmodel.FAQModel;

/**
 * Fragment to display the list of FAQ topics
 */
public class HelpFAQuestionFragment extends BaseFragment implements FAQPresenter.IViewFAQ {

    @BindView(R.id.lv_faq)
    MaListView mFaqTopics;
    private FAQListAdapter faqAdapter;

    /**
     * Show list of FAQs and set on item listener.
     *
     * @param model FAQ model.
     */
    @Override
    public void showModel(FAQModel model) {
        // Each call builds a new adapter, and the search listener then filters this latest one.
        faqAdapter = new FAQListAdapter(getContext(), model.getEntries());
        mFaqTopics.setExpanded(true);
        mFaqTopics.setAdapter(faqAdapter);
        // The presenter from initPresenter handles item clicks, so the cast needs it to be the
        // FAQPresenter created there.
        mFaqTopics.setOnItemClickListener((IFAQPresenter) presenter);

        // Notify to fragment on populating data
        hideNoDataView();
        onDataReady();
    }

    /**
     * Creates the presenter and requests the questions for the FAQ entry passed in the arguments.
     */
    @Override
    public void initPresenter() {
        presenter = new FAQPresenter(getActivity(), this);
        Bundle b = getArguments();

        // The entry is read under the key "45", the text that String.valueOf(45) produces, so the
        // caller must store the FaqEntry under that same string.
        if (b != null) {
            ((IFAQPresenter) presenter).showFaqChildren((FaqEntry) b.getParcelable(String.valueOf(45)));
        } else {
            ((IFAQPresenter) presenter).loadFaqList();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_faq, container, false);
        ButterKnife.bind(this, rootView);
        // Without this call onCreateOptionsMenu would not run for this fragment, and the search
        // view would never get its listener.
        setHasOptionsMenu(true);
        return rootView;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The search manager and the component name both come from the activity, so nothing is
        // connected while the fragment has no activity.
        if (getActivity() == null) {
            return;
        }
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

        SearchView searchView = null;
        // If the menu has no search item, findItem gives null and searchView stays null, so the
        // listener block is skipped.
        if (searchItem != null) {
            searchView = (SearchView) searchItem.getActionView();
        }
        if (searchView != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
            final SearchView finalSearchView = searchView;
            searchView.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {

                    // Returning false leaves the submit to the SearchView's default handling,
                    // while filtering is already done as the text changes.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Both branches filter with the same text and differ only in the icon state.
                    // An empty query clears back to iconified by default, while typing "wi"
                    // filters on "wi" and keeps the box expanded.
                    if (TextUtils.isEmpty(newText)) {
                        faqAdapter.applyFilter(newText);
                        finalSearchView.setIconifiedByDefault(true);
                    } else {
                        faqAdapter.applyFilter(newText);
                        finalSearchView.setIconifiedByDefault(false);
                    }
                    return true;
                }
            });
        }
        super.onCreateOptionsMenu(menu, inflater);
        // The item is hidden only after its listener is set, so the search view stays connected
        // but off the menu.
        if (menu != null && searchItem != null) {
            searchItem.setVisible(false);
        }
    }
}
