/*
 * Adds two credential-taking calls: request a linking code for a phone number, or activate a code
 * with an int account type.
 */
package com.teldenex.unified.ui.interfaces.presenters;

public interface IAccountLinkingCodeActivationPresenter extends IPresenter {
    void activateLinkingCode(String code, String username, String password, int accountType);
    void requestLinkingCode(String username, String password, String phoneNumber);
}
