/*
 * Adds one argument-free device help load to the presenter lifecycle.
 */
package com.teldenex.unified.ui.interfaces.presenters;

public interface IDeviceHelpPresenter extends IPresenter {
    void loadDeviceHelp();
}
