/*
 * Fills a CreditCardListAdapter row holder's card number, expiry text and delete icon views by id,
 * casting each to its type. A missing id makes findRequiredViewAsType throw, naming the field.
 */
package com.teldenex.unified.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class CreditCardListAdapter$DrawerItemHolder_ViewBinding implements Unbinder {
  /**
   * source is the inner credit_cards_list layout, so the three ids must sit inside it.
   */
  public CreditCardListAdapter$DrawerItemHolder_ViewBinding(CreditCardListAdapter.DrawerItemHolder target,
      View source) {
    target.mCardNumber = Utils.findRequiredViewAsType(source, R.id.card_number, "field 'mCardNumber'", MaTextView.class);
    target.mCardExpiryDate = Utils.findRequiredViewAsType(source, R.id.card_expiry_date, "field 'mCardExpiryDate'", MaTextView.class);
    target.mRemoveStoredCardButton = Utils.findRequiredViewAsType(source, R.id.card_delete_image, "field 'mRemoveStoredCardButton'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
