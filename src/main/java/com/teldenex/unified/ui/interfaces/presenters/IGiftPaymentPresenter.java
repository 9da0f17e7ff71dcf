/*
 * Adds contact picking, setting a transfer contact, cancelling, and a balance transfer whose
 * amount is passed as a string.
 */
package com.teldenex.unified.ui.interfaces.presenters;

public interface IGiftPaymentPresenter extends IPresenter {
    void pickContact();
    void setTransferContact(String name, String number);
    void cancel();
    void transferBalance(String recipientNumber, String amount);
}
