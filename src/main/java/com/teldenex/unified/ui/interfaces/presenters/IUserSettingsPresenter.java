/*
 * Merges the presenter lifecycle with expandable-list child clicks and declares nothing more.
 */
package com.teldenex.unified.ui.interfaces.presenters;

import android.widget.ExpandableListView;

public interface IUserSettingsPresenter extends IPresenter,
        ExpandableListView.OnChildClickListener {
}
