package com.teldenex.unified.ui.interfaces.presenters;

/**
 * Not an IPresenter, so it has no attach, detach or loading calls.
 */
public interface ICallMePresenter {
    void setCallMeEnabled(boolean enabled);
    void submitCallRequest();
    void setCallMePhoneNumber(String phoneNumber);
}
