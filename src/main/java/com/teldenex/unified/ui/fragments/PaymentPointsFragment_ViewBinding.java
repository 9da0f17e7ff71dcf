/*
 * Binds the required list with id lv_payment_points to paymentPointListView. unbind clears
 * nothing.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaListView;

public class PaymentPointsFragment_ViewBinding implements Unbinder {
  public PaymentPointsFragment_ViewBinding(PaymentPointsFragment target, View source) {
    target.paymentPointListView = Utils.findRequiredViewAsType(source, R.id.lv_payment_points, "field 'paymentPointListView'", MaListView.class);
  }

  @Override
  public void unbind() {
  }
}
