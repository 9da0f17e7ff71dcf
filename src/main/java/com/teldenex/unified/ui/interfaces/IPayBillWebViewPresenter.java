/*
 * Adds one argument-free action for loading the payment page to the presenter lifecycle.
 */
package com.teldenex.unified.ui.interfaces;

import com.teldenex.unified.ui.interfaces.presenters.IPresenter;

public interface IPayBillWebViewPresenter extends IPresenter {
    void loadPaymentPage();
}
