/*
 * Drives the app's outgoing links from a signed-in MainActivity and reads the intents Robolectric
 * records instead of starting them. Browser and other-app links are posted as NavigationEvents on
 * the app's bus. The update tests change the backend's version pair first, so an @After hook puts
 * back the pair the other tests expect.
 */
package com.teldenex.unified.navigation.controllers;

import static com.teldenex.unified.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.teldenex.unified.RunningApp;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.navigation.NavigationConstants;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.activites.LoginActivity;
import com.teldenex.unified.ui.activites.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs that leave the app: a link in the browser, the publisher's other apps, and the app's
 * update when the server asks for it.
 */
@RunWith(RobolectricTestRunner.class)
public class LinksOutTest {

    /**
     * Runs after every test, failed ones included, so an 8.0 or 7.2 set by one test does not leak
     * into the next test's sign-in.
     */
    @After
    public void supportEveryVersionAgain() {
        RunningApp.backend().setAppVersions("7.0", "7.1.0.205");
    }

    /**
     * peekNextStartedActivity only looks, so the wait leaves the intent in place.
     * getNextStartedActivity then takes it off the queue, which keeps the second call in the link
     * test from seeing the first link's intent.
     */
    private static Intent viewIntentAfter(MainActivity main, NavigationEvent event) {
        ((UnifiedApp) main.getApplication()).getBus().post(event);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent;
    }

    @Test
    public void aLinkOpensInTheBrowserAndTheOtherAppsInTheStore() {
        MainActivity main = RunningApp.signIn("alice", "alice123");
        Bundle link = new Bundle();
        link.putString("browser_url", "http://127.0.0.1:8089/web/offers");

        assertEquals("http://127.0.0.1:8089/web/offers",
                viewIntentAfter(main, new NavigationEvent(link, NavigationConstants.BROWSER_SCREEN)).getDataString());
        // The other-apps link carries no bundle, and it must become a store search by publisher.
        assertTrue(viewIntentAfter(main, new NavigationEvent(NavigationConstants.LINK_TO_OTHER_APP))
                .getDataString().startsWith("market://search?q=pub:"));
    }

    @Test
    public void anUnsupportedVersionMustBeUpdatedThroughTheStore() {
        // With both versions at 8.0, the sign-in must stop at the dialog tagged force update
        // instead of going on.
        RunningApp.backend().setAppVersions("8.0", "8.0");
        LoginActivity login = RunningApp.openLoginScreen();
        RunningApp.submitLogin(login, "alice", "alice123");
        MainActivity main = RunningApp.next(login, MainActivity.class);
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("force update") != null);

        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("force update");
        // button1 is the dialog's positive button, the one whose tap is expected to start the
        // store.
        dialog.getDialog().findViewById(android.R.id.button1).performClick();

        List<String> started = new ArrayList<>();
        // Each getNextStartedActivity call removes one intent, so the loop gathers them across
        // polls until two are in. It records the class name for an intent aimed at a component and
        // the data string for one that is not.
        waitFor(() -> {
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null) {
                started.add(next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString());
            }
            return started.size() == 2;
        });
        // Robolectric hands the started activities back newest first: the login screen, then the store.
        assertEquals(Arrays.asList("market://details?id=com.dortaro.mylime.android", LoginActivity.class.getName()), started);
    }

    @Test
    public void aNewerVersionIsAnnouncedOnceAndHomeStillShows() {
        // 7.0 keeps the app supported while 7.2 is newer, so home still opens and a toast
        // announces the update.
        RunningApp.backend().setAppVersions("7.0", "7.2");
        RunningApp.signIn("alice", "alice123");

        assertEquals("A new version of the app is available.", ShadowToast.getTextOfLatestToast());
        // A count of exactly one shows that the announcement was not repeated during the sign-in.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
