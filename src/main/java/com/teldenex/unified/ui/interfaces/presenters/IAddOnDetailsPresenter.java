package com.teldenex.unified.ui.interfaces.presenters;

/**
 * Presenter of the add-on details screen.
 */
public interface IAddOnDetailsPresenter extends IPresenter {
}
