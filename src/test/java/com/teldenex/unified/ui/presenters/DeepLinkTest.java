/*
 * Checks deep links in three ways. A link extra on the SplashActivity launch intent must take
 * effect after sign-in. A link sent as intent data to an already signed-in MainActivity must
 * switch its screen. An add-on link must open details that name the add-on. Each test polls
 * page_container for the expected fragment.
 */
package com.teldenex.unified.ui.presenters;

import static com.teldenex.unified.RunningApp.waitFor;

import android.content.Intent;
import android.net.Uri;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.RunningApp;
import com.teldenex.unified.ui.activites.LoginActivity;
import com.teldenex.unified.ui.activites.MainActivity;
import com.teldenex.unified.ui.activites.SplashActivity;
import com.teldenex.unified.ui.fragments.AddOnDetailsFragment;
import com.teldenex.unified.ui.fragments.BalancesFragment;
import com.teldenex.unified.ui.fragments.UsageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A link opens the screen commonConfiguration.json's pushEvents map it to for the line's type.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    /**
     * Polls until page_container holds a fragment of the given type.
     */
    private static void waitForScreen(MainActivity main, Class<?> type) {
        waitFor(() -> type.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.page_container)));
    }

    @Test
    public void aLinkTheAppStartsWithOpensItsScreenAfterSigningIn() {
        // The link travels as the extra "link" on the launch intent passed to openLoginScreen.
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("link", "usage");
        LoginActivity login = RunningApp.openLoginScreen(launch);

        RunningApp.submitLogin(login, "alice", "alice123");

        waitForScreen(RunningApp.next(login, MainActivity.class), UsageFragment.class);
    }

    @Test
    public void aLinkReachingTheSignedInAppOpensItsScreen() {
        MainActivity main = RunningApp.signIn("alice", "alice123");

        // callActivityOnNewIntent hands the intent to the running activity's onNewIntent, as a
        // relaunch with that intent would, without starting a new activity.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main,
                new Intent(main, MainActivity.class).setData(Uri.parse("balance")));

        waitForScreen(main, BalancesFragment.class);
    }

    @Test
    public void aLinkToAnAddOnOpensItsDetails() {
        MainActivity main = RunningApp.signIn("alice", "alice123");

        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main,
                new Intent(main, MainActivity.class).setData(Uri.parse("addon_specific.data.ADD-DATA-5GB")));

        // The && checks the fragment type first, so the text of the view is read only from an
        // AddOnDetailsFragment.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.page_container) instanceof AddOnDetailsFragment
                && RunningApp.texts(main.getSupportFragmentManager().findFragmentById(R.id.page_container).getView()).contains("Data 5 GB"));
    }
}
