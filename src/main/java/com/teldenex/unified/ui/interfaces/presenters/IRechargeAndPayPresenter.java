package com.teldenex.unified.ui.interfaces.presenters;

/**
 * Presenter of the recharge to pay a bill screen.
 */
public interface IRechargeAndPayPresenter extends IPresenter {
}
