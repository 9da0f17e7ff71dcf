/*
 * Adds a single argument-free update call to the shared presenter lifecycle.
 */
package com.teldenex.unified.ui.interfaces.presenters;

public interface IBalancesPresenter extends IPresenter {
    void update();
}
