/*
 * Extends the presenter lifecycle with the actions of a login-options screen, from terms and help
 * to network, SMS and guest entry, plus a mobile-network check.
 */
package com.teldenex.unified.ui.interfaces.presenters;

/**
 * Every option handler is argument-free except startNetworkLogin and submitSmsLineNumber.
 */
public interface ILoginOptionPresenter extends IPresenter {
    void openTermsAndConditions();
    void openUserIdLogin();
    void openHelp();
    void startNetworkLogin(boolean remember);
    void showSmsTabTitle();
    void openGuestFeatures();
    void submitSmsLineNumber(String username);
    void showLoginOptions();
    boolean isOnMobileNetwork();
}
