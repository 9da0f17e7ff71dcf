/*
 * Adds one argument-free call that starts the virtual assistant to the lifecycle.
 */
package com.teldenex.unified.ui.interfaces.presenters;

public interface IHelpVirtualAssistantPresenter extends IPresenter {
    void startVirtualAssistant();
}
