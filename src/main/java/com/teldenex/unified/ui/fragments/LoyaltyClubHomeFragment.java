/*
 * Shows the loyalty club home screen as a vertical stack of cards inside a refreshable base
 * fragment. The view comes from RefreshableFragment.onCreateView, and the overrides here return
 * the layout, refresh view id and progress colour for that base class. The presenter fills the
 * screen through showModel or empties it through clearInformation, and refreshContent asks the
 * presenter to reload.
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
import com.teldenex.unified.ui.interfaces.presenters.ILoyaltyClubHomePresenter;
import com.teldenex.unified.ui.presenters.LoyaltyClubHomePresenter;
import com.teldenex.unified.ui.viewmodel.CardEx;
import com.teldenex.unified.ui.viewmodel.HomeFragmentModel;
import com.teldenex.unified.ui.widgets.factories.CardFactory;

public class LoyaltyClubHomeFragment extends RefreshableFragment implements LoyaltyClubHomePresenter.IViewLoyaltyClubHome {
    @BindView(R.id.ll_card_container)
    LinearLayout mCardContainer;

    @Override
    public void initPresenter() {

        new LoyaltyClubHomePresenter(getActivity(), this);
        presenter = new LoyaltyClubHomePresenter(getActivity(), this);
        presenter.setLoading(initialized);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The cast requires the activity's Application to be a UnifiedApp; otherwise it throws
        // ClassCastException.
        app = (UnifiedApp) getActivity().getApplication();
        return rootView;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_loyalty_club_home;
    }

    @Override
    public int getRefreshViewId() {
        return R.id.root;
    }

    @Override
    public int getProgressColorRes() {
        return R.color.white;
    }

    @Override
    public void clearInformation() {
        // Removes all card views; a later showModel refills the container.
        mCardContainer.removeAllViews();
    }

    @Override
    public void showModel(HomeFragmentModel model) {

        // Existing cards are cleared first, so a repeated showModel replaces cards instead of
        // appending. Cards keep the model's list order.
        if (mCardContainer.getChildCount() > 0)
            mCardContainer.removeAllViews();

        // CardFactory turns each card's type and data into a view; for example, a model holding
        // three CardEx items leaves exactly three children in the container.
        for (CardEx card : model.getCards()) {
            View cardView = CardFactory.getCard(card.getCardType(), getActivity(), card.getCardData());
            mCardContainer.addView(cardView);
        }
        // The no-data view is hidden and the base is told data is ready only after the cards are
        // added.
        hideNoDataView();
        onDataReady();
    }

    /**
     * Refresh is delegated to the presenter; the cast assumes initPresenter stored an
     * ILoyaltyClubHomePresenter in the base field.
     */
    @Override
    public void refreshContent() {
        ((ILoyaltyClubHomePresenter) presenter).refresh();
    }

}
