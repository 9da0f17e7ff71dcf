package com.teldenex.unified.ui.interfaces.presenters;

/**
 * Presenter of the miscellaneous charges screen.
 */
public interface IMiscChargesPresenter extends IPresenter {
}
