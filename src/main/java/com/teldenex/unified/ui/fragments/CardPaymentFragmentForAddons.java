/*
 * Takes card details for an add-on purchase and passes them to CardPaymentPresenter once the user
 * confirms. onCreateView reads the add-on item and title from the arguments, and initPresenter
 * hands them to the presenter's showItem, so onCreateView must run first. The view callback
 * showQuantity fills the header, description and amount and stores the quantity. confirmPayment
 * later needs that quantity for its message and the token request.
 */
package com.teldenex.unified.ui.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.Quantity;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.dialogs.CustomDialogFragment;
import com.teldenex.unified.ui.presenters.CardPaymentPresenter;
import com.teldenex.unified.ui.viewmodel.Item;
import com.stripe.android.model.CardParams;
import com.stripe.android.view.CardInputWidget;

public class CardPaymentFragmentForAddons extends BaseFragment implements CardPaymentPresenter.ICardPaymentPresenterView {
   @BindView(R.id.card_input_widget) CardInputWidget mCardDetails;
   @BindView(R.id.button_1) MaButton mPayWithCard;
   @BindView(R.id.payment_page_text) MaTextView mPageInformation;
   @BindView(R.id.amount_text) MaTextView mAmountToPaySetByApp;
   @BindView(R.id.payment_page_title) MaTextView mPageHeader;
   /**
    * Null until showQuantity runs; confirmPayment reads it both for the dialog text and for
    * createCardToken.
    */
   private Quantity quantity;
   String addonTitle;
   Item addonItem;
   private CardPaymentPresenter cardPaymentPresenter;
   private CardParams cardParams;

   @Override
   public void onPaymentSuccess() {

   }

   @Override
   public void initPresenter() {
      cardPaymentPresenter = new CardPaymentPresenter(getActivity(), this);
      cardPaymentPresenter.applyScreenTitle();
      cardPaymentPresenter.showItem(addonItem, addonTitle);
   }

   @Override
   public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
      super.onCreateView(layoutInflater, viewGroup, savedInstanceState);
      rootView = layoutInflater.inflate(R.layout.card_payment_fragment, viewGroup, false);
      ButterKnife.bind(this, rootView);
      Bundle inputBundle = getArguments();
      if (null != inputBundle) {
         addonItem = inputBundle.getParcelable("addonsBundleForCardPayment");
         addonTitle = inputBundle.getString("selectedAddonsTitle");
      }
      return rootView;
   }

   @OnClick
   public void payWithCard() {
      // A null result from the widget means no usable card was entered, so the required-fields
      // message is shown instead.
      cardParams = mCardDetails.getCardParams();
      if (cardParams != null) {
         confirmPayment(cardParams);
      }
      else {
         showInfo(getString(R.string.key_required_all_fields_text));
      }
   }

   @SuppressLint("StringFormatInvalid")
   @Override
   public void showQuantity(Quantity quantity) {
      mPageHeader.setText(getString(R.string.key_buyaddon_title));
      // The description is formatted with the add-on code and the quantity text, so addonItem must
      // have arrived in the arguments.
      mPageInformation.setText(getString(R.string.key_stripe_addons_payment_description, addonItem.getCode(), quantity.getText()));
      mAmountToPaySetByApp.setText(quantity.getText());
      this.quantity = quantity;
   }

   @SuppressLint("StringFormatInvalid")
   public void confirmPayment(final CardParams cardParams) {
      final CustomDialogFragment dialog = new CustomDialogFragment();
      Bundle bundle = new Bundle();
      bundle.putInt("requesttag", 0);
      bundle.putInt("titleid", R.string.key_stripe_card_payment_confirmation_title);
      bundle.putString("messageText", getString(R.string.key_stripe_card_payment_confirmation_text, quantity.getText()));
      bundle.putInt("button1id", R.string.key_card_payment_button_text);
      bundle.putInt("button3id", R.string.filter_buton_negative);
      dialog.setArguments(bundle);
      dialog.setListener(new CustomDialogFragment.CustomDialogFragmentListener() {
         @Override
         public void onResult(int requestCode, int resultCode) {
            // Only the positive button (-1) requests a card token; the dialog is dismissed for any
            // button.
            if (resultCode == -1) {
               cardPaymentPresenter.createCardToken(cardParams, true, "", quantity);
            }
            dialog.dismiss();
         }
      });
      // The child fragment manager ties the dialog to this fragment rather than to the activity.
      dialog.show(getChildFragmentManager(), "Credit card payment Confirmation");
   }
}
