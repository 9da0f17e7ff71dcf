/*
 * Binds the title text view of an FAQ row onto FAQListAdapter.ViewHolder, and throws if the row
 * layout lacks tv_title as a MaTextView.
 */
package com.teldenex.unified.ui.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class FAQListAdapter$ViewHolder_ViewBinding implements Unbinder {
  public FAQListAdapter$ViewHolder_ViewBinding(FAQListAdapter.ViewHolder target, View source) {
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", MaTextView.class);
  }

  @Override
  public void unbind() {
  }
}
