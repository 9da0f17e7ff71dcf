/*
 * Combines the presenter lifecycle with expandable-list child click handling and declares no
 * methods of its own.
 */
package com.teldenex.unified.ui.interfaces.presenters;

import android.widget.ExpandableListView;

public interface IHelpMenuPresenter extends IPresenter,
        ExpandableListView.OnChildClickListener {
}
