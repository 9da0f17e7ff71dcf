package com.teldenex.unified.ui.interfaces.presenters;

import com.teldenex.unified.ui.interfaces.views.IView;

/**
 * Keeps input fields visible above the soft keyboard. Not an IPresenter: setUp starts it once the
 * screen's views exist.
 */
public interface IKeyboardPresenter {

    void setUp();

    void attachView(IView view);

    void detachView();

    void onResume();

    void onConnectivityChanged(boolean isOnline);
}
