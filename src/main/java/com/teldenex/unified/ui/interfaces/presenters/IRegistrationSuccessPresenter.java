/*
 * Adds one argument-free resend action for registration to the presenter lifecycle.
 */
package com.teldenex.unified.ui.interfaces.presenters;

public interface IRegistrationSuccessPresenter extends IPresenter {
    void resendRegistration();
}
