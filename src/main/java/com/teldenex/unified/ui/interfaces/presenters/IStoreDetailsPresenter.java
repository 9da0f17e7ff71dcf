package com.teldenex.unified.ui.interfaces.presenters;

/**
 * Presenter of the store details screen.
 */
public interface IStoreDetailsPresenter extends IPresenter {
}
