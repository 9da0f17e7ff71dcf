/*
 * Shows recharge history as a column of cards. The presenter created in initPresenter calls
 * showModel with a model. Each call clears the container and rebuilds one card view per entry,
 * then makes the container visible and calls onDataReady.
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
import com.teldenex.unified.ui.presenters.RechargeHistoryPresenter;
import com.teldenex.unified.ui.viewmodel.CardEx;
import com.teldenex.unified.ui.viewmodel.RechargeHistoryModel;
import com.teldenex.unified.ui.widgets.factories.CardFactory;

public class RechargeHistoryFragment extends BaseFragment implements RechargeHistoryPresenter.IRechargeHistoryView {

    /**
     * Bound in onCreateView; showModel must not run before that, or this field is still null.
     */
    @BindView(R.id.ll_card_container)
    LinearLayout mCardContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_recharge_credit_history, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void showModel(RechargeHistoryModel model) {

        // Earlier cards are cleared so repeated model updates replace the list rather than
        // duplicating it.
        if (mCardContainer.getChildCount() > 0)
            mCardContainer.removeAllViews();

        for (CardEx cardEx : model.getCards()) {

            // CardFactory builds the view that matches the entry's card type and fills it with the
            // entry's data.
            final View v = CardFactory.getCard(cardEx.getCardType(), getActivity(), cardEx.getCardData());
            mCardContainer.addView(v);
        }

        mCardContainer.setVisibility(View.VISIBLE);

        onDataReady();
    }

    @Override
    public void initPresenter() {
        // The presenter gets this fragment as its view, so later showModel calls land here;
        // onStart is then called on it right away.
        presenter = new RechargeHistoryPresenter(getActivity(), this);
        presenter.onStart();
    }
}
