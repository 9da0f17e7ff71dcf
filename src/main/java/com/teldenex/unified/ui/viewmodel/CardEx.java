package com.teldenex.unified.ui.viewmodel;

import com.teldenex.unified.ui.configuration.Home.Card;
import com.teldenex.unified.ui.widgets.BaseCardData;

/**
 * Extends a home Card with attached card data, built either empty or by copying a Card's layout
 * fields.
 */
public class CardEx extends Card{

    private BaseCardData cardData;

    public CardEx() {
        super();
    }

    /**
     * Copies only cardType, position and both buttons into the inherited fields; cardData stays
     * null until setCardData.
     */
    public CardEx (Card card){
        super();
        cardType = card.getCardType();
        position = card.getPosition();
        primaryButton = card.getPrimaryButton();
        secondaryButton = card.getSecondaryButton();
    }

    public void setCardData(BaseCardData cardData) {
        this.cardData = cardData;
    }

    public BaseCardData getCardData() {
        return cardData;
    }
}
