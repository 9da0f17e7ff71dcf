/*
 * Shows miscellaneous charges as a subtitle, a title and a list of cards. The presenter is created
 * in initPresenter and calls showMiscCharges with a MiscChargesModel. Each call rebuilds the card
 * column from scratch, adding one MiscChargesCard per charge.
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
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.presenters.MiscChargesPresenter;
import com.teldenex.unified.ui.viewmodel.MiscChargesModel;
import com.teldenex.unified.ui.widgets.MiscCharges.MiscChargesCard;
import com.teldenex.unified.ui.widgets.MiscCharges.MiscChargesCardData;

/**
 * Fragment for fragment_misc_charges.xml.
 */

public class MiscChargesFragment extends BaseFragment implements MiscChargesPresenter.IMiscChargesView {

    @BindView(R.id.tv_misc_description)
    MaTextView mMiscDescription;

    @BindView(R.id.tv_misc_price)
    MaTextView mMiscPrice;

    @BindView(R.id.ll_card_container)
    LinearLayout mCardContainer;

    @Override
    public void showMiscCharges (MiscChargesModel model) {

        mMiscDescription.setText (model.getSubtitle ());
        mMiscPrice.setText (model.getTitle ());

        // Clearing first makes repeated calls replace cards rather than append them. For example,
        // a model with 2 charges after one with 3 leaves 2 cards.
        if (mCardContainer.getChildCount () > 0)
            mCardContainer.removeAllViews ();

        // An empty charges list leaves the container empty.
        for (final MiscChargesCardData chargeData : model.getCharges ()) {
            final MiscChargesCard card = new MiscChargesCard (getActivity (), chargeData);
            mCardContainer.addView (card);
        }

        // Runs after every card is added, even when there were none.
        onDataReady ();

    }

    @Override
    public void initPresenter () {
        presenter = new MiscChargesPresenter (getActivity (), this);
        presenter.setLoading (initialized);
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView (inflater, container, savedInstanceState);
        rootView = inflater.inflate (R.layout.fragment_misc_charges, container, false);

        ButterKnife.bind (this, rootView);
        return rootView;
    }
}
