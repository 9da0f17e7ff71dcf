/*
 * Signs in, opens home-service screens through RunningApp.open, checks their text and drives their
 * buttons and dialogs. The modem test runs a fixed sequence: router list, modem details, a confirm
 * dialog, the success page, a dial intent, then a help web page. Each of those steps waits for the
 * page container to change. The tracking tests wait for the map before starting tracking, then
 * read the marker positions collected by ShadowSupportMapFragment.
 */
package com.teldenex.unified.ui.fragments;

import static com.teldenex.unified.RunningApp.open;
import static com.teldenex.unified.RunningApp.texts;
import static com.teldenex.unified.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.dortaro.mylime.android.R;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.teldenex.unified.RunningApp;
import com.teldenex.unified.ShadowSupportMapFragment;
import com.teldenex.unified.ui.activites.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Modem information and restart (as tapping a device's card opens it), router devices, TV channels
 * and the technician's way of bob's home services (and a line without a visit).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeServicesTest {

    /**
     * Activity of the signed-in user; shown() reads its page container.
     */
    private MainActivity main;

    /** bob, whose home has internet, TV and a technician on the way. */
    private void signInBob() {
        main = RunningApp.signIn("bob", "bob12345");
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.page_container);
    }

    @Test
    public void modemScreenShowsTheModemAndRestartsIt() {
        signInBob();
        RouterListFragment routers = open(main, 188, RouterListFragment.class);
        // Device rows come from the backend, so the list is polled until the router appears.
        waitFor(() -> texts(routers.getView()).contains("Home router | "));
        RunningApp.tap(routers.getView(), "Home router");
        waitFor(() -> shown() instanceof ModemInformationFragment);
        Fragment modem = shown();
        String shown = texts(modem.getView());
        // Both the serial number and the model must be on the modem page.
        assertTrue(shown, shown.contains("HH3-000123 | ") && shown.contains("HomeHub 3000 | "));
        modem.getView().findViewById(R.id.modem_restart_button).performClick();
        // Running the main looper lets the confirm dialog fragment be added before it is looked up
        // by tag in the modem page's child fragment manager.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) modem.getChildFragmentManager().findFragmentByTag("Restart Modem");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work of the positive click run before waiting for the success page.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> shown() instanceof ModemRestartSuccessFragment);
        String success = texts(shown().getView());
        // The exact order is: success text, extra options title, then the two options.
        assertTrue(success, success.equals(main.getString(R.string.modem_restart_success_text) + " | "
                + main.getString(R.string.modem_restart_extra_option_title) + " | Call customer care | Restart your modem manually | "));
        RunningApp.tap(shown().getView(), "Call customer care");
        // getNextStartedActivity returns and removes the dial intent that the customer care option
        // started.
        assertEquals("tel:6110002", shadowOf(main).getNextStartedActivity().getDataString());
        shadowOf(Looper.getMainLooper()).idle(); // the options take one tap a frame
        RunningApp.tap(shown().getView(), "Restart your modem manually");
        waitFor(() -> shown() instanceof CommonWebViewFragment);
        WebView page = shown().getView().findViewById(R.id.wv_content);
        // The web page loads later, so the loaded URL is polled rather than read at once.
        waitFor(() -> "http://127.0.0.1:8089/web/restart".equals(shadowOf(page).getLastLoadedUrl()));
    }

    @Test
    public void routerListShowsTheHomeDevices() {
        signInBob();
        RouterListFragment routers = open(main, 188, RouterListFragment.class);
        waitFor(() -> texts(routers.getView()).contains("TV box | "));
        assertTrue(texts(routers.getView()).contains("Home router | "));
    }

    @Test
    public void channelListShowsTheChannelLineup() {
        signInBob();
        ChannelListFragment channels = open(main, 130, ChannelListFragment.class);
        waitFor(() -> texts(channels.getView()).contains("News 24 | 1 | "));
        assertTrue(texts(channels.getView()).contains("Sports One | 2 | "));
    }

    @Test
    public void theTechniciansWayEndsOnTheMapAtHome() {
        signInBob();
        LiveTrackingFragment tracking = open(main, 159, LiveTrackingFragment.class);
        // The map is awaited before tracking is started.
        waitFor(() -> tracking.map != null);
        tracking.mStartTracking.performClick();
        waitFor(() -> "Your technician has arrived.".contentEquals(tracking.mTrackingInformation.getText()));
        List<LatLng> shown = new ArrayList<>();
        // Positions of the markers the map shadow recorded, in the order they were added.
        for (MarkerOptions marker : ShadowSupportMapFragment.markers) {
            shown.add(marker.getPosition());
        }
        // home, where the technician set out from, and the car, now at home
        assertEquals(Arrays.asList(new LatLng(39.7817, -89.6501), new LatLng(39.8300, -89.6000), new LatLng(39.7817, -89.6501)), shown);
    }

    @Test
    public void aLineWithoutAVisitHasNoOneToTrack() {
        main = RunningApp.signIn("alice", "alice123");
        LiveTrackingFragment tracking = open(main, 159, LiveTrackingFragment.class);
        waitFor(() -> tracking.map != null);
        tracking.mStartTracking.performClick();
        // This account has no booked visit, so tracking shows the notice and adds no markers.
        waitFor(() -> texts(tracking.getView()).contains("No technician visit is booked. | "));
        assertTrue(ShadowSupportMapFragment.markers.isEmpty());
    }
}
