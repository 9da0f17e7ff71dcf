package com.teldenex.unified.ui.interfaces.presenters;

public interface ICreditMePresenter {
    void setCreditMeEnabled(boolean enabled);
    void submitCreditRequest();
    /**
     * The amount arrives as a String, so parsing and validation fall to the implementer.
     */
    void setCreditAmount(String amount);
}
