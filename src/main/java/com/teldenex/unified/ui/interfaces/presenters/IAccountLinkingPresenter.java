/*
 * Adds linking, unlinking and status-check calls to the presenter lifecycle, each taking strings;
 * the status check needs only an account id.
 */
package com.teldenex.unified.ui.interfaces.presenters;

public interface IAccountLinkingPresenter extends IPresenter {
    void linkAccount(String username, String password, String email, String phoneNumber);
    void unlinkAccount(String accountId, String reason, String details, String additionalInfo);
    void checkLinkingStatus(String accountId);
}
