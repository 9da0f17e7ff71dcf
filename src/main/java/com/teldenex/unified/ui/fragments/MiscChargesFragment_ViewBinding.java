/*
 * Finds the description and price text views and the card container in the inflated view and
 * stores them in MiscChargesFragment's fields. Each lookup throws if its id is missing or the view
 * has the wrong type.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class MiscChargesFragment_ViewBinding implements Unbinder {
  public MiscChargesFragment_ViewBinding(MiscChargesFragment target, View view) {
    target.mMiscDescription = Utils.findRequiredViewAsType(view, R.id.tv_misc_description, "field 'mMiscDescription'", MaTextView.class);
    target.mMiscPrice = Utils.findRequiredViewAsType(view, R.id.tv_misc_price, "field 'mMiscPrice'", MaTextView.class);
    target.mCardContainer = Utils.findRequiredViewAsType(view, R.id.ll_card_container, "field 'mCardContainer'", LinearLayout.class);
  }

  /**
   * Nothing is released, so the fields keep their views after unbind.
   */
  @Override
  public void unbind() {
  }
}
