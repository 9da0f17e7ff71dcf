/*
 * Stands apart from IPresenter and declares adding a timed reminder plus an enable toggle.
 */
package com.teldenex.unified.ui.interfaces.presenters;

public interface IAddCalendarReminderPresenter {
    void addReminder(String title, long startTime, boolean isAllDay, int reminderMinutes);
    void setReminderEnabled(boolean enabled);
}
