/*
 * Robolectric tests of registration from LoginActivity: openTheForm gives each test a fresh login
 * screen, and page reads whichever fragment sits in the page container. fillTheForm clicks the
 * register link and fills every field except the repeated password, so each test supplies a
 * matching or mismatching one. register resets the backend first so that nina can be created
 * again. The web-registration test briefly changes the shared login configuration's link type and
 * restores it in a finally block, so later tests see the ordinary register link.
 */
package com.teldenex.unified.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.RunningApp;
import com.teldenex.unified.ui.activites.LoginActivity;
import com.teldenex.unified.ui.configuration.Login.Link;
import com.teldenex.unified.ui.configuration.Login.LoginConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;


/**
 * The login screen's register link opens the form (with the configured security
 * questions); a filled form creates the user, who can then sign in. Mismatched passwords and a
 * malformed email are refused on the form.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    private LoginActivity login;

    @Before
    public void openTheForm() {
        // A fresh activity for each test, since some tests destroy or stop it.
        login = RunningApp.openLoginScreen();
    }

    /** A login screen configured for registering on the operator's web page opens it. */
    @Test
    public void theWebRegistrationPageOpens() {
        // The configuration object is shared, so the changed link type is restored in finally even
        // if the click throws.
        Link register = LoginConfiguration.getInstance(login).getLinks().get(1);
        register.setLinkType("custom_registration");
        try {
            login.findViewById(R.id.link2).performClick();
        } finally {
            register.setLinkType("register");
        }
        RunningApp.waitFor(() -> page(login) instanceof CommonWebViewFragment);
        WebView web = page(login).getView().findViewById(R.id.wv_content);
        RunningApp.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // Only the end of the path is checked, so the host may vary.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/web/register"));
    }

    private void fillTheForm() {
        login.findViewById(R.id.link2).performClick();
        RunningApp.waitFor(() -> page(login) instanceof RegistrationFragment);
        Spinner questions = page(login).getView().findViewById(R.id.registration_questions);
        // The questions arrive after the form opens. Item 2 must be the city question, and item 1
        // is then chosen.
        RunningApp.waitFor(() -> questions.getAdapter() != null);
        assertEquals("In which city were you born?", questions.getItemAtPosition(2));
        questions.setSelection(1);
        type(R.id.register_input_name, "Nina");
        type(R.id.register_input_last_name, "Park");
        type(R.id.register_username, "nina");
        type(R.id.register_input_email, "nina@example.com");
        type(R.id.register_secret_answer, "Rex");
        type(R.id.register_input_password, "nina1234");
    }

    /** Registers nina, as the data file has no nina yet, and waits for the success page. */
    private void register() throws IOException {
        // Clears earlier registrations so nina doesn't exist yet. reset is declared to throw
        // IOException, which register passes on.
        RunningApp.backend().reset();
        fillTheForm();
        type(R.id.register_input_repeat_password, "nina1234");
        page(login).getView().findViewById(R.id.register_button_submit).performClick();
        RunningApp.waitFor(() -> page(login) instanceof RegistrationSuccessFragment);
    }

    @Test
    public void registersAUserWhoCanThenSignIn() throws IOException {
        register();
        assertTrue(((TextView) page(login).getView().findViewById(R.id.registration_confirmation_text)).getText().toString()
                .contains("nina@example.com"));

        page(login).getView().findViewById(R.id.button_go_to_login).performClick();
        // The login screen starts anew (Robolectric leaves the old one alive).
        ReflectionHelpers.callInstanceMethod(login, "onDestroy");
        LoginActivity again = RunningApp.next(login, LoginActivity.class);
        RunningApp.submitLogin(again, "nina", "nina1234");
        // A new user has no line yet: the sign-in goes on to linking one.
        RunningApp.waitFor(() -> page(again) instanceof AccountLinkingFragment);
    }

    @Test
    public void aResentConfirmationAnsweredWhileTheAppIsAwayKeepsItRunning() throws IOException {
        register();
        // The Robolectric controller behind the activity is read from the shadow's private field
        // so the test can drive the activity's lifecycle.
        ActivityController<LoginActivity> app = ReflectionHelpers.getField(shadowOf(login), "controller");
        // While the server holds back its answer, resend is pressed and the app is paused and
        // stopped, so the answer arrives while the activity is in the background.
        RunningApp.whileTheServerWaits(() -> {
            page(login).getView().findViewById(R.id.button_resend).performClick();
            app.pause().stop();
        });
        // After the app returns, the success page must still be the one shown.
        app.restart().resume();
        assertTrue(page(login) instanceof RegistrationSuccessFragment);
    }

    @Test
    public void mismatchedPasswordsAreRefused() {
        fillTheForm();
        // Differs from nina1234 only in its last digit.
        type(R.id.register_input_repeat_password, "nina1235");
        page(login).getView().findViewById(R.id.register_button_submit).performClick();
        RunningApp.waitFor(() -> RunningApp.errorDialog(page(login)) != null);
        assertEquals(login.getString(R.string.key_registration_password_mismatch_message), RunningApp.errorDialog(page(login)));
    }

    @Test
    public void aMalformedEmailIsRefused() {
        fillTheForm();
        // No @ sign.
        type(R.id.register_input_email, "nina.example.com");
        type(R.id.register_input_repeat_password, "nina1234");
        page(login).getView().findViewById(R.id.register_button_submit).performClick();
        RunningApp.waitFor(() -> RunningApp.errorDialog(page(login)) != null);
        assertEquals(login.getString(R.string.key_registration_email_wrong_format_message), RunningApp.errorDialog(page(login)));
    }

    private void type(int id, String text) {
        ((EditText) page(login).getView().findViewById(id)).setText(text);
    }

    private static Fragment page(FragmentActivity activity) {
        // Returns null when the container is empty; callers test the result with instanceof, which
        // is false for null.
        return activity.getSupportFragmentManager().findFragmentById(R.id.page_container);
    }
}
