/*
 * Binds the MaListView with id list to the fragment's mList field; binding fails with an error
 * that names the field if the view is absent or of another class.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaListView;

public class TopupHistoryFragment_ViewBinding implements Unbinder {
    public TopupHistoryFragment_ViewBinding(TopupHistoryFragment target, View source) {
        target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", MaListView.class);
    }

    @Override
    public void unbind() {
    }
}
