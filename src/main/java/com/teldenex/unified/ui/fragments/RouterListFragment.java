/*
 * Shows a vertical list of cards supplied by its presenter. showCards empties the container,
 * builds one view per item through CardFactory from the card's type and data, shows the container
 * and then signals that data is ready.
 */
package com.teldenex.unified.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.presenters.RouterListPresenter;
import com.teldenex.unified.ui.viewmodel.CardEx;
import com.teldenex.unified.ui.widgets.factories.CardFactory;

import java.util.List;

public class RouterListFragment extends BaseFragment implements RouterListPresenter.IRouterListView {

    @BindView(R.id.ll_card_container)
    LinearLayout mCardContainer;

    @Override
    public void showCards(List<CardEx> cards) {
        // Clearing first means each call replaces the list instead of appending to it; an empty
        // list leaves the container visible but empty.
        if (mCardContainer.getChildCount() > 0) {
            mCardContainer.removeAllViews();
        }

        for (CardEx cardEx : cards) {
            View card = CardFactory.getCard(cardEx.getCardType(), getActivity(),
                    cardEx.getCardData());
            mCardContainer.addView(card);
        }

        mCardContainer.setVisibility(View.VISIBLE);
        // Called after the views are added, so whatever onDataReady does sees the finished list.
        onDataReady();
    }

    @Override
    public void initPresenter() {
        presenter = new RouterListPresenter(getActivity(), this);
        // The presenter is created first, then told the fragment's initialized state.
        presenter.setLoading(initialized);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_router_list, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }
}
