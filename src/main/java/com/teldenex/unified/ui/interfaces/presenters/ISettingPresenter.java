package com.teldenex.unified.ui.interfaces.presenters;

import android.widget.ExpandableListView;

/* ISettingPresenter.java */
public interface ISettingPresenter extends IPresenter,
        ExpandableListView.OnChildClickListener {
}
