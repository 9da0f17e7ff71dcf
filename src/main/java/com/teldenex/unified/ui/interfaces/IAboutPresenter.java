/*
 * Declares one argument-free, void callback for showing about content.
 */
package com.teldenex.unified.ui.interfaces;

public interface IAboutPresenter {
    void showAboutContent();
}
