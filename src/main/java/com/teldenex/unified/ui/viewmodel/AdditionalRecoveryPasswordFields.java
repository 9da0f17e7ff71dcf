/*
 * View-model type built with no arguments that accepts a recovery password string.
 */
package com.teldenex.unified.ui.viewmodel;

public class AdditionalRecoveryPasswordFields {

    public AdditionalRecoveryPasswordFields() {
    }

    public void setRecoveryPassword(final String recoveryPassword) {
    }
}
