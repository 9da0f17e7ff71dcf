package com.teldenex.unified.ui.interfaces.presenters;

import com.teldenex.unified.ui.viewmodel.PaymentPointModel;

/**
 * Presenter of the payment points screen.
 */
public interface IPaymentPointPresenter extends IPresenter {

    void onPointSelected(PaymentPointModel model);
}
