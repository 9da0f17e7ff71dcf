/*
 * Adds one argument-free refresh call to the shared presenter lifecycle.
 */
package com.teldenex.unified.ui.interfaces.presenters;

public interface IBillCurrentBalancePresenter extends IPresenter {
    void refresh();
}
