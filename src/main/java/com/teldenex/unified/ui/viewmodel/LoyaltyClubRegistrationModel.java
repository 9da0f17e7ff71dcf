/*
 * Holds the title, description and register-button flag that the club registration screen reads;
 * each setter stores its value as given and the getters return it unchanged.
 */
package com.teldenex.unified.ui.viewmodel;

/**
 * Texts of the club registration screen and whether its register button stays visible.
 */
public class LoyaltyClubRegistrationModel {

    private String title;
    private String description;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    private boolean registrationEnabled;

    /**
     * Reads the flag that setRegistrationEnabled stores, under a different name; it is false until
     * that setter runs, since a boolean field starts false.
     */
    public boolean isRegisterVisible() {
        return registrationEnabled;
    }

    public void setRegistrationEnabled(boolean registrationEnabled) {
        this.registrationEnabled = registrationEnabled;
    }
}
