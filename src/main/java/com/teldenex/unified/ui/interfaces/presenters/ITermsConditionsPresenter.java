/*
 * Adds one argument-free call for accepting terms to the presenter lifecycle.
 */
package com.teldenex.unified.ui.interfaces.presenters;

public interface ITermsConditionsPresenter extends IPresenter {
    void acceptTerms();
}
