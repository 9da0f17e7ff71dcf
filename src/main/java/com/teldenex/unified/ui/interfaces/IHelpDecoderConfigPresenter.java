/*
 * Adds one argument-free action for opening decoder configuration to the shared presenter
 * lifecycle.
 */
package com.teldenex.unified.ui.interfaces;

import com.teldenex.unified.ui.interfaces.presenters.IPresenter;

public interface IHelpDecoderConfigPresenter extends IPresenter {
    void openDecoderConfig();
}
