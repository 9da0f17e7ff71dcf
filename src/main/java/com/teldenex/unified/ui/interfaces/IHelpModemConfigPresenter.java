/*
 * Adds one argument-free action for opening modem configuration to the shared presenter lifecycle.
 */
package com.teldenex.unified.ui.interfaces;

import com.teldenex.unified.ui.interfaces.presenters.IPresenter;

public interface IHelpModemConfigPresenter extends IPresenter {
    void openModemConfig();
}
