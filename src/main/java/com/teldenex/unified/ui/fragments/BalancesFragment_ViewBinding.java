/*
 * Connects a BalancesFragment to its card container. The constructor finds ll_card_container in
 * the source view and stores it in mCardContainer. It keeps the fragment so unbind can clear that
 * field later.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;

public class BalancesFragment_ViewBinding implements Unbinder {
    private BalancesFragment target;

    public BalancesFragment_ViewBinding(BalancesFragment target, View source) {
        this.target = target;
        target.mCardContainer = Utils.findRequiredViewAsType(source, R.id.ll_card_container, "field 'mCardContainer'", LinearLayout.class);
    }

    /**
     * Clears the target's mCardContainer reference and releases the target.
     */
    @Override
    public void unbind() {
        BalancesFragment target = this.target;
        if (target == null) {
            return;
        }
        // Clearing target before the field makes any second unbind call return early.
        this.target = null;
        target.mCardContainer = null;
    }
}
