/*
 * Wires AddCalendarReminderFragment to its layout. The constructor looks up the five views by id
 * and stores them in the fragment's fields, failing through ButterKnife's Utils if a view is
 * missing or of the wrong type. It then sends clicks on the create button to createEvent.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaEditText;

public class AddCalendarReminderFragment_ViewBinding implements Unbinder {

    public AddCalendarReminderFragment_ViewBinding(final AddCalendarReminderFragment target, View view) {

        target.mEventTitle = Utils.findRequiredViewAsType(view, R.id.event_title, "field 'mEventTitle'", MaEditText.class);
        target.mCalendarSpinner = Utils.findRequiredViewAsType(view, R.id.calendar_picker, "field 'mCalendarSpinner'", Spinner.class);
        target.mRepeatingSwitch = Utils.findRequiredViewAsType(view, R.id.repeat_switch, "field 'mRepeatingSwitch'", Switch.class);
        target.mDatePicker = Utils.findRequiredViewAsType(view, R.id.date_picker, "field 'mDatePicker'", TextView.class);
        target.mDueDateLabel = Utils.findRequiredViewAsType(view, R.id.bill_due_date, "field 'mDueDateLabel'", TextView.class);

        // The view parameter is reused to hold the create button once the field lookups are done.
        view = Utils.findRequiredView(view, R.id.create_calendar_reminder_button, "method 'createEvent'");

        // The debouncing listener drops repeated taps that arrive close together, so createEvent
        // is not called for each of them.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.createEvent();
            }
        });
    }

    /**
     * Nothing is cleared here, so the fragment's fields stay set after unbind.
     */
    @Override
    public void unbind() {
    }

}
