/*
 * Binds the home fragment's single card container, looking up the LinearLayout by id in the source
 * view and storing it in mCardContainer before any card is added.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;

public class LoyaltyClubHomeFragment_ViewBinding implements Unbinder {
    public LoyaltyClubHomeFragment_ViewBinding(LoyaltyClubHomeFragment target, View source) {
        target.mCardContainer = Utils.findRequiredViewAsType(source, R.id.ll_card_container, "field 'mCardContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
    }
}
