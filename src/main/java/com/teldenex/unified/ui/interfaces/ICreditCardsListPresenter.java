/*
 * Extends the shared presenter lifecycle with opening card entry and deleting a card by its string
 * id.
 */
package com.teldenex.unified.ui.interfaces;

import com.teldenex.unified.ui.interfaces.presenters.IPresenter;

public interface ICreditCardsListPresenter extends IPresenter {
    void openAddCreditCard();
    void deleteCreditCard(String cardId);
}
