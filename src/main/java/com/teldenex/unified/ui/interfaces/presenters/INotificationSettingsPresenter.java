/*
 * Adds saving a settings string for an account id and showing channel selection.
 */
package com.teldenex.unified.ui.interfaces.presenters;

public interface INotificationSettingsPresenter extends IPresenter {
    void saveNotificationSetting(String accountId, String settings);
    void showChannelSelection();
}
