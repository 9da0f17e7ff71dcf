/*
 * Merges the presenter lifecycle with Android's expandable-list child click callback and adds
 * nothing else.
 */
package com.teldenex.unified.ui.interfaces.presenters;

import android.widget.ExpandableListView;

public interface IGuestMenuPresenter extends IPresenter,
        ExpandableListView.OnChildClickListener {
}
