/*
 * Declares a bind-suppression flag, contact picking and a callback request by number, outside
 * IPresenter.
 */
package com.teldenex.unified.ui.interfaces.presenters;

public interface ICallMePresenter {
    void setSuppressBind(boolean enabled);
    void pickContact();
    void requestCallBack(String phoneNumber);
}
