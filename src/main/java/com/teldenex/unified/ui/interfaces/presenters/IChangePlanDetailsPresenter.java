/*
 * Adds one argument-free submit action for a plan change to the presenter lifecycle.
 */
package com.teldenex.unified.ui.interfaces.presenters;

public interface IChangePlanDetailsPresenter extends IPresenter {
    void submitPlanChange();
}
