/*
 * Has the same shape as ICallMePresenter, but its request method asks for credit rather than a
 * callback for a phone number.
 */
package com.teldenex.unified.ui.interfaces.presenters;

public interface ICreditMePresenter {
    void setSuppressBind(boolean enabled);
    void pickContact();
    void requestCredit(String phoneNumber);
}
