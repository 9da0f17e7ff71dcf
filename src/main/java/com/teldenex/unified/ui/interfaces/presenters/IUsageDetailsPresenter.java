package com.teldenex.unified.ui.interfaces.presenters;

import com.teldenex.umw.model.Addon;

/**
 * Presenter of the usage details screen.
 */
public interface IUsageDetailsPresenter extends IPresenter {

    void repurchaseAddon(Addon addon);
}
