/*
 * Robolectric tests of signing in with a code sent by SMS. askForACode posts a navigation event on
 * the app's bus to reach LoginOptionFragment, submits LINE, and keeps the
 * SMSLoginActivateCodeFragment that follows. Each test then reads the code the test backend sent
 * to LINE and enters it, or a different code, through enter.
 */
package com.teldenex.unified.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.RunningApp;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.NavigationConstants;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.activites.LoginActivity;
import com.teldenex.unified.ui.activites.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Signing in with a code the server sends by SMS, asked for on the login options screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SMSLoginActivateCodeFragmentTest {

    /**
     * The line that receives the code; signing in with it must select account ACC-1001.
     */
    private static final String LINE = "5550001001";

    private LoginActivity login;
    private SMSLoginActivateCodeFragment codeScreen;

    @Before
    public void askForACode() {
        login = RunningApp.openLoginScreen();
        // the login options screen, which the login config shows first when it has several logins
        ((UnifiedApp) login.getApplication()).getBus().post(new NavigationEvent(NavigationConstants.LOGIN_OPTION_SCREEN));
        RunningApp.waitFor(() -> login.getSupportFragmentManager().findFragmentById(R.id.page_container) instanceof LoginOptionFragment);
        ((EditText) login.findViewById(R.id.enter_line_edit_text)).setText(LINE);
        login.findViewById(R.id.submit_button).performClick();
        RunningApp.waitFor(() -> login.getSupportFragmentManager().findFragmentById(R.id.page_container) instanceof SMSLoginActivateCodeFragment);
        codeScreen = (SMSLoginActivateCodeFragment) login.getSupportFragmentManager().findFragmentById(R.id.page_container);
    }

    private void enter(String code) {
        ((EditText) codeScreen.getView().findViewById(R.id.enter_line_edit_text)).setText(code);
        codeScreen.getView().findViewById(R.id.submit_button).performClick();
    }

    @Test
    public void theCodeSentToTheLineSignsIn() {
        enter(RunningApp.backend().lastSmsCode(LINE));

        // A correct code starts MainActivity, which next picks up from the login activity.
        MainActivity main = RunningApp.next(login, MainActivity.class);
        RunningApp.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.page_container) instanceof HomeFragment);
        assertEquals("ACC-1001", Session.getInstance().getCurrentAccount().getKey());
    }

    @Test
    public void aWrongCodeIsRefused() {
        String code = RunningApp.backend().lastSmsCode(LINE);
        // Makes sure the code is wrong: 123456, unless that is the real code, in which case
        // 654321.
        enter(code.equals("123456") ? "654321" : "123456");

        RunningApp.waitFor(() -> RunningApp.errorDialog(codeScreen) != null);
        assertEquals("The code is not correct.", RunningApp.errorDialog(codeScreen));
        // No activity was started, so the user stays on the login screen.
        assertNull(shadowOf(login).peekNextStartedActivity());
    }
}
