/*
 * Adds a recharge-click handler and an argument-free balance load to the presenter lifecycle.
 */
package com.teldenex.unified.ui.interfaces.presenters;

public interface IBalanceAndRechargePresenter extends IPresenter {
    void onRechargeClicked();
    void loadBalance();
}
