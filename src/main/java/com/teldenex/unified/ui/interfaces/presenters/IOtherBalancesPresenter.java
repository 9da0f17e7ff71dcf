/*
 * Adds no methods, so it names a presenter with only the inherited lifecycle.
 */
package com.teldenex.unified.ui.interfaces.presenters;

public interface IOtherBalancesPresenter extends IPresenter {
}
