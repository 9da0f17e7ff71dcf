package com.teldenex.unified.ui.interfaces.presenters;

/**
 * Presenter of the screen for paying another account's bill.
 */
public interface IThirdPartyBillPayPresenter extends IPresenter {

    void checkContactsPermission();

    void validateAccount(String accountNumber, int positionInList);
}
