/*
 * Checks that each entry on the login options screen opens the screen it belongs to, and that the
 * network sign-in works on mobile data. openOptions must run first in every test, because it sets
 * the login field that shown, choose and onMobileData all read. choose taps an option on whatever
 * screen is shown, waits for the expected screen, then pops it off the back stack so the options
 * screen is shown again. The network sign-in is tried twice: once with no line known to the
 * backend, and once with one it knows.
 */
package com.teldenex.unified.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.RunningApp;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.navigation.NavigationConstants;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.activites.LoginActivity;
import com.teldenex.unified.ui.activites.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The login options screen: each option opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginOptionFragmentTest {

    /**
     * The login activity, set by openOptions; null until then.
     */
    private LoginActivity login;

    /**
     * The fragment in the page container, which is whatever screen is currently shown.
     */
    private Fragment shown() {
        return login.getSupportFragmentManager().findFragmentById(R.id.page_container);
    }

    /**
     * The option is looked up in the shown fragment's view, so the options screen must be on top
     * when this is called.
     */
    private void choose(int option, Class<? extends Fragment> screen) {
        shown().getView().findViewById(option).performClick();
        RunningApp.waitFor(() -> screen.isInstance(shown()));
        // Popping immediately brings the options screen back before the next choose looks up its
        // option; without this, the next id would be searched in the wrong screen.
        login.getSupportFragmentManager().popBackStackImmediate();
    }

    /** The login options screen, as the app's start leads to it. */
    private LoginOptionFragment openOptions() {
        // Posting the navigation event on the app's bus is what moves the login activity to the
        // options screen.
        login = RunningApp.openLoginScreen();
        ((UnifiedApp) login.getApplication()).getBus().post(new NavigationEvent(NavigationConstants.LOGIN_OPTION_SCREEN));
        RunningApp.waitFor(() -> shown() instanceof LoginOptionFragment);
        return (LoginOptionFragment) shown();
    }

    @Test
    public void eachOptionOpensItsScreen() {
        LoginOptionFragment options = openOptions();

        choose(R.id.user_id_option, LoginFragment.class);
        choose(R.id.guest_feature_option, GuestMenuFragment.class);
        choose(R.id.terms_condition_link, TermsConditionsFragment.class);
        choose(R.id.ic_help, HelpMenuFragment.class);

        // On mobile data the network is asked for the line; here it can't tell it, so the user
        // signs in by SMS with the line's number.
        onMobileData();
        // The options reference is used instead of shown(), because the error dialog keeps the
        // options screen as the one shown.
        options.getView().findViewById(R.id.network_login_option).performClick();
        // errorDialog returns the text of the options screen's error dialog, or null while none is
        // showing.
        RunningApp.waitFor(() -> RunningApp.errorDialog(options) != null);
        assertEquals(login.getString(R.string.login_number_help), RunningApp.errorDialog(options));
        ((EditText) options.getView().findViewById(R.id.enter_line_edit_text)).setText("5550001001");
        options.getView().findViewById(R.id.submit_button).performClick();
        RunningApp.waitFor(() -> shown() instanceof SMSLoginActivateCodeFragment);
    }

    /** The line the network tells is shown for confirmation, and continuing with it signs in. */
    @Test
    public void theLineTheNetworkTellsSignsIn() {
        LoginOptionFragment options = openOptions();
        onMobileData();
        // The backend now answers this line when the network is asked for it.
        RunningApp.backend().setNetworkLine("5550001001");
        try {
            options.getView().findViewById(R.id.network_login_option).performClick();
            RunningApp.waitFor(() -> shown() instanceof NetworkLoginConfirmationFragment);
        } finally {
            // Cleared in finally so that later tests get no line, even when the wait fails.
            RunningApp.backend().setNetworkLine(null);
        }
        // Running the main looper's pending work lets the confirmation screen fill its views
        // before their texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(RunningApp.texts(shown().getView()).contains("5550001001"));
        shown().getView().findViewById(R.id.button_positive).performClick();
        // next gives the main activity that the login activity starts; the home screen appearing
        // in it means the sign-in succeeded.
        MainActivity main = RunningApp.next(login, MainActivity.class);
        RunningApp.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.page_container) instanceof HomeFragment);
    }

    /**
     * Reports a connected mobile network as the active one; this must run after openOptions,
     * because it uses the login field.
     */
    private void onMobileData() {
        shadowOf(login.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }
}
