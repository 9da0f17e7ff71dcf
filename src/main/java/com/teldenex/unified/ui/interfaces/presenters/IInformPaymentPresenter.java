package com.teldenex.unified.ui.interfaces.presenters;

/**
 * Presenter of the inform payment screen.
 */
public interface IInformPaymentPresenter extends IPresenter {
}
