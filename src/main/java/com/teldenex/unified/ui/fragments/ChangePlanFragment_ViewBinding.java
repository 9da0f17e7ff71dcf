/*
 * Finds the lv_available_plans view under the given root and stores it, as an
 * MaExpandableListView, in the fragment's mList; findRequiredViewAsType throws if the view is
 * missing or mistyped.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaExpandableListView;

public class ChangePlanFragment_ViewBinding implements Unbinder {
    public ChangePlanFragment_ViewBinding(ChangePlanFragment changePlanFragment, View view) {
        changePlanFragment.mList = Utils.findRequiredViewAsType(view, R.id.lv_available_plans, "field 'mList'", MaExpandableListView.class);
    }

    @Override
    public void unbind() {
    }
}
