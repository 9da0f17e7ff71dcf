/*
 * Drives the call-me and credit-me screens of a signed-in main activity through one helper: it
 * opens a menu entry, types a number, submits, waits for whichever dialog appears, reads its
 * message and dismisses it. Requests that succeed are also checked through the SMS the backend
 * recorded for the target number.
 */
package com.teldenex.unified.ui.fragments;

import static com.teldenex.unified.RunningApp.open;
import static com.teldenex.unified.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.RunningApp;
import com.teldenex.unified.ui.activites.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Call me and credit me: the request reaches the number asked by SMS; an empty or
 * malformed number is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class CallMeFragmentTest {

    private MainActivity main;

    @Before
    public void signIn() {
        // Each test signs in afresh, so main always refers to the activity that the current test
        // drives.
        main = RunningApp.signIn("alice", "alice123");
    }

    /** Types the number on the screen of this menu entry, submits it and returns the answer shown. */
    private String ask(int navigationId, Class<? extends Fragment> type, int field, String tag, String number) {
        Fragment screen = open(main, navigationId, type);
        ((EditText) screen.getView().findViewById(field)).setText(number);
        screen.getView().findViewById(R.id.submit_button).performClick();
        // The answer can appear in two places: a dialog on the activity under the given tag, or a
        // "force update" child dialog of the screen. Waiting for either one lets a single helper
        // return both a confirmation and a form error.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null
                || screen.getChildFragmentManager().findFragmentByTag("force update") != null);
        Fragment dialog = main.getSupportFragmentManager().findFragmentByTag(tag);
        if (dialog == null) {
            dialog = screen.getChildFragmentManager().findFragmentByTag("force update");
        }
        // The message is read from the dialog's arguments rather than from its views. Dismissing
        // the dialog afterwards keeps it out of later tag lookups in the same fragment manager.
        String message = dialog.getArguments().getString("messageText");
        ((DialogFragment) dialog).dismiss();
        return message;
    }

    private static String lastSms(String number) {
        List<String> sms = RunningApp.backend().sentSms(number);
        // Returns the most recent recorded message, or "" when none was sent, so a startsWith
        // check fails as an assertion instead of throwing on an empty list.
        return sms.isEmpty() ? "" : sms.get(sms.size() - 1);
    }

    @Test
    public void callMeTextsTheNumber() {
        assertEquals("We sent your request to 5550003003.",
                ask(137, CallMeFragment.class, R.id.line_to_call, "Call me Confirmation", "5550003003"));
        // The recorded text must begin with the number in the assertion followed by a space, ahead
        // of the rest of the message.
        assertTrue(lastSms("5550003003").startsWith("5550001001 "));
    }

    @Test
    public void callMeRefusesAShortNumber() {
        // A three-digit number is refused. Because ask accepts either dialog, this test fixes only
        // the text of the refusal.
        assertEquals("Enter a valid phone number.",
                ask(137, CallMeFragment.class, R.id.line_to_call, "Call me Confirmation", "123"));
    }

    @Test
    public void creditMeTextsTheNumber() {
        assertEquals("We sent your request to 5550002002.",
                ask(138, CreditMeFragment.class, R.id.line_to_request, "Credit me me Confirmation", "5550002002"));
        assertTrue(lastSms("5550002002").startsWith("5550001001 "));
    }

    @Test
    public void creditMeNeedsANumber() {
        // An empty field brings up the required-fields string. It is compared through getString,
        // so the test follows the resource rather than a copy of its text.
        assertEquals(main.getString(R.string.key_required_all_fields_text),
                ask(138, CreditMeFragment.class, R.id.line_to_request, "Credit me me Confirmation", ""));
    }
}
