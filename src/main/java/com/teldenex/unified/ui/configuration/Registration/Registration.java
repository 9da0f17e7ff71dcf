/*
 * Plain data holder for registration form settings: a date format string, a list of
 * SecurityQuestions, and boolean switches for individual fields and steps. It does no loading or
 * caching of its own and is filled by whatever code deserializes it. When Gson is set to require
 * @Expose, it reads only these annotated fields. Every boolean defaults to false, so a flag
 * missing from the source reads as false.
 */
package com.teldenex.unified.ui.configuration.Registration;

import com.google.gson.annotations.Expose;

import java.util.List;

public class Registration {

    /**
     * Kept as a raw string; nothing here checks that it is a valid pattern, so a bad value shows
     * up only where it is used.
     */
    @Expose
    private String dateFormat;
    @Expose
    private boolean hideDob;
    @Expose
    private boolean hideEmailAddress;
    @Expose
    private boolean hideFirstName;
    @Expose
    private boolean hideLastName;
    @Expose
    private boolean hidePassword;
    @Expose
    private boolean hideSecurityQuestions;
    @Expose
    private boolean hideStepFourResend;
    @Expose
    private boolean hideStepOneRegistrationSubtitle;
    @Expose
    private boolean hideStepThreeLogin;
    @Expose
    private boolean hideStepTwoEmail;
    @Expose
    private boolean hideUsername;
    /**
     * Null when not provided, even if hideSecurityQuestions is false, because the two fields are
     * independent.
     */
    @Expose
    private List<SecurityQuestions> securityQuestions;

    public String getDateFormat() {
        return dateFormat;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through it change this object.
     */
    public List<SecurityQuestions> getSecurityQuestions() {
        return securityQuestions;
    }

    public boolean isHideDob() {
        return hideDob;
    }

    public boolean isHideEmailAddress() {
        return hideEmailAddress;
    }

    public boolean isHideFirstName() {
        return hideFirstName;
    }

    public boolean isHideLastName() {
        return hideLastName;
    }

    public boolean isHidePassword() {
        return hidePassword;
    }

    public boolean isHideSecurityQuestions() {
        return hideSecurityQuestions;
    }

    public boolean isHideStepFourResend() {
        return hideStepFourResend;
    }

    public boolean isHideStepOneRegistrationSubtitle() {
        return hideStepOneRegistrationSubtitle;
    }

    public boolean isHideStepThreeLogin() {
        return hideStepThreeLogin;
    }

    public boolean isHideStepTwoEmail() {
        return hideStepTwoEmail;
    }

    public boolean isHideUsername() {
        return hideUsername;
    }

    /**
     * Stores the format string as given, with no check.
     */
    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public void setHideDob(boolean hideDob) {
        this.hideDob = hideDob;
    }

    public void setHideEmailAddress(boolean hideEmailAddress) {
        this.hideEmailAddress = hideEmailAddress;
    }

    public void setHideFirstName(boolean hideFirstName) {
        this.hideFirstName = hideFirstName;
    }

    public void setHideLastName(boolean hideLastName) {
        this.hideLastName = hideLastName;
    }

    public void setHidePassword(boolean hidePassword) {
        this.hidePassword = hidePassword;
    }

    public void setHideSecurityQuestions(boolean hideSecurityQuestions) {
        this.hideSecurityQuestions = hideSecurityQuestions;
    }

    public void setHideStepFourResend(boolean hideStepFourResend) {
        this.hideStepFourResend = hideStepFourResend;
    }

    public void setHideStepOneRegistrationSubtitle(boolean hideStepOneRegistrationSubtitle) {
        this.hideStepOneRegistrationSubtitle = hideStepOneRegistrationSubtitle;
    }

    public void setHideStepThreeLogin(boolean hideStepThreeLogin) {
        this.hideStepThreeLogin = hideStepThreeLogin;
    }

    public void setHideStepTwoEmail(boolean hideStepTwoEmail) {
        this.hideStepTwoEmail = hideStepTwoEmail;
    }

    public void setHideUsername(boolean hideUsername) {
        this.hideUsername = hideUsername;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through here.
     */
    public void setSecurityQuestions(List<SecurityQuestions> securityQuestions) {
        this.securityQuestions = securityQuestions;
    }
}
