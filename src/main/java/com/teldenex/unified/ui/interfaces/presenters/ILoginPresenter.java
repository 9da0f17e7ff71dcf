/*
 * Extends the presenter lifecycle with credential login, saved-credential lookups and navigation
 * actions.
 */
package com.teldenex.unified.ui.interfaces.presenters;

import android.net.Uri;

import java.util.List;

public interface ILoginPresenter extends IPresenter {
    String getSavedUsername();
    void navigateToRegistrationSuccess();
    void onLinkClicked(int errorCode, String message);
    /**
     * Besides the credentials, takes a remember flag, a Uri destination and flags for the terms
     * and teaser dialogs.
     */
    void performLogin(String username, String password,
                      boolean rememberMe, Uri targetDestination,
                      boolean showAcceptTerms, boolean showTeaserAdDialog);
    void openHelp();
    List<String> getSavedUsernames();
    String getSavedPassword(String username);
    void openTermsAndConditions();
}
