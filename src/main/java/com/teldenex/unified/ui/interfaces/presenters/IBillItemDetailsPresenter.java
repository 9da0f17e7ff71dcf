package com.teldenex.unified.ui.interfaces.presenters;

/**
 * Presenter of the details of one bill line.
 */
public interface IBillItemDetailsPresenter extends IPresenter {
}
