/*
 * Collects card details for paying a bill and hands them to CardPaymentPresenter once the user
 * confirms. onCreateView inflates and binds the layout, then reads the navigation id and partial
 * amount from the arguments. initPresenter creates the presenter and asks it for the title and the
 * amount. showQuantity, a view callback, stores the quantity that the confirmation dialog and the
 * success text both read. A tap on the pay button reads the card widget and opens a confirmation
 * dialog, and OK there asks the presenter to create a card token.
 */
package com.teldenex.unified.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.stripe.android.model.CardParams;
import com.stripe.android.view.CardInputWidget;

public class CardPaymentFragmentForBills extends BaseFragment implements CardPaymentPresenter.ICardPaymentPresenterView {

    @BindView(R.id.payment_page_title)
    MaTextView mPageHeader;
    @BindView(R.id.payment_page_text)
    MaTextView mPageInformation;
    @BindView(R.id.card_input_widget)
    CardInputWidget mCardDetails;
    @BindView(R.id.button_1)
    MaButton mPayWithCard;
    private String navigationId;
    @BindView(R.id.amount_text)
    MaTextView mAmountToPaySetByApp;
    /**
     * Set again on each tap of the pay button; null when the widget holds no usable card.
     */
    private CardParams cardParams;
    /**
     * Filled only by showQuantity; onPaymentSuccess and showCardPaymentConfirmation dereference
     * it, so that callback must come before either of them.
     */
    private Quantity quantity;
    private String partialAmount;
    private CardPaymentPresenter cardPaymentPresenter;

    @Override
    @SuppressLint("StringFormatInvalid")
    public void onPaymentSuccess() {
        // navigationId comes from the arguments and stays null when no arguments were given.
        cardPaymentPresenter.showConfirmation(getString(R.string.key_bill_payment_confirmation_text,quantity.getText()), navigationId);
    }

    @Override
    public void initPresenter() {
        cardPaymentPresenter = new CardPaymentPresenter(getActivity(), this);
        cardPaymentPresenter.applyScreenTitle();
        // Reads the partialAmount that onCreateView stored, so this depends on onCreateView having
        // run first.
        cardPaymentPresenter.showPaymentAmount(partialAmount);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.card_payment_fragment, container, false);
        ButterKnife.bind(this, rootView);
        Bundle bundle = getArguments();
        // Starts empty so the amount is "" when there are no arguments; a bundle without the key
        // still makes it null, because getString returns null for a missing key.
        partialAmount = "";
        if(bundle != null) {
            navigationId = bundle.getString("navigationID");
            partialAmount = bundle.getString("partial_amount");
        }
        return rootView;
    }

    @OnClick
    public void payWithCard() {
        // getCardParams yields null unless the widget holds complete card details, so null routes
        // to the required-fields message instead of the dialog.
        cardParams = mCardDetails.getCardParams();

        if (cardParams != null)
            showCardPaymentConfirmation(cardParams);
        else
            showInfo(getString(R.string.key_required_all_fields_text));
    }

    @Override
    @SuppressLint("StringFormatInvalid")
    public void showQuantity(Quantity quantity) {
        mPageHeader.setText(getString(R.string.key_stripe_bill_payment_title));
        mPageInformation.setText(getString(R.string.key_stripe_bill_payment_description,quantity.getText()));

        mAmountToPaySetByApp.setText(quantity.getText());
        this.quantity = quantity;
    }


    @SuppressLint("StringFormatInvalid")
    public void showCardPaymentConfirmation(final CardParams cardParams) {
        final CustomDialogFragment dialog = new CustomDialogFragment();
        Bundle args = new Bundle();
        args.putInt("requesttag", 0);
        args.putInt("titleid", R.string.key_stripe_card_payment_confirmation_title);
        // The message embeds the quantity's text, so showQuantity must already have run.
        args.putString("messageText", getString(R.string.key_stripe_card_payment_confirmation_text,quantity.getText()));
        args.putInt("button1id", R.string.bill_payment_button);
        args.putInt("button3id", R.string.filter_buton_negative);
        dialog.setArguments(args);

        dialog.setListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onResult(int requestTag, int result) {
                // Only OK starts tokenisation; any other result just dismisses the dialog.
                if(result == Activity.RESULT_OK) {
                    cardPaymentPresenter.createCardToken(cardParams,false,"/payBill/submitPayment",quantity );
                }
                dialog.dismiss();
            }
        });
        dialog.show(getChildFragmentManager(), "Credit card payment Confirmation");
    }
}
