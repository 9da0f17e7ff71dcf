/*
 * Screen for adding a calendar reminder. It shows the presenter's calendars, suggested time and
 * due-date label, lets the user edit the title, time, repeat switch and calendar, and hands these
 * to the presenter. initPresenter creates the presenter, asks for calendar read and write
 * permissions, and starts it only when both are granted. The date text view is the shared state:
 * showEventTime and the picker dialogs write it in a long-date, short-time format, and createEvent
 * parses it back with the same format to get the event time. Results from the presenter come back
 * as one-button dialogs, and the button posts a navigation event that removes this fragment.
 */
package com.teldenex.unified.ui.fragments;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.controls.common.MaEditText;
import com.teldenex.unified.ui.dialogs.CustomDialogFragment;
import com.teldenex.unified.ui.interfaces.presenters.IAddCalendarReminderPresenter;
import com.teldenex.unified.ui.presenters.AddCalendarReminderPresenter;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import com.teldenex.unified.navigation.NavigationConstants;

/**
 * Implements the presenter's view callbacks. The presenter field is inherited from BaseFragment
 * and is cast to IAddCalendarReminderPresenter for the reminder calls.
 */
public class AddCalendarReminderFragment extends BaseFragment implements AddCalendarReminderPresenter.IViewAddCalendarReminder {

    /**
     * Lists the calendar names given to showCalendars. Its selected position is sent as the
     * calendar index with a new reminder.
     */
    @BindView(R.id.calendar_picker)
    Spinner mCalendarSpinner;

    @BindView(R.id.event_title)
    MaEditText mEventTitle;

    @BindView(R.id.repeat_switch)
    Switch mRepeatingSwitch;

    /**
     * Shows the chosen event time as text. This text, not a stored number, is what createEvent
     * parses into the event time.
     */
    @BindView(R.id.date_picker)
    TextView mDatePicker;

    @BindView(R.id.bill_due_date)
    TextView mDueDateLabel;

    /**
     * Starts true and is recomputed from each activity result before it is passed to the
     * presenter.
     */
    private boolean repeatFlag = true;


    @Override
    public void showDueDate(String eventLabel) {
        mDueDateLabel.setText(eventLabel);
    }

    /**
     * Reports a failed add. The single button of this non-cancelable dialog closes the screen.
     */
    @Override
    public void showReminderError() {
        final CustomDialogFragment dialog = new CustomDialogFragment();
        final Bundle bundle = new Bundle();

        bundle.putInt("requesttag", 0);
        bundle.putString("titletext", getString(R.string.key_cal_event_failure_alert_title));
        bundle.putString("messageText", getString(R.string.key_cal_event_failure_alert_message));
        bundle.putInt("button1id", R.string.key_cal_event_failure_ok);
        dialog.setArguments(bundle);
        dialog.setCancelable(false);

        // Any result from the dialog posts REMOVE_SELF on the application bus, with this fragment
        // as data, and then dismisses the dialog.
        dialog.setListener(new CustomDialogFragment.CustomDialogFragmentListener() {

            @Override
            public void onResult(int requestCode, int result) {
                NavigationEvent navEvent = new NavigationEvent();
                navEvent.setActionId(NavigationConstants.REMOVE_SELF);
                navEvent.setGenericData(AddCalendarReminderFragment.this);
                ((UnifiedApp) getActivity().getApplicationContext()).getBus().post(navEvent);
                dialog.dismiss();
            }
        });
        dialog.show(getActivity().getSupportFragmentManager(), "error");
    }

    @Override
    public void showEventTime(long timeInMillis, String formattedDate) {
        // formattedDate from the presenter is not used. The time is formatted here with the same
        // long-date, short-time format that createEvent parses, so the two stay in step.
        final DateFormat format = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT);
        final long currentTime = timeInMillis;
        final Date date = new Date(currentTime);
        // Holds the time given by the presenter. Both pickers always open at this moment, not at
        // the value picked last.
        final Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        String formattedDate2 = format.format(date);
        mDatePicker.setText(formattedDate2);

