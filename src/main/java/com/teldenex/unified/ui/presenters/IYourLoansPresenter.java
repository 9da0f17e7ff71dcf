package com.teldenex.unified.ui.presenters;

import com.teldenex.unified.ui.interfaces.presenters.IPresenter;

/**
 * IYourLoans presenter
 */
public interface IYourLoansPresenter extends IPresenter {
    /**
     * This is called when day future date button is clicked
     */
    void navigateToLoans();
}
