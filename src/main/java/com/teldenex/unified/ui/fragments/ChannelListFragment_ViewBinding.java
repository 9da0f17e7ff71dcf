/*
 * Finds the channel_details view under the given root and stores it, as an MaListView, in the
 * fragment's mList; findRequiredViewAsType throws if the view is missing or mistyped.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaListView;

public class ChannelListFragment_ViewBinding implements Unbinder {
    public ChannelListFragment_ViewBinding(ChannelListFragment channelListFragment, View view) {
        channelListFragment.mList = Utils.findRequiredViewAsType(view, R.id.channel_details, "field 'mList'", MaListView.class);
    }

    @Override
    public void unbind() {
    }
}
