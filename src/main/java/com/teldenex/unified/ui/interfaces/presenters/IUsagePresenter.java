/*
 * Adds one load call that takes a boolean named for a contacts check.
 */
package com.teldenex.unified.ui.interfaces.presenters;

public interface IUsagePresenter extends IPresenter {
    void loadWithContactsCheck(boolean enabled);
}
