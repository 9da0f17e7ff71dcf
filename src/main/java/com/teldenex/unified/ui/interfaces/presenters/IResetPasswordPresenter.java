/*
 * Adds new-password submission with a token and a string-to-string response map, plus username
 * recovery, captcha loading and cancelling a reset.
 */
package com.teldenex.unified.ui.interfaces.presenters;

import java.util.Map;

public interface IResetPasswordPresenter extends IPresenter {
    void submitNewPassword(String email, String token, Map<String, String> responses);
    void recoverUsername(String additionalUsernames, String fields, String confirm);
    void loadCaptcha(boolean inProgress);
    void cancelReset(String code);
}
