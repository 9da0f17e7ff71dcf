/*
 * Assigns the fragment's two header text views and its expandable list by id from the inflated
 * view. findRequiredViewAsType throws if a view is missing or has another type. unbind clears
 * nothing, so the fragment keeps these references.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaExpandableListView;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class ItemizedBillDetailsFragment_ViewBinding implements Unbinder {
  public ItemizedBillDetailsFragment_ViewBinding(ItemizedBillDetailsFragment target, View source) {
    target.mHeaderLine1 = Utils.findRequiredViewAsType(source, R.id.total_bill_details_header, "field 'mHeaderLine1'", MaTextView.class);
    target.mHeaderLine2 = Utils.findRequiredViewAsType(source, R.id.total_bill_details_text, "field 'mHeaderLine2'", MaTextView.class);
    target.additional_list = Utils.findRequiredViewAsType(source, R.id.additional_list, "field 'additional_list'", MaExpandableListView.class);
  }

  @Override
  public void unbind() {
  }
}
