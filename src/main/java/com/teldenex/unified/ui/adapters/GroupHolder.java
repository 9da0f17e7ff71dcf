package com.teldenex.unified.ui.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.teldenex.unified.ui.controls.common.MaTextView;

/**
 * View holder of a group row in the expandable lists: the group title and an optional divider
 * above it. Both are null when the group layout lacks them.
 */
public class GroupHolder {
    MaTextView title;
    View topHorizontalDivider;

    public GroupHolder(View view) {
        ButterKnife.bind(this, view);
    }
}
