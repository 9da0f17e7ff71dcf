package com.teldenex.unified.ui.interfaces.presenters;

public interface IGiftPaymentPresenter extends IPresenter {
    void submitGiftPayment();
    /**
     * Card number and PIN are Strings, so leading zeros are kept and parsing is left to the
     * implementer.
     */
    void validateGiftCard(String cardNumber, String pin);
    void cancel();
    void applyGiftCard(String cardNumber, String pin);
}
