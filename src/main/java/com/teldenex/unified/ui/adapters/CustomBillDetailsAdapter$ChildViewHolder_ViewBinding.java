/*
 * Binds the two text views of a bill-details child row onto a
 * CustomBillDetailsAdapter.ChildViewHolder by looking each one up by id in the row view.
 */
package com.teldenex.unified.ui.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class CustomBillDetailsAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  public CustomBillDetailsAdapter$ChildViewHolder_ViewBinding(
      CustomBillDetailsAdapter.ChildViewHolder target, View source) {
    // If tv_details_line1 is missing or is not a MaTextView, this throws IllegalStateException
    // naming field 'label', so a layout mismatch shows up when the row is first bound.
    target.label = Utils.findRequiredViewAsType(source, R.id.tv_details_line1, "field 'label'", MaTextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.tv_details_line2, "field 'text'", MaTextView.class);
  }

  @Override
  public void unbind() {
  }
}
