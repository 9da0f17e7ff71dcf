/*
 * Adds one update that takes three boolean billing and notification flags plus an account id
 * string.
 */
package com.teldenex.unified.ui.interfaces.presenters;

public interface IPaperlessBillingPresenter extends IPresenter {
    void updatePaperlessSettings(boolean paperlessBilling, boolean electronicNotifications, String accountId, boolean smsNotifications);
}
