/*
 * Assigns BillHistoryFragment's list field from its layout by id, failing when the view is missing
 * or is not a MaListView; unbind changes nothing.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaListView;

public class BillHistoryFragment_ViewBinding implements Unbinder {
    public BillHistoryFragment_ViewBinding(BillHistoryFragment fragment, View view) {
        fragment.mList = Utils.findRequiredViewAsType(view, R.id.list, "field 'mList'", MaListView.class);
    }

    @Override
    public void unbind() {
    }
}
