/*
 * Groups four argument-free toolbar hooks: update, navigation click, hide and show.
 */
package com.teldenex.unified.ui.interfaces;

public interface IToolBarController {
    void updateToolbar();
    void onNavigationClick();
    void hideToolbar();
    void showToolbar();
}
