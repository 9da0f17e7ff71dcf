/*
 * Shows balance cards in a refreshable layout. The presenter is created in initPresenter and
 * delivers a model to showBalances. showBalances hides the progress indicator, replaces the cards
 * with views that CardFactory builds from each card's type and data, and shows the container.
 * refreshContent asks the presenter for an update.
 */
package com.teldenex.unified.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.ui.interfaces.presenters.IBalancesPresenter;
import com.teldenex.unified.ui.presenters.BalancesPresenter;
import com.teldenex.unified.ui.viewmodel.BalancesFragmentModel;
import com.teldenex.unified.ui.viewmodel.CardEx;
import com.teldenex.unified.ui.widgets.factories.CardFactory;

/**
 * Balances fragment implementation.
 */
public class BalancesFragment extends RefreshableFragment implements BalancesPresenter.IBalancesView {

    @BindView(R.id.ll_card_container)
    LinearLayout mCardContainer;


    @Override
    public int getRefreshViewId() {
        return R.id.root;
    }

    @Override
    public void showBalances(BalancesFragmentModel model) {
        hideProgress();

        // Removing the old cards first makes each model replace the list instead of appending to
        // it. Cards appear in the model's order.
        if (mCardContainer.getChildCount() > 0)
            mCardContainer.removeAllViews();

        for (CardEx cardEx : model.getCards()) {
            // CardFactory picks the view from the card type string, and each card in the model
            // adds one child view.
            View view = CardFactory.getCard(cardEx.getCardType(), getActivity(), cardEx.getCardData());
            mCardContainer.addView(view);
        }

        mCardContainer.setVisibility(View.VISIBLE);
        onDataReady();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_bill_current_balance;
    }

    @Override
    public void initPresenter() {
        presenter = new BalancesPresenter(getActivity(), this);
        presenter.onStop();
    }

    @Override
    public int getProgressColorRes() {
        return R.color.white;
    }

    @Override
    public void refreshContent() {
        ((IBalancesPresenter) presenter).update();
    }

    /*
        Lifecycle
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = super.onCreateView(inflater, container, savedInstanceState);

        // app comes from the hosting activity's application, so getActivity must be non-null when
        // the view is created.
        app = (UnifiedApp) getActivity().getApplication();

        return rootView;
    }
}
