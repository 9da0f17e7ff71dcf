package com.teldenex.unified.ui.fragments;

import static com.teldenex.unified.RunningApp.open;
import static com.teldenex.unified.RunningApp.texts;
import static com.teldenex.unified.RunningApp.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.RunningApp;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.activites.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J75 modem information and restart (as the home card of a device opens it), J76 router devices and J77 TV channels
 * of bob's home services.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeServicesTest {

    private MainActivity main;

    @Before
    public void signIn() {
        main = RunningApp.signIn("bob", "bob12345");
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.page_container);
    }

    @Test
    public void modemScreenShowsTheModemAndRestartsIt() {
        // what the home card of the first device posts when tapped
        Bundle device = new Bundle();
        device.putInt("modem_information_index", 0);
        ((UnifiedApp) main.getApplication()).getBus().post(new NavigationEvent(device, 123));
        waitFor(() -> shown() instanceof ModemInformationFragment);
        Fragment modem = shown();
        String shown = texts(modem.getView());
        assertTrue(shown, shown.contains("HH3-000123 | ") && shown.contains("HomeHub 3000 | "));
        modem.getView().findViewById(R.id.modem_restart_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) modem.getChildFragmentManager().findFragmentByTag("Restart Modem");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> shown() instanceof ModemRestartSuccessFragment);
    }

    @Test
    public void routerListShowsTheHomeDevices() {
        RouterListFragment routers = open(main, 188, RouterListFragment.class);
        waitFor(() -> texts(routers.getView()).contains("TV box | "));
        assertTrue(texts(routers.getView()).contains("Home router | "));
    }

    @Test
    public void channelListShowsTheChannelLineup() {
        ChannelListFragment channels = open(main, 130, ChannelListFragment.class);
        waitFor(() -> texts(channels.getView()).contains("News 24 | 1 | "));
        assertTrue(texts(channels.getView()).contains("Sports One | 2 | "));
    }
}
