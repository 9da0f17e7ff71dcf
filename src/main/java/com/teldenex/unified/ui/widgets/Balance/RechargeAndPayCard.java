/*
 * Builds a card with a title, a spinner of top-up choices and a button. load inflates the layout,
 * lets the base card load, then fills the views from TopupCardData. The spinner's first row is a
 * fixed prompt built from a string resource, and the data's top-ups follow it. Selecting that
 * first row disables the button, and any other row enables it. Pressing the button puts the
 * selected position and the selected item's key into a Bundle and passes it to the data's
 * listener.
 */
package com.teldenex.unified.ui.widgets.Balance;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.adapters.TopupSpinnerAdapter;
import com.teldenex.unified.ui.configuration.topup.TopupItem;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.widgets.BaseCard;
import com.teldenex.unified.ui.widgets.BaseCardData;

import java.util.ArrayList;

public class RechargeAndPayCard extends BaseCard {

    /**
     * Kept as a field because topupButton reads the current selection from it after populateView
     * has set it up.
     */
    private Spinner topupSpinner;

    public RechargeAndPayCard(Context context, BaseCardData data) {
        super(context, data);
    }

    public RechargeAndPayCard(Context context) {
        super(context);
    }

    private void populateView(final TopupCardData cardData) {

        MaTextView cardTitle = (MaTextView) findViewById(R.id.tv_card_title);
        cardTitle.setText(cardData.getCardTitle());

        // Position 0 is always this prompt row, so the data's top-ups start at position 1. The
        // data's first top-up is therefore reported to the listener as position 1, not 0.
        ArrayList<TopupItem> topupList = new ArrayList<>();
        TopupItem topupItem = new TopupItem();
        topupItem.setTitle(getContext().getString(R.string.recharge_against_future_bill_amount));
        topupList.add(topupItem);
        // addAll is called on the data's list, so getTopUps must not be null when the card loads.
        topupList.addAll(cardData.getTopUps());


        topupSpinner = (Spinner) findViewById(R.id.s_topup_spinner);
        // The cast requires the card to have been created with an Activity as its context; any
        // other context throws ClassCastException here.
        TopupSpinnerAdapter topupSpinnerAdapter = new TopupSpinnerAdapter((Activity) getContext(), R.layout.topup_spinner_item, topupList);

        topupSpinner.setAdapter(topupSpinnerAdapter);
        topupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Only the prompt row disables the button, so a click can only arrive while a real
                // top-up is selected.
                if(position == 0){
                    findViewById(R.id.button_1).setEnabled(false);
                }else{
                    findViewById(R.id.button_1).setEnabled(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        findViewById(R.id.button_1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                topupButton();
            }
        });
    }

    @Override
    public void load() {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.card_recharge_pay, this);

        // mData must be a TopupCardData; any other BaseCardData subtype fails this cast.
        final TopupCardData cardData = (TopupCardData) mData;

        super.load();
        // populateView looks up views in the layout inflated above, so inflation has to happen
        // before this call.
        populateView(cardData);
    }

    void topupButton() {
        // Without card data there is no listener to notify, so the click does nothing.
        if (mData == null) {
            return;
        }

        BaseCardData.ICardDataListener cardDataListener = mData.getCardDataListener();

        if (cardDataListener != null) {
            // The item's key and its spinner position are sent together, and the position counts
            // the prompt row.
            TopupItem item = (TopupItem) topupSpinner.getSelectedItem();
            int position = topupSpinner.getSelectedItemPosition();
            Bundle bundle = new Bundle();
            bundle.putInt(TopupCardData.ITEM_SELECTED_POSITION, position);
            bundle.putString(TopupCardData.ITEM_SELECTED_KEY, item.getKey());

            cardDataListener.onDataReceived(bundle);
        }
    }
}
