/*
 * Adds a confirm-click handler and showing a message string to the presenter lifecycle.
 */
package com.teldenex.unified.ui.interfaces.presenters;

public interface IConfirmationPresenter extends IPresenter {
    void onConfirmClicked();
    void showConfirmationMessage(String message);
}
