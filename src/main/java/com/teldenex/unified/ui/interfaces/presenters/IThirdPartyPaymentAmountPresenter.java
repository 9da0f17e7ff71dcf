package com.teldenex.unified.ui.interfaces.presenters;

/**
 * Presenter of the amount step of a third-party bill payment.
 */
public interface IThirdPartyPaymentAmountPresenter extends IPresenter {
}
