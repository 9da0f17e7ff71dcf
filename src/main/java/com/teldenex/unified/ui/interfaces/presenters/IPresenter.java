/*
 * Sets out a base lifecycle for presenters: attach or detach an IView, set loading, start and
 * stop.
 */
package com.teldenex.unified.ui.interfaces.presenters;

import com.teldenex.unified.ui.interfaces.views.IView;

public interface IPresenter{

    void attachView(IView view);

    void detachView();

    void setLoading(boolean isLoading);

    void onStart();

    void onStop();
}
