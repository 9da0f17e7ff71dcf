/*
 * Merges the presenter lifecycle with list item clicks and adds loading the FAQ list and showing
 * an entry's children.
 */
package com.teldenex.unified.ui.interfaces.presenters;

import android.widget.AdapterView;

import com.teldenex.umw.model.FaqEntry;

public interface IFAQPresenter extends IPresenter,
        AdapterView.OnItemClickListener {
    void showFaqChildren(FaqEntry entry);
    void loadFaqList();
}
