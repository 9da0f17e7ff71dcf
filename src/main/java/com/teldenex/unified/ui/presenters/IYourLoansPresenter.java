package com.teldenex.unified.ui.presenters;

import com.teldenex.unified.ui.interfaces.presenters.IPresenter;

/**
 * IYourLoans presenter
 */
public interface IYourLoansPresenter extends IPresenter {
    /**
     * Opens the top-up screen.
     */
    void navigateToTopUp();
}
