/*
 * Merges the presenter lifecycle with Android's list item click callback and adds no methods of
 * its own.
 */
package com.teldenex.unified.ui.interfaces.presenters;

import android.widget.AdapterView;

public interface IBillHistoryPresenter extends IPresenter,
        AdapterView.OnItemClickListener {
}
