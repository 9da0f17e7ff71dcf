package com.teldenex.unified.ui.interfaces.presenters;

/**
 * Presenter of the change plan screen.
 */
public interface IChangePlanPresenter extends IPresenter {

    void selectPlan(int itemId, int position);
}
