package com.teldenex.unified.ui.viewmodel;

import java.util.List;

/**
 * The cards of a home-style screen (home, bill, usage, app usage), in display order.
 */
public class HomeFragmentModel {

    private List<CardEx> cards;

    public List<CardEx> getCards() {
        return cards;
    }

    public void setCards(List<CardEx> cards) {
        this.cards = cards;
    }
}
