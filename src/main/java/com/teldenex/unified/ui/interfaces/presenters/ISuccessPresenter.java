/*
 * Adds showing a success message and navigating to a link given by a title.
 */
package com.teldenex.unified.ui.interfaces.presenters;

public interface ISuccessPresenter extends IPresenter {
    void showSuccessMessage(String message);
    void navigateToLink(String title);
}
