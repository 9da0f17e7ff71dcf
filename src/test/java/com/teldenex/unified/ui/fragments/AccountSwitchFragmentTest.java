/*
 * Drives a signed-in main screen through a two-line customer's side menu. A link event posted on
 * the app's bus opens the account switch list, and a tap on the other line makes it the session's
 * current account and goes home. A second link event signs out to the login screen with the stored
 * token and password cleared. The test then signs in again in the same process, raises the fake
 * backend's app versions to expect a forced-update dialog, and restores the versions in a finally
 * block.
 */
package com.teldenex.unified.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.RunningApp;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.global.AppPreferences;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.LinkNavigationEvent;
import com.teldenex.unified.ui.activites.LoginActivity;
import com.teldenex.unified.ui.activites.MainActivity;
import com.teldenex.unified.ui.viewmodel.FlattenAccountNavigationItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The side menu's line switch and sign-out, for a customer with two lines.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSwitchFragmentTest {

    /**
     * Posts the same kind of event a side-menu link produces, with the link key as its text, so
     * the test navigates without touching the drawer's views.
     */
    private static void sideMenu(MainActivity main, String navlink) {
        LinkNavigationEvent event = new LinkNavigationEvent();
        event.setLinkText(navlink);
        ((UnifiedApp) main.getApplication()).getBus().post(event);
    }

    @Test
    public void switchesToTheOtherLineAndSignsOut() {
        MainActivity main = RunningApp.signIn("bob", "bob12345");
        // The first line is current right after sign-in, and the switch below must move away from
        // it.
        assertEquals("ACC-2001", Session.getInstance().getCurrentAccount().getKey());

        sideMenu(main, "key_sidebar_switch_account");
        RunningApp.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.page_container) instanceof AccountSwitchFragment);
        ListView lines = main.findViewById(R.id.lv_accountList);
        assertEquals(2, lines.getAdapter().getCount());
        // The adapter's order is not assumed: whichever of the two rows holds ACC-2002 is tapped,
        // so other is 0 or 1, and it is passed as both position and id.
        int other = ((FlattenAccountNavigationItem) lines.getAdapter().getItem(0)).getKey().equals("ACC-2002") ? 0 : 1;
        lines.performItemClick(null, other, other);

        RunningApp.waitFor(() -> "ACC-2002".equals(Session.getInstance().getCurrentAccount().getKey())
                && main.getSupportFragmentManager().findFragmentById(R.id.page_container) instanceof HomeFragment);
        assertEquals("5550002002", Session.getInstance().getSelectedMsisdn());
        assertEquals("prepaid", Session.getInstance().getCurrentAccount().typeKey);

        // Drains every queued activity start, so the one read after sign-out is the login screen
        // that sign-out started.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the permission request home made is not what sign-out opens
        }
        sideMenu(main, "logout");
        LoginActivity login = RunningApp.next(main, LoginActivity.class);
        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.page_container) instanceof LoginFragment);
        assertEquals("", AppPreferences.getInstance(login).getValue("auth_token"));
        assertEquals("", AppPreferences.getInstance(login).getValue("password"));

        // Signed in again in the same process, a home refresh answered "update the app" asks
        // for the update on the new main screen.
        RunningApp.leave(main);
        MainActivity again = RunningApp.signIn(login, "bob", "bob12345");
        // The finally block puts the usual versions back even when the wait fails, so later tests
        // in the same process see them.
        RunningApp.backend().setAppVersions("99.0", "99.0");
        try {
            again.onFinishContent();
            RunningApp.waitFor(() -> again.getSupportFragmentManager().findFragmentByTag("force update") != null);
        } finally {
            RunningApp.backend().setAppVersions("7.0", "7.1.0.205");
        }
    }
}
