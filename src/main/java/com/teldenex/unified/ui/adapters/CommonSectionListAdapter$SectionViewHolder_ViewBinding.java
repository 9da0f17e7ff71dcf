/*
 * Fills the single title field of a CommonSectionListAdapter group holder from the header view by
 * id, throwing with the field name if it is missing.
 */
package com.teldenex.unified.ui.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class CommonSectionListAdapter$SectionViewHolder_ViewBinding implements Unbinder {
  public CommonSectionListAdapter$SectionViewHolder_ViewBinding(CommonSectionListAdapter.SectionViewHolder target,
      View source) {
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", MaTextView.class);
  }

  @Override
  public void unbind() {
  }
}
