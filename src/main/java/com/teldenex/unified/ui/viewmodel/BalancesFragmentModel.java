package com.teldenex.unified.ui.viewmodel;

import java.util.List;

/**
 * The cards of the balances screen, in display order.
 */
public class BalancesFragmentModel {

    private List<CardEx> cards;

    public List<CardEx> getCards() {
        return cards;
    }

    public void setCards(List<CardEx> cards) {
        this.cards = cards;
    }
}
