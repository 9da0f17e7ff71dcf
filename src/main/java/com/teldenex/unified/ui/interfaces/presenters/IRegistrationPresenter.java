/*
 * Extends the presenter lifecycle with registration submission, an email-visibility query and
 * fetching SecurityQuestions arrays.
 */
package com.teldenex.unified.ui.interfaces.presenters;

import com.teldenex.unified.ui.configuration.Registration.SecurityQuestions;

public interface IRegistrationPresenter extends IPresenter {
    boolean isEmailAddressHidden();
    /**
     * Takes the chosen question as a string but the answers as a SecurityQuestions array.
     */
    void submitRegistration(String firstName, String lastName, String email, String phone, String password, String username, String securityQuestion, SecurityQuestions[] securityAnswer);
    SecurityQuestions[] getSecurityQuestions(String firstName, String lastName);
}
