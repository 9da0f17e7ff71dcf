/*
 * Binds the history fragment's list and header: the list is checked to be a MaListView, while the
 * header is looked up as a plain View with no type cast.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaListView;

public class LoyaltyClubHistoryFragment_ViewBinding implements Unbinder {
    public LoyaltyClubHistoryFragment_ViewBinding(LoyaltyClubHistoryFragment target, View source) {
        target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", MaListView.class);
        target.mHeader = Utils.findRequiredView(source, R.id.club_history_header, "field 'mHeader'");
    }

    @Override
    public void unbind() {
    }
}
