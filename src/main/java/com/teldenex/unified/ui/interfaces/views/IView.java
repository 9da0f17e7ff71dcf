/*
 * Declares the screen callbacks that presenters call to show messages, dialogs, errors, toasts,
 * headers and empty states, and to control progress, enabled state, initialization and the
 * keyboard.
 */
package com.teldenex.unified.ui.interfaces.views;

/**
 * View interface.
 */
public interface IView {

    void showNoDataMessage(String title);

    void showMessage(String message);

    void setInitialized(boolean visible);

    void initPresenter();

    void hideProgress();

    void showProgress();

    void showSoftUpdateDialog(String s);

    void showProgressMessage(String title);

    void setEnabledState(boolean enabled);

    void hideKeyboard();

    void showMessageDialog(String s, String text);

    void showDefaultError();

    void showHeader(String s);

    void showToast(String s);

    void showError(String s);

    void showInfo(String s);

    void showNoData();
}
