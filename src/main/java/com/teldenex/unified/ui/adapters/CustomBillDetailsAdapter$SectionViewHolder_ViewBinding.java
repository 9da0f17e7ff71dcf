/*
 * Binds the two text views and the expand indicator of a bill-details group row onto a
 * CustomBillDetailsAdapter.SectionViewHolder, by id, when the holder is built.
 */
package com.teldenex.unified.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class CustomBillDetailsAdapter$SectionViewHolder_ViewBinding implements Unbinder {
  public CustomBillDetailsAdapter$SectionViewHolder_ViewBinding(
      CustomBillDetailsAdapter.SectionViewHolder target, View source) {
    target.details1 = Utils.findRequiredViewAsType(source, R.id.tv_details_line1, "field 'details1'", MaTextView.class);
    target.details2 = Utils.findRequiredViewAsType(source, R.id.tv_details_line2, "field 'details2'", MaTextView.class);
    // Each lookup is required: a group layout without group_indicator, or with a view there that
    // is not an ImageView, throws IllegalStateException naming 'groupIndicator' rather than
    // leaving the field null.
    target.groupIndicator = Utils.findRequiredViewAsType(source, R.id.group_indicator, "field 'groupIndicator'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
