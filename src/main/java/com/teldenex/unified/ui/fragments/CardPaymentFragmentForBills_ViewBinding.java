/*
 * Wires CardPaymentFragmentForBills to its inflated layout. Each field is looked up by id, checked
 * against the expected type and assigned, and the pay button also gets a click listener that calls
 * payWithCard. A missing id or a view of the wrong type makes the lookup fail at bind time, and
 * the error uses the quoted field names.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.stripe.android.view.CardInputWidget;

public class CardPaymentFragmentForBills_ViewBinding implements Unbinder {
  public CardPaymentFragmentForBills_ViewBinding(final CardPaymentFragmentForBills target,
      View source) {
    target.mPageHeader = Utils.findRequiredViewAsType(source, R.id.payment_page_title, "field 'mPageHeader'", MaTextView.class);
    target.mPageInformation = Utils.findRequiredViewAsType(source, R.id.payment_page_text, "field 'mPageInformation'", MaTextView.class);
    target.mCardDetails = Utils.findRequiredViewAsType(source, R.id.card_input_widget, "field 'mCardDetails'", CardInputWidget.class);
    View view;
    view = Utils.findRequiredView(source, R.id.button_1, "field 'mPayWithCard' and method 'payWithCard'");
    target.mPayWithCard = Utils.castView(view, R.id.button_1, "field 'mPayWithCard'", MaButton.class);
    // The debouncing listener collapses rapid repeat taps, so one burst reaches payWithCard only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payWithCard();
      }
    });
    target.mAmountToPaySetByApp = Utils.findRequiredViewAsType(source, R.id.amount_text, "field 'mAmountToPaySetByApp'", MaTextView.class);
  }

  @Override
  public void unbind() {
  }
}
