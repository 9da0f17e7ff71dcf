/*
 * Binds the card container to its field; unbind does nothing, so the field keeps its view after
 * unbinding.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;

public class RouterListFragment_ViewBinding implements Unbinder {
    public RouterListFragment_ViewBinding(RouterListFragment target, View view) {
        target.mCardContainer = Utils.findRequiredViewAsType(view, R.id.ll_card_container, "field 'mCardContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
    }
}
