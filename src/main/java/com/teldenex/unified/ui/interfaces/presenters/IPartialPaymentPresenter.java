package com.teldenex.unified.ui.interfaces.presenters;

import com.teldenex.umw.model.KeyValuePair;

/**
 * Presenter of the partial bill payment screen. The payment method may be null.
 */
public interface IPartialPaymentPresenter extends IPresenter {

    void choosePaymentMethod(String amount, KeyValuePair aboutService, int position);
}
