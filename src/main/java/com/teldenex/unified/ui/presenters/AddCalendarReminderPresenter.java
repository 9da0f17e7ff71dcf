/*
 * Reads the device's visible calendars through the calendar content provider and, when asked,
 * inserts a one-hour bill reminder event with a 15-minute alert into the chosen calendar. onStart
 * sets the toolbar title and, unless setReminderEnabled(false) was called, starts
 * GetCalendarsTask. That task's onPostExecute calls onStop, which shows the calendar names, the
 * event time and the due date of the current bill. addReminder stores the title, start time,
 * monthly flag and calendar index in fields that AddCalendarEventTask reads in the background, and
 * the result goes to onReminderAdded or showReminderError. The calendars list is shared: the read
 * task fills it and the write task indexes into it.
 */
package com.teldenex.unified.ui.presenters;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.CalendarContract;

import androidx.core.content.ContextCompat;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.Bill;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.configuration.common.CommonConfiguration;
import com.teldenex.unified.ui.interfaces.presenters.IAddCalendarReminderPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.Item;
import com.teldenex.unified.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AddCalendarReminderPresenter extends BasePresenter implements IAddCalendarReminderPresenter {
    /**
     * Set to true in the constructor; when false, both onStart and onStop show the disabled state
     * and stop there.
     */
    private boolean calendarsEnabled;
    /**
     * Rebuilt by GetCalendarsTask in ascending _ID order. Each Item holds the calendar's display
     * name as its code and its id string as its name.
     */
    private ArrayList<Item> calendars;
    private Context context;
    /**
     * The fields from here to selectedCalendarIndex are written by addReminder on the calling
     * thread and read later by AddCalendarEventTask.doInBackground.
     */
    private String eventTitle;
    private long eventStartMillis;
    private boolean repeatMonthly;
    private int selectedCalendarIndex;

    public interface IViewAddCalendarReminder extends IView {
        void showReminderError();
        void showCalendarsDisabled();
        void showDueDate(String text);
        void showEventTime(long timestamp, String dateFormat);
        void showCalendars(List<String> content);
        void onReminderAdded();
    }

    /**
     * The activity is kept as the Context for the content resolver, permission checks and string
     * lookups.
     */
    public AddCalendarReminderPresenter(Activity activity, IViewAddCalendarReminder scanAddView) {
        super(scanAddView);
        context = activity;
        calendarsEnabled = true;
    }

    @Override
    public void onStop() {
        if (view == null) {
            return;
        }

        if (!calendarsEnabled) {
            ((IViewAddCalendarReminder)view).showCalendarsDisabled();
            return;
        }

        if (calendars == null || calendars.size() == 0) {
            view.showError(context.getString(R.string.add_calendar_reminder_no_calendars_error));
        }

        // Names keep the order of calendars, so a position chosen in the view matches the index
        // later passed to addReminder.
        ArrayList<String> calendarNames = new ArrayList<>();
        for (Item item : calendars) {
            calendarNames.add(item.getCode());
        }
        ((IViewAddCalendarReminder)view).showCalendars(calendarNames);
        ((IViewAddCalendarReminder)view).showEventTime(getCurrentBill(Session.getInstance().getBillsForSelectedAccount()).timestamp, CommonConfiguration.getInstance(context).getDateFormat());
        ((IViewAddCalendarReminder)view).showDueDate(context.getString(R.string.add_calendar_reminder_due_date, getCurrentBill(Session.getInstance().getBillsForSelectedAccount()).date));
    }

    /**
     * With a key set, the bill is looked up by that key in the session response's bill map, not in
     * the passed list. With an empty key, the first bill of the list is used.
     */
    private Bill getCurrentBill(List<Bill> billsForSelectedAccount) {
        // Without a selected bill key the first bill of the account is used
        if (StringUtils.isNullOrEmpty(Session.getInstance().getCurrentAccount().currentBillKey)) {
            return billsForSelectedAccount.get(0);
        }
        return Session.getInstance().getResponse().getBills().get(Session.getInstance().getCurrentAccount().currentBillKey);
    }

    @Override
    public void onStart() {
        changeToolbarTitle(context.getString(R.string.add_calendar_reminder_button_title), context);

        if (!calendarsEnabled) {
            ((IViewAddCalendarReminder)view).showCalendarsDisabled();
            return;
        }

        showLoadingIndicator();
        // The provider query runs off the main thread; onPostExecute comes back to onStop to show
        // the result.
        new GetCalendarsTask().execute();
    }

    private class GetCalendarsTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Run query
            Cursor cur = null;
            ContentResolver cr = context.getContentResolver();
            Uri uri = CalendarContract.Calendars.CONTENT_URI;
            // The column order matters, because displayFields[0] and displayFields[1] are used
            // below to find the name and id columns.
            String[] displayFields = new String[]{CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CalendarContract.Calendars._ID};
            // Without READ_CALENDAR the task returns false, and onPostExecute then skips onStop,
            // so nothing is shown.
            int accessGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR);
            if (accessGranted != PackageManager.PERMISSION_GRANTED) {
                return false;
            }

            // On API 17 and later, visible primary calendars are tried first. If that query
            // returns no rows, it falls back to every visible calendar.
            if (Build.VERSION.SDK_INT >= 17) {
                //API 17 or newer
                String selection = CalendarContract.Calendars.VISIBLE + " = 1 AND " + CalendarContract.Calendars.IS_PRIMARY + " = 1";
                String sortOrder = CalendarContract.Calendars._ID + " ASC";
                cur = cr.query(uri, displayFields, selection, null, sortOrder);
                // For example, when only non-primary calendars are visible, the first query gives
                // 0 rows and is closed before the wider re-query.
                if (cur.getCount() <= 0) {
                    cur.close();
                    selection = CalendarContract.Calendars.VISIBLE + " = 1";
                    cur = cr.query(uri, displayFields, selection, null, sortOrder);
                }
            } else {
                //API 16 or older
                String selection = CalendarContract.Calendars.VISIBLE + " = 1";
                String sortOrder = CalendarContract.Calendars._ID + " ASC";
                cur = cr.query(uri, displayFields, selection, null, sortOrder);
            }

            // Replaces any list from an earlier run, so a second onStart does not duplicate
            // entries.
            calendars = new ArrayList<>();
            if (cur.moveToFirst()) {
                int displayNameIndex = cur.getColumnIndex(displayFields[0]);
                int idIndex = cur.getColumnIndex(displayFields[1]);

                //Fill list with data
                do {
                    String name = cur.getString(displayNameIndex);
                    String id = cur.getString(idIndex);

                    Item item = new Item();
                    item.setCode(name);
                    // The id stored here is parsed back to a long in AddCalendarEventTask to fill
                    // CALENDAR_ID.
                    item.setName(id);

                    calendars.add(item);
                } while (cur.moveToNext());
            }
            cur.close();

            return true;
        }

        @Override
        protected void onPostExecute(Boolean calendars) {
            hideLoadingIndicator();

            // The parameter named calendars is the task's boolean result and shadows the list
            // field.
            if (calendars) {
                onStop();
            }
        }
    }

    @Override
    public void addReminder(String billTitle, long startTimeInMillis, boolean isMonthly, int selectedCalendarIndex) {
        this.eventTitle = billTitle;
        this.eventStartMillis = startTimeInMillis;
        this.repeatMonthly = isMonthly;
        this.selectedCalendarIndex = selectedCalendarIndex;

        showLoadingIndicator();
        new AddCalendarEventTask().execute();
    }

    @Override
    public void setReminderEnabled(boolean bReminderEnabled) {
        this.calendarsEnabled = bReminderEnabled;
    }

    private class AddCalendarEventTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {

            int accessGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR);
            if (accessGranted != PackageManager.PERMISSION_GRANTED) {
                return false;
            }

            // The index comes from addReminder and must fall within the list loaded by
            // GetCalendarsTask.
            long calId = Long.parseLong(calendars.get(selectedCalendarIndex).getName());
            long startMillis = eventStartMillis;
            // 3,600,000 ms is 60 minutes, so an event starting at 09:00 ends at 10:00.
            long endMillis = eventStartMillis + 3600000L; // duration: 1 hr

            ContentResolver cr = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.DTSTART, startMillis);
            values.put(CalendarContract.Events.DTEND, endMillis);
            values.put(CalendarContract.Events.TITLE, eventTitle);
            values.put(CalendarContract.Events.DESCRIPTION, "");
            values.put(CalendarContract.Events.CALENDAR_ID, calId);
            // The event is stored with the device's default time zone id.
            values.put(CalendarContract.Events.EVENT_TIMEZONE, Calendar.getInstance().getTimeZone().getID());
            if (repeatMonthly) {
                // FREQ=MONTHLY with no COUNT or UNTIL makes the event repeat monthly without end.
                values.put(CalendarContract.Events.RRULE, "FREQ=MONTHLY");
            }
            Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);

            if (uri == null) {
                return false;
            }

            // get the event ID that is the last element in the Uri
            long eventID = Long.parseLong(uri.getLastPathSegment());

            ContentValues reminders = new ContentValues();
            // The alert fires 15 minutes before the event start.
            reminders.put(CalendarContract.Reminders.MINUTES, 15);
            reminders.put(CalendarContract.Reminders.EVENT_ID, eventID);
            reminders.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            uri = cr.insert(CalendarContract.Reminders.CONTENT_URI, reminders);

            // True only when both inserts succeed. If the reminder insert fails, the event
            // inserted above stays in the calendar.
            return (uri == null) ? false : true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            hideLoadingIndicator();

            if (view != null) {
                if (result) {
                    // The analytics event is tracked only on success and only while a view is
                    // still bound.
                    LocalyticsEvents.getInstance().trackConfiguredEvent("bill_set_reminder", context, null);
                    ((IViewAddCalendarReminder) view).onReminderAdded();
                } else {
                    ((IViewAddCalendarReminder) view).showReminderError();
                }
            }
        }
    }
}
