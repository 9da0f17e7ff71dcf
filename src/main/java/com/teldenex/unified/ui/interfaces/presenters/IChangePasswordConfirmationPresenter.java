/*
 * Declares one argument-free confirmation callback and does not extend IPresenter.
 */
package com.teldenex.unified.ui.interfaces.presenters;

public interface IChangePasswordConfirmationPresenter {
    void onConfirmPasswordChange();
}
