/*
 * Combines the presenter lifecycle with list item click handling and declares nothing further.
 */
package com.teldenex.unified.ui.interfaces.presenters;

import android.widget.AdapterView;

public interface IBillPaymentHistoryPresenter extends IPresenter,
        AdapterView.OnItemClickListener {
}
