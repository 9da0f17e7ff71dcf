package com.teldenex.unified.ui.viewmodel;

import java.util.List;

/**
 * The cards of the modem information screen, in display order.
 */
public class ModemInformationModel {

    private List<CardEx> cards;

    public List<CardEx> getCards() {
        return cards;
    }

    public void setCards(List<CardEx> cards) {
        this.cards = cards;
    }
}
