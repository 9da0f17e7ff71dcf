/*
 * Assigns the fragment's expandable list field from the layout, throwing if lv_help is missing or
 * of another type; unbind leaves it set.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaExpandableListView;

public class GuestMenuFragment_ViewBinding implements Unbinder {
    public GuestMenuFragment_ViewBinding(GuestMenuFragment target, View source) {
        target.mHelpList = Utils.findRequiredViewAsType(source, R.id.lv_help, "field 'mHelpList'", MaExpandableListView.class);
    }

    @Override
    public void unbind() {
    }
}