        // Tapping the date lets the user pick a date and then a time
        mDatePicker.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The time dialog opens only after a date is set. Cancelling the date dialog
                // leaves the text as it was.
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, final int year, final int month, final int dayOfMonth) {
                        // The time dialog opens at the presenter's hour and minute, in 12-hour
                        // mode because is24HourView is false.
                        new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                // The picker gives a zero-based month, which is what
                                // GregorianCalendar expects. Picking 5 March at 14:30 gives month
                                // 2, hour 14, minute 30, and seconds of zero.
                                Calendar selectedDate = new GregorianCalendar(year, month, dayOfMonth, hourOfDay, minute);
                                DateFormat format = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT);
                                long selectedTime = selectedDate.getTimeInMillis();
                                Date date = new Date(selectedTime);
                                Calendar calendar = new GregorianCalendar();
                                calendar.setTime(date);
                                String formattedDate = format.format(date);
                                mDatePicker.setText(formattedDate);
                            }
                        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false).show();

                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    @Override
    public void initPresenter() {
        presenter = new AddCalendarReminderPresenter(getActivity(), this);
        requestCalendarPermissions();
        // The check runs right after the request, so onStart is called here only if both
        // permissions were already granted at that moment.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            presenter.onStart();
        }
    }

    /**
     * No view id is given here. The click on the create button is wired in the view binding.
     */
    @OnClick
    public void createEvent() {
        // Without both permissions, or with no calendar to add to (its error is shown), a tap on
        // create does nothing.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && mCalendarSpinner.getSelectedItemPosition() != AdapterView.INVALID_POSITION) {

            // Parsing uses the display format, which has no seconds. The time sent to the
            // presenter is therefore whole minutes, and any seconds or milliseconds of the
            // presenter's time are lost.
            final DateFormat format = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT);
            try {
                Date date;
                date = format.parse(mDatePicker.getText().toString());
                // The presenter receives the title, the time in epoch milliseconds, the repeat
                // switch state, and the spinner position as the calendar index.
                Calendar eventCalendar = new GregorianCalendar();
                eventCalendar.setTime(date);
                ((IAddCalendarReminderPresenter) presenter).addReminder(mEventTitle.getText().toString(), eventCalendar.getTimeInMillis(), mRepeatingSwitch.isChecked(), mCalendarSpinner.getSelectedItemPosition());
            } catch (ParseException e) {
                // If the text cannot be parsed, no reminder is sent and the user sees nothing.
                e.printStackTrace();
            }
        }
    }

    /**
     * Shown when the presenter reports that calendars can't be used. As with the other dialogs,
     * its button closes this screen.
     */
    @Override
    public void showCalendarsDisabled() {
        final CustomDialogFragment dialog = new CustomDialogFragment();
        final Bundle bundle = new Bundle();

        bundle.putInt("requesttag", 0);
        bundle.putString("titletext", getString(R.string.key_cal_event_no_permission_title));
        bundle.putString("messageText", getString(R.string.key_cal_event_no_permission_message));
        bundle.putInt("button1id", R.string.key_cal_event_no_permission_ok);
        dialog.setArguments(bundle);
        dialog.setCancelable(false);

        dialog.setListener(new CustomDialogFragment.CustomDialogFragmentListener() {

            @Override
            public void onResult(int requestCode, int result) {
                NavigationEvent navEvent = new NavigationEvent();
                navEvent.setActionId(NavigationConstants.REMOVE_SELF);
                navEvent.setGenericData(AddCalendarReminderFragment.this);
                ((UnifiedApp) getActivity().getApplicationContext()).getBus().post(navEvent);
                dialog.dismiss();
            }
        });
        dialog.show(getActivity().getSupportFragmentManager(), "error");
    }

    @Override
    public void showCalendars(List<String> calendarArray) {
        // With exactly one calendar the spinner is hidden, but position 0 is still selected and
        // used by createEvent. With an empty list it stays visible and reports INVALID_POSITION,
        // which createEvent does not send.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item_create, calendarArray);
        dataAdapter.setDropDownViewResource(com.stripe.android.R.layout.support_simple_spinner_dropdown_item);
        mCalendarSpinner.setAdapter(dataAdapter);
        if (calendarArray.size() == 1) {
            mCalendarSpinner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 1 turns the reminder off. Any other code turns it on, including RESULT_OK
        // (-1) and RESULT_CANCELED (0).
        if (resultCode == 1) {
            repeatFlag = false;
        } else {
            repeatFlag = true;
        }

        ((IAddCalendarReminderPresenter) presenter).setReminderEnabled(repeatFlag);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_add_calendar_reminder, container, false);

        // Binding has to happen here, before presenter callbacks use the @BindView fields;
        // otherwise those fields are null.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // Requests calendar read/write permissions when they are not yet granted
    public void requestCalendarPermissions() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            // Both permissions are requested together, even when only one is missing.
            askPermissions(new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, 123);
        }
    }

    /**
     * Success dialog. Its button closes this screen just as the error dialogs do, but the dialog
     * is shown with the tag "success".
     */
    @Override
    public void onReminderAdded() {
        final CustomDialogFragment dialog = new CustomDialogFragment();
        final Bundle bundle = new Bundle();

        bundle.putInt("requesttag", 0);
        bundle.putString("titletext", getString(R.string.key_cal_event_success_alert_title));
        bundle.putString("messageText", getString(R.string.key_cal_event_success_alert_message));
        bundle.putInt("button1id", R.string.key_cal_event_success_ok);
        dialog.setArguments(bundle);
        dialog.setCancelable(false);

        dialog.setListener(new CustomDialogFragment.CustomDialogFragmentListener() {

            @Override
            public void onResult(int requestCode, int result) {
                NavigationEvent navEvent = new NavigationEvent();
                navEvent.setActionId(NavigationConstants.REMOVE_SELF);
                navEvent.setGenericData(AddCalendarReminderFragment.this);
                ((UnifiedApp) getActivity().getApplicationContext()).getBus().post(navEvent);
                dialog.dismiss();
            }
        });
        dialog.show(getActivity().getSupportFragmentManager(), "success");
    }

}
