/*
 * Finds the list with id list and stores it in BillPaymentHistoryFragment.mList, failing if it is
 * absent or not a MaListView; unbind does nothing.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaListView;

public class BillPaymentHistoryFragment_ViewBinding implements Unbinder {
   public BillPaymentHistoryFragment_ViewBinding(BillPaymentHistoryFragment target, View source) {
      target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", MaListView.class);
   }

   @Override
   public void unbind() {
   }
}
