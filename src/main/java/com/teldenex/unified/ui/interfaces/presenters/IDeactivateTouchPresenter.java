package com.teldenex.unified.ui.interfaces.presenters;

/**
 * Presenter of the deactivate touch login screen.
 */
public interface IDeactivateTouchPresenter extends IPresenter {
}
