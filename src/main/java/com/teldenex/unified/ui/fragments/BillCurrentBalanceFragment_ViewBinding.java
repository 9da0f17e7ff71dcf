/*
 * Finds the required card container in the source view and assigns it to the fragment's
 * mCardContainer; unbind leaves the field set.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;

public class BillCurrentBalanceFragment_ViewBinding implements Unbinder {
    public BillCurrentBalanceFragment_ViewBinding(BillCurrentBalanceFragment target, View source) {
        target.mCardContainer = Utils.findRequiredViewAsType(source, R.id.ll_card_container, "field 'mCardContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
    }
}
