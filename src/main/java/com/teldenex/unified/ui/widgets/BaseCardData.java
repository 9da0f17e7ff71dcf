/*
 * Mutable set of what a BaseCard needs: a primary and a secondary ButtonItem, an item click
 * listener, a button click listener and a callback for incoming Bundle data. BaseCard.load reads
 * only the two ButtonItems, treating null as "hide that button".
 */
package com.teldenex.unified.ui.widgets;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

public class BaseCardData {

    private AdapterView.OnItemClickListener onItemClickListener;
    private View.OnClickListener onButtonClickListner;
    /**
     * Null makes BaseCard.load hide button_1. When set, its key names the label's string resource
     * and its listener handles clicks.
     */
    private ButtonItem primaryButton;
    /**
     * Same role as primaryButton, but for button_2.
     */
    private ButtonItem secondaryButton;
    private ICardDataListener cardDataListener;


    public ICardDataListener getCardDataListener() {
        return cardDataListener;
    }

    public View.OnClickListener getOnButtonClickListner() {
        return onButtonClickListner;
    }

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public ButtonItem getPrimaryButton() {
        return primaryButton;
    }

    public ButtonItem getSecondaryButton() {
        return secondaryButton;
    }

    public void setCardDataListener(ICardDataListener cardDataListener) {
        this.cardDataListener = cardDataListener;
    }

    public void setOnButtonClickListner(View.OnClickListener onButtonClickListner) {
        this.onButtonClickListner = onButtonClickListner;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setPrimaryButton(ButtonItem primaryButton) {
        this.primaryButton = primaryButton;
    }

    public void setSecondaryButton(ButtonItem secondaryButton) {
        this.secondaryButton = secondaryButton;
    }

    /**
     * Callback that takes Bundle arguments; this class only stores an implementation for other
     * code to call.
     */
    public interface ICardDataListener{
        void onDataReceived(Bundle args);
    }
}
