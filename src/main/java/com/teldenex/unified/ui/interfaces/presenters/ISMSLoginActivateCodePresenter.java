/*
 * Declares resending and submitting an SMS code, each with one string, outside IPresenter.
 */
package com.teldenex.unified.ui.interfaces.presenters;

public interface ISMSLoginActivateCodePresenter {
    void resendSmsCode(String code);
    void submitSmsCode(String phoneNumber);
}
