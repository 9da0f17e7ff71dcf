/*
 * Signs alice in with the post-login terms switched on, then waits in setup until the terms
 * fragment's web view has loaded the server's terms page. The tests then accept, go back, reload
 * the terms from a local file, or recreate the activity. The switch lives on the shared login
 * configuration, is set in setup and is cleared after every test, so the order of the tests does
 * not matter.
 */
package com.teldenex.unified.ui.fragments;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.RunningApp;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.navigation.NavigationConstants;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.activites.LoginActivity;
import com.teldenex.unified.ui.activites.MainActivity;
import com.teldenex.unified.ui.configuration.Login.LoginConfiguration;
import com.teldenex.unified.ui.configuration.TermsConditions.TermsConditionsConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * With the terms switched on after sign-in, the server's terms show; accepting them goes
 * on home, leaving them does not.
 */
@RunWith(RobolectricTestRunner.class)
public class TermsConditionsTest {

    private LoginActivity login;

    @Before
    public void signInToTheTerms() {
        // Set before the login is submitted, so the sign-in ends on the terms page instead of
        // going straight on.
        LoginConfiguration.getInstance(RuntimeEnvironment.getApplication()).setShowPostTermAndConditions(true);
        login = RunningApp.openLoginScreen();
        RunningApp.submitLogin(login, "alice", "alice123");
        RunningApp.waitFor(() -> page(login) instanceof TermsConditionsFragment);
        WebView terms = login.findViewById(R.id.wv_cms_content);
        // The fragment loads its HTML asynchronously, so reading the data before it arrives would
        // give null.
        RunningApp.waitFor(() -> shadowOf(terms).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(terms).getLastLoadDataWithBaseURL().data.contains("<h1>Terms of use</h1>"));
    }

    @After
    public void switchOff() {
        LoginConfiguration.getInstance(RuntimeEnvironment.getApplication()).setShowPostTermAndConditions(false);
    }

    @Test
    public void acceptingGoesOnHome() {
        // Clicking the primary button accepts the terms; MainActivity must then start and land on
        // home.
        login.findViewById(R.id.btn_primary).performClick();
        MainActivity main = RunningApp.next(login, MainActivity.class);
        RunningApp.waitFor(() -> page(main) instanceof HomeFragment);
    }

    @Test
    public void leavingThemDoesNotSignIn() {
        login.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // No started activity after going back means MainActivity was never launched, so the user
        // is not signed in.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aLocalTermsFileIsShown() {
        TermsConditionsConfiguration configuration = TermsConditionsConfiguration.getInstance(login);
        // Kept by identity, so the wait below can tell when the posted event has replaced this
        // page.
        Fragment serverTerms = page(login);
        configuration.setUseLocalDataFile(true);
        try {
            ((UnifiedApp) login.getApplication()).getBus().post(new NavigationEvent(NavigationConstants.LOGIN_TERMS_CONDTION_SCREEN));
            RunningApp.waitFor(() -> page(login) != serverTerms && page(login).getView() != null);
            WebView terms = page(login).getView().findViewById(R.id.wv_cms_content);
            RunningApp.waitFor(() -> shadowOf(terms).getLastLoadDataWithBaseURL() != null);
            assertTrue(shadowOf(terms).getLastLoadDataWithBaseURL().data.contains("These are the terms and conditions of the service."));
        } finally {
            // Reset in finally, so a failed assertion does not leave the local terms on for later
            // tests.
            configuration.setUseLocalDataFile(false);
        }
    }

    @Test
    public void turningThePhoneKeepsThemShown() {
        ActivityController<LoginActivity> screen = ReflectionHelpers.getField(shadowOf(login), "controller");
        // recreate() destroys and rebuilds the activity as a rotation does, and the new instance
        // must still show the terms page.
        LoginActivity turned = screen.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView terms = page(turned).getView().findViewById(R.id.wv_cms_content);
        RunningApp.waitFor(() -> shadowOf(terms).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(terms).getLastLoadDataWithBaseURL().data.contains("<h1>Terms of use</h1>"));
    }

    private static Fragment page(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.page_container);
    }
}
