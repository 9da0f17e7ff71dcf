/*
 * Adds stopping the plan and opening plan change to the presenter lifecycle.
 */
package com.teldenex.unified.ui.interfaces.presenters;

/* IPlanPresenter.java */
public interface IPlanPresenter extends IPresenter {
  void stopPlan();
  void openChangePlan();
}
