/*
 * Before each test, signs a test account in and gives the emulated phone a known network location,
 * so screens that read the location find one. One test picks a team on the call-centre screen and
 * checks the dial intent it starts. The complaint tests fill the form through the form helper; one
 * submits it and finds the filed ticket in the backend store to check its saved coordinates, and
 * the other checks that submitting stays disabled.
 */
package com.teldenex.unified.ui.fragments;

import static com.teldenex.unified.RunningApp.open;
import static com.teldenex.unified.RunningApp.tap;
import static com.teldenex.unified.RunningApp.texts;
import static com.teldenex.unified.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dortaro.mylime.android.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.teldenex.unified.RunningApp;
import com.teldenex.unified.ui.activites.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

import backend.Store;

/**
 * Call centre and complaints (filed with where the phone is), on a phone that knows where it is.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {

    private MainActivity main;

    @Before
    public void signIn() {
        main = RunningApp.signIn("bob", "bob12345");
        // Both location permissions are granted before the provider is set up, so the app's
        // permission check passes without a prompt.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(39.7990);
        here.setLongitude(-89.6440);
        // The last known fix is set on the network provider, so the app can read it at once
        // without waiting for updates. These coordinates reappear in the ticket assertion.
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
    }

    @Test
    public void callCentreDialsTheChosenTeam() {
        CallCenterFragment screen = open(main, 190, CallCenterFragment.class);
        waitFor(() -> texts(screen.getView()).contains("Technical support | "));
        tap(screen.getView(), "Technical support");
        Intent[] dial = new Intent[1];
        // Started activities are taken one at a time until a dial intent appears. The one-slot
        // array lets the lambda hand the matching intent out to the assertion.
        waitFor(() -> (dial[0] = shadowOf(main).getNextStartedActivity()) != null && Intent.ACTION_DIAL.equals(dial[0].getAction()));
        assertEquals("tel:6110002", dial[0].getData().toString());
    }

    /**
     * The complaint form once its kinds have loaded (after the prompt: the suggestion, then the
     * options of the first complaint type), filled in with the kind at the position.
     */
    private ComplaintsAndSuggestionFragment form(int kind, String description) {
        ComplaintsAndSuggestionFragment screen = open(main, 194, ComplaintsAndSuggestionFragment.class);
        Spinner kinds = screen.getView().findViewById(R.id.sp_feedback_category_selector);
        try {
            // Five entries means the kinds described above have loaded. On timeout the error is
            // rethrown with the count, the screen texts and the latest dialog, so a failed load
            // shows why.
            waitFor(() -> kinds.getCount() == 5);
        } catch (AssertionError e) {
            throw new AssertionError(kinds.getCount() + " " + texts(screen.getView()) + " " + ShadowDialog.getLatestDialog());
        }
        kinds.setSelection(kind);
        // Idling the main looper runs the spinner's selection handling before the fields below are
        // filled.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) screen.getView().findViewById(R.id.et_email)).setText("bob@example.com");
        ((EditText) screen.getView().findViewById(R.id.et_feedback)).setText(description);
        return screen;
    }

    @Test
    public void aComplaintIsFiledAsATicket() {
        // Position 3 is counted from the prompt at position 0.
        ComplaintsAndSuggestionFragment screen = form(3, "Data is slow every evening.");
        screen.getView().findViewById(R.id.btn_submit).performClick();
        // Waits for a dialog that has a success_message view, so an unrelated dialog shown earlier
        // cannot satisfy the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.success_message) != null);
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.success_message)).getText().toString();
        // The reference follows TCK and runs up to the next whitespace. The message is passed as
        // the failure text, so a mismatch prints it.
        assertTrue(message, message.matches("Thank you. Your ticket TCK\\S+ has been filed."));
        // The store is a private field of the backend, read through reflection to reach the
        // account's lines.
        Store store = ReflectionHelpers.getField(RunningApp.backend(), "store");
        JsonObject ticket = null;
        for (JsonObject line : store.lines(store.userByName("bob"))) {
            // A line without a tickets array counts as having none. The ticket whose reference
            // appears in the message is kept, and if several match, the last one wins.
            for (JsonElement filed : line.has("tickets") ? line.getAsJsonArray("tickets") : new JsonArray()) {
                ticket = message.contains(filed.getAsJsonObject().get("reference").getAsString()) ? filed.getAsJsonObject() : ticket;
            }
        }
        // Coordinates come back without trailing zeros, so the 39.7990 set above reads 39.799 and
        // -89.6440 reads -89.644.
        assertEquals("39.799 -89.644", ticket.get("latitude").getAsString() + " " + ticket.get("longitude").getAsString());
    }

    @Test
    public void aComplaintWithoutDescriptionCannotBeSent() {
        ComplaintsAndSuggestionFragment screen = form(3, "");
        // With an empty description the submit button stays disabled, so no request can be sent.
        assertFalse(screen.getView().findViewById(R.id.btn_submit).isEnabled());
    }
}
