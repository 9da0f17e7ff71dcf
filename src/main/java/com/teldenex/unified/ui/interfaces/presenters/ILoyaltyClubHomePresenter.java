/*
 * Adds a single argument-free refresh call to the presenter lifecycle.
 */
package com.teldenex.unified.ui.interfaces.presenters;

public interface ILoyaltyClubHomePresenter extends IPresenter {
    void refresh();
}
