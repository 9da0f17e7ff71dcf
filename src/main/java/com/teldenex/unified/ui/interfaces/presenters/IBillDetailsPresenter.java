/*
 * Adds primary and secondary button handlers and opening item details by account and page number.
 */
package com.teldenex.unified.ui.interfaces.presenters;

public interface IBillDetailsPresenter extends IPresenter {
    void onPrimaryButtonClick();
    void openBillItemDetails(String accountId, int pageNumber);
    void onSecondaryButtonClick();
}
