/*
 * Binds RechargeAndPayFragment's mCardContainer to the LinearLayout ll_card_container in the
 * source view; ButterKnife's findRequiredViewAsType throws if that view is missing or has another
 * type.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;

public class RechargeAndPayFragment_ViewBinding implements Unbinder {
  public RechargeAndPayFragment_ViewBinding(RechargeAndPayFragment target, View source) {
    target.mCardContainer = Utils.findRequiredViewAsType(source, R.id.ll_card_container, "field 'mCardContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
  }
}
