package com.teldenex.unified.ui.interfaces.presenters;

/**
 * Every option handler is argument-free except setRememberMe and selectUsername.
 */
public interface ILoginOptionPresenter extends IPresenter {
    void loginWithPassword();
    void loginWithSms();
    void loadLoginOptions();
    void setRememberMe(boolean remember);
    void onForgotPassword();
    void onCreateAccount();
    void selectUsername(String username);
    void onLoginCancel();
    boolean isRememberMeEnabled();
}
