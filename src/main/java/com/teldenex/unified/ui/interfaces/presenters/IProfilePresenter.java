/*
 * Adds opening a menu item, identified by a string, to the presenter lifecycle.
 */
package com.teldenex.unified.ui.interfaces.presenters;

public interface IProfilePresenter extends IPresenter {
    void openMenuItem(String profileData);
}
