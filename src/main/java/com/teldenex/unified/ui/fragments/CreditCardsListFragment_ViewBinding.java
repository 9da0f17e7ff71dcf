package com.teldenex.unified.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaListView;

/**
 * This class is responsible for the Fragment for the View in Credit Cards List.
 */
public class CreditCardsListFragment_ViewBinding implements Unbinder {

    /**
     * Throws if credit_cards_list is missing or is not a MaListView.
     */
    public CreditCardsListFragment_ViewBinding(CreditCardsListFragment target, View view) {
        target.mCreditCardsList = Utils.findRequiredViewAsType(view, R.id.credit_cards_list, "field 'mCreditCardsList'", MaListView.class);
    }

    @Override
    public void unbind() {
    }
}
