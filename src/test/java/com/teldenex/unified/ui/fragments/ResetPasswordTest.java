/*
 * Robolectric tests of the forgotten-password form. openTheForm opens it from the login screen's
 * first link and waits for the category spinner's adapter. submit picks a category, waits for that
 * category's field, fills in the field and the captcha, and presses reset. The captcha answer is
 * read from the test backend through the presenter's captchaToken field. Page lookups go through
 * ChangePasswordTest.page, and the temporary password is parsed out of the last SMS the backend
 * recorded for the line.
 */
package com.teldenex.unified.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.RunningApp;
import com.teldenex.unified.ui.activites.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The login screen's forgotten-password link opens the recovery form
 * with its captcha. A reset sends a temporary password by SMS, whose sign-in must change it;
 * a user name recovery mails the user name. A wrong captcha is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

    private LoginActivity login;
    private Fragment form;

    @Before
    public void openTheForm() {
        login = RunningApp.openLoginScreen();
        login.findViewById(R.id.link1).performClick();
        RunningApp.waitFor(() -> ChangePasswordTest.page(login) instanceof ResetPasswordFragment);
        form = ChangePasswordTest.page(login);
        Spinner choice = form.getView().findViewById(R.id.sp_category_selector);
        RunningApp.waitFor(() -> choice.getAdapter() != null);
    }

    @Test
    public void aTemporaryPasswordMustBeChangedAtSignIn() {
        // Choice 2 shows the reset_password_input1 field; the user-name test uses choice 1 with
        // the email field.
        submit(2, R.id.reset_password_input1, "dave", captcha());
        RunningApp.waitFor(() -> ChangePasswordTest.page(login) instanceof ResetPasswordConfirmationFragment);
        assertEquals("dave", text(R.id.reset_email));
        List<String> sms = RunningApp.backend().sentSms("5550005001");
        // Keeps only the word between "password is " and the next full stop: "... password is
        // ab12cd. ..." gives ab12cd. A message without that phrase comes back unchanged.
        String temporary = sms.get(sms.size() - 1).replaceAll(".*password is (\\w+)\\..*", "$1");

        // The confirmation page must show only the name and a Continue button, in that order.
        assertEquals("dave | Continue | ", RunningApp.texts(ChangePasswordTest.page(login).getView()));
        RunningApp.tap(ChangePasswordTest.page(login).getView(), "Continue");
        // The test also waits for isResumed, so the login is submitted only once the form is
        // active.
        RunningApp.waitFor(() -> ChangePasswordTest.page(login) instanceof LoginFragment && ChangePasswordTest.page(login).isResumed());
        RunningApp.submitLogin(login, "dave", temporary);
        RunningApp.waitFor(() -> ChangePasswordTest.page(login) instanceof ChangePasswordFragment);
        ChangePasswordTest.change(ChangePasswordTest.page(login), temporary, "dave5678", "dave5678");
        RunningApp.waitFor(() -> ChangePasswordTest.page(login) instanceof ChangePasswordConfirmationFragment);
        // Destroys the old login screen so that signIn starts from a fresh one.
        ReflectionHelpers.callInstanceMethod(login, "onDestroy");
        // Signing in with the new password shows that the change took effect.
        RunningApp.signIn("dave", "dave5678");
    }

    @Test
    public void theUserNameIsMailed() {
        submit(1, R.id.forgot_user_id_email, "erin@example.com", captcha());
        RunningApp.waitFor(() -> ChangePasswordTest.page(login) instanceof ResetPasswordConfirmationFragment);
        assertEquals("erin@example.com", text(R.id.reset_email));
        assertEquals("erin@example.com | Continue | ", RunningApp.texts(ChangePasswordTest.page(login).getView()));
        List<String> mail = RunningApp.backend().sentEmail("erin@example.com");
        assertEquals("Your user name: erin.", mail.get(mail.size() - 1));
    }

    @Test
    public void aWrongCaptchaIsRefused() {
        // Picks a value that can't equal the real captcha: when the captcha is 12345, 54321 is
        // sent instead.
        String wrong = captcha().equals("12345") ? "54321" : "12345";
        submit(2, R.id.reset_password_input1, "dave", wrong);
        RunningApp.waitFor(() -> RunningApp.errorDialog(form) != null);
        assertTrue(RunningApp.errorDialog(form).startsWith("The digits you typed don't match"));
    }

    /** The digits of the captcha the screen shows (a person would read them off the picture). */
    private String captcha() {
        // The presenter's captchaToken is read by reflection, and the backend maps that token to
        // the digits shown.
        return RunningApp.backend().captchaText(ReflectionHelpers.<String>getField(((BaseFragment) form).presenter, "captchaToken"));
    }

    private void submit(int choice, int field, String value, String captcha) {
        ((Spinner) form.getView().findViewById(R.id.sp_category_selector)).setSelection(choice);
        // The field appears only after the selection changes the form, so the test polls for it
        // before typing.
        RunningApp.waitFor(() -> form.getView().findViewById(field).isShown());
        ((EditText) form.getView().findViewById(field)).setText(value);
        ((EditText) form.getView().findViewById(R.id.captcha_text_input)).setText(captcha);
        form.getView().findViewById(R.id.button_reset_password_1).performClick();
    }

    private String text(int id) {
        return ((TextView) ChangePasswordTest.page(login).getView().findViewById(id)).getText().toString();
    }
}
