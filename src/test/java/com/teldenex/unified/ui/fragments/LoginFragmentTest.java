/*
 * Checks sign-in through RunningApp. A good password lands on home with the server's account in
 * Session; a wrong one shows the server's message and stays on the form. An empty password is
 * stopped by form validation before anything is sent. The last test covers remember-me: a checked
 * box lets the next launch sign in on its own, and an expired session is renewed without a return
 * to the login screen. Started activities are read with peek when they must stay queued and with
 * getNextStartedActivity when they are consumed.
 */
package com.teldenex.unified.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.textfield.TextInputLayout;
import com.dortaro.mylime.android.R;
import com.teldenex.unified.RunningApp;
import com.teldenex.unified.navigation.NavigationConstants;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.activites.LoginActivity;
import com.teldenex.unified.ui.activites.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Signing in with user name and password, and the sign-in the app keeps ("remember me").
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    /**
     * Fills in and submits the form, then returns the login page still in the container for
     * checks.
     */
    private static LoginFragment submit(LoginActivity login, String user, String password) {
        RunningApp.submitLogin(login, user, password);
        return (LoginFragment) login.getSupportFragmentManager().findFragmentById(R.id.page_container);
    }

    @Test
    public void signInOpensHomeWithTheAccountOfTheServer() {
        MainActivity main = RunningApp.signIn("alice", "alice123");

        // Session holds the account key, number and name the server sent for this user.
        assertEquals("ACC-1001", Session.getInstance().getCurrentAccount().getKey());
        assertEquals("5550001001", Session.getInstance().getSelectedMsisdn());
        assertEquals("Alice Walker", Session.getInstance().getSelectedPerson().getFullName());
        assertTrue(main.findViewById(R.id.ll_card_container).isShown());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageOnTheLoginScreen() {
        LoginActivity login = RunningApp.openLoginScreen();
        LoginFragment form = submit(login, "alice", "wrong-one");

        // The error dialog appears only after the server's answer, so it is polled.
        RunningApp.waitFor(() -> RunningApp.errorDialog(form) != null);
        assertEquals("The user name or password is not correct.", RunningApp.errorDialog(form));
        assertTrue(form.isVisible());
        // peek leaves the queue untouched; null shows that no activity, such as home, was started.
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void emptyPasswordShowsTheFormsMessageAndSendsNothing() {
        LoginActivity login = RunningApp.openLoginScreen();
        LoginFragment form = submit(login, "alice", "");
        // Two seconds of main-looper time let validation run on the empty field.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The second text field is the password; its parent's parent is the TextInputLayout that
        // carries the error.
        TextInputLayout password = (TextInputLayout) form.getTextFieldViews().get(1).getParent().getParent();
        assertEquals(login.getString(R.string.error_validation_min_text_lenght), password.getError().toString());
        // The login button stays disabled while the form is invalid.
        assertFalse(login.findViewById(R.id.button_login_1).isEnabled());
        assertNull(RunningApp.errorDialog(form));
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void rememberedSignInIsUsedAtTheNextStartAndWhenTheSessionEnds() {
        LoginActivity login = RunningApp.openLoginScreen();
        // The remember-me box is found by its tag among the form's check boxes.
        CheckBox remember = login.findViewById(R.id.checkboxes_container).findViewWithTag("keepMeLoggedInChild");
        remember.setChecked(true);
        MainActivity first = RunningApp.signIn(login, "alice", "alice123");
        // Gone before the next start, with what it started (a permission request).
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(first);
        // Each call removes one started activity, so the empty loop drains the queue before the
        // next start.
        while (shadowOf(first).getNextStartedActivity() != null) {
        }

        // The next start signs in by itself with the saved user name and password.
        LoginActivity again = RunningApp.openLoginScreen();
        // next expects the restarted login screen to start MainActivity on its own.
        MainActivity main = RunningApp.next(again, MainActivity.class);
        RunningApp.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.page_container) instanceof HomeFragment);
        assertEquals("ACC-1001", Session.getInstance().getCurrentAccount().getKey());

        // A session that ran out is replaced silently when home loads again.
        String token = Session.getInstance().getResponse().getAuthToken();
        // After the backend expires its sessions, reloading home must get a new token without
        // going back to login.
        RunningApp.backend().expireSessions();
        main.onFinishContent();
        // A changed token shows that a fresh sign-in took place.
        RunningApp.waitFor(() -> !token.equals(Session.getInstance().getResponse().getAuthToken()));
        assertNull(shadowOf(main).peekNextStartedActivity());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.page_container) instanceof HomeFragment);
        // The next screen stays once the answers of that re-login have come.
        RunningApp.open(main, NavigationConstants.USAGE_SCREEN, UsageFragment.class);
        // settle lets the answers of the re-login arrive, after which the usage screen must still
        // be shown.
        RunningApp.settle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.page_container) instanceof UsageFragment);
    }
}
