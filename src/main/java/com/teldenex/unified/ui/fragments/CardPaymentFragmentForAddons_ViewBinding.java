/*
 * Fills the five view fields of CardPaymentFragmentForAddons from the inflated layout when
 * constructed, checking each by id and type. The Stripe card input widget is found the same way as
 * the text views. Only button_1 gets a listener, a DebouncingOnClickListener that guards against
 * rapid repeat clicks and calls payWithCard. unbind does nothing, so fields and listener stay set.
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

public class CardPaymentFragmentForAddons_ViewBinding implements Unbinder {
   public CardPaymentFragmentForAddons_ViewBinding(final CardPaymentFragmentForAddons target, View source) {
      target.mPageHeader = Utils.findRequiredViewAsType(source, R.id.payment_page_title, "field 'mPageHeader'", MaTextView.class);
      target.mPageInformation = Utils.findRequiredViewAsType(source, R.id.payment_page_text, "field 'mPageInformation'", MaTextView.class);
      target.mCardDetails = Utils.findRequiredViewAsType(source, R.id.card_input_widget, "field 'mCardDetails'", CardInputWidget.class);
      View view = Utils.findRequiredView(source, R.id.button_1, "field 'mPayWithCard' and method 'payWithCard'");
      target.mPayWithCard = Utils.castView(view, R.id.button_1, "field 'mPayWithCard'", MaButton.class);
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
