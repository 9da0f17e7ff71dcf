package com.teldenex.unified.ui.interfaces.presenters;

/**
 * Presenter of the add-on payment screen.
 */
public interface IAddonPaymentPresenter extends IPresenter {

    void submitPurchase(boolean isAutoRenewableChecked);
}
