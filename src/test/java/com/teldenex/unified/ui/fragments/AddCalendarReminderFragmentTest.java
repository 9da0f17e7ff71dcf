/*
 * Walks the last bill card's calendar button from the home screen through the permission screen to
 * the reminder form, with the content resolver's shadow answering calendar queries. A one-row
 * cursor registered for the calendars URI fills the form's calendar picker. The test then grants
 * the calendar permissions, hands back the permission screen's result and pauses and resumes the
 * main screen, and types a title and presses create. The resolver's recorded inserts must show an
 * event in the listed calendar starting on the bill's due date, followed by a reminder.
 */
package com.teldenex.unified.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.MatrixCursor;
import android.provider.CalendarContract;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.RunningApp;
import com.teldenex.unified.ui.activites.MainActivity;
import com.teldenex.unified.ui.activites.PermissionAskingActivity;
import com.teldenex.unified.ui.widgets.Bill.LastBillCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.TimeZone;

/**
 * The bill card's calendar button adds a reminder for the bill to the device's calendar,
 * once the permission screen got the calendar permissions.
 */
@RunWith(RobolectricTestRunner.class)
public class AddCalendarReminderFragmentTest {

    /** The device's one calendar, as the calendar provider lists it. */
    static class Calendars extends BaseCursor {
        /**
         * Holds the rows; the cursor forwards only count, movement, column lookup, string reads
         * and close to this matrix cursor, and the other BaseCursor methods keep their base
         * behaviour.
         */
        final MatrixCursor rows = new MatrixCursor(new String[] {CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CalendarContract.Calendars._ID});

        @Override public int getCount() { return rows.getCount(); }
        @Override public boolean moveToFirst() { return rows.moveToFirst(); }
        @Override public boolean moveToNext() { return rows.moveToNext(); }
        @Override public int getColumnIndex(String column) { return rows.getColumnIndex(column); }
        /**
         * Rows are read only as strings here; MatrixCursor turns the Integer _ID of 7 into the
         * string "7".
         */
        @Override public String getString(int column) { return rows.getString(column); }
        @Override public void close() { rows.close(); }
    }

    @Test
    public void theBillsReminderLandsInTheCalendarAfterThePermissionScreen() {
        // Location is granted up front, so the home screen shows its cards, the bill card among
        // them, without asking first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = HomeFragmentTest.home("bob", "bob12345");
        Calendars calendars = new Calendars();
        calendars.rows.addRow(new Object[] {"Personal", 7});
        ShadowContentResolver provider = shadowOf(main.getContentResolver());
        // Every query on the calendars URI returns this cursor, so the picker should end with
        // exactly one entry.
        provider.setCursor(CalendarContract.Calendars.CONTENT_URI, calendars);

        HomeFragmentTest.card(main, LastBillCard.class).findViewById(R.id.create_calendar_reminder_button).performClick();
        // Without the calendar permissions, the button first opens the permission screen.
        PermissionAskingActivity ask = RunningApp.next(main, PermissionAskingActivity.class);
        String[] calendar = {Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR};
        ask.findViewById(R.id.okay_btn).performClick();
        // The permissions are granted on the application before the result callback runs, so a
        // permission check made while handling the result sees them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(calendar);
        // Both permissions come back granted, and the screen is expected to finish right after.
        ask.onRequestPermissionsResult(2, calendar, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(ask.isFinishing());
        // Hands the permission screen's result code back to the main screen as its activity
        // result.
        shadowOf(main).receiveResult(ask.getIntent(), shadowOf(ask).getResultCode(), null);
        // Back from the permission screen: the main screen is paused and resumed.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        // onPostResume is protected, so it is called by reflection to finish the resume that the
        // instrumentation started.
        ReflectionHelpers.callInstanceMethod(main, "onPostResume");

        AddCalendarReminderFragment screen = (AddCalendarReminderFragment) main.getSupportFragmentManager().findFragmentById(R.id.page_container);
        // A count of 1 shows that the one registered calendar row has reached the picker.
        RunningApp.waitFor(() -> screen.getView().<Spinner>findViewById(R.id.calendar_picker).getCount() == 1);
        // the November bill's due date, not the day it was issued
        HomeFragmentTest.assertShows(screen.getView(), "Payment due on 2026-12-20");
        ((EditText) screen.getView().findViewById(R.id.event_title)).setText("Pay the phone bill");
        screen.getView().findViewById(R.id.create_calendar_reminder_button).performClick();

        // Two inserts are expected, the event first and then its reminder, so index 0 is the
        // event.
        RunningApp.waitFor(() -> provider.getInsertStatements().size() == 2);
        ContentValues event = provider.getInsertStatements().get(0).getContentValues();
        assertEquals(CalendarContract.Events.CONTENT_URI, provider.getInsertStatements().get(0).getUri());
        assertEquals("Pay the phone bill", event.getAsString(CalendarContract.Events.TITLE));
        // 7 is the _ID of the row registered above, so the event goes into that calendar.
        assertEquals(7L, (long) event.getAsLong(CalendarContract.Events.CALENDAR_ID));
        // It starts when the bill is due, in the device's time zone by its id.
        assertEquals(LocalDate.parse("2026-12-20").atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli(), (long) event.getAsLong(CalendarContract.Events.DTSTART));
        // The time zone is compared by its id string with the JVM default, while DTSTART above is
        // midnight UTC of the due date.
        assertEquals(TimeZone.getDefault().getID(), event.getAsString(CalendarContract.Events.EVENT_TIMEZONE));
        assertEquals(CalendarContract.Reminders.CONTENT_URI, provider.getInsertStatements().get(1).getUri());
    }
}
