/*
 * Changes a password through the menu form and then proves the change at the login screen, using a
 * shared helper that fills the three fields, submits and accepts an optional confirmation dialog.
 * After a successful change the test checks the confirmation page, leaves the main activity, and
 * tries the old password on a fresh login screen, expecting an error, before signing in with the
 * new one. page returns whatever fragment sits in the page container of either activity.
 */
package com.teldenex.unified.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.RunningApp;
import com.teldenex.unified.ui.activites.LoginActivity;
import com.teldenex.unified.ui.activites.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the menu, a signed-in user changes the password, and signs in with the
 * new one; the old one no longer signs in. Mismatched new passwords are refused on the form.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    @Test
    public void theNewPasswordReplacesTheOldOne() {
        MainActivity main = RunningApp.signIn("erin", "erin1234");
        ChangePasswordFragment form = RunningApp.open(main, 64, ChangePasswordFragment.class);
        // The three values are the current password, the new password and its repeat. Because the
        // two new values match, the form can submit.
        change(form, "erin1234", "erin5678", "erin5678");
        RunningApp.waitFor(() -> page(main) instanceof ChangePasswordConfirmationFragment);
        // The expected string lists the page's texts in order: the message, then the button label,
        // then an empty entry.
        assertEquals("Your password has been changed. | Confirm | ", RunningApp.texts(page(main).getView()));
        assertTrue(page(main).getView().findViewById(R.id.button_confirmation_1) instanceof Button);
        page(main).getView().findViewById(R.id.button_confirmation_1).performClick();
        // The main activity is left first, so the next sign-in starts from a fresh login screen.
        RunningApp.leave(main);
        LoginActivity login = RunningApp.openLoginScreen();
        RunningApp.submitLogin(login, "erin", "erin1234");
        // The old password must now be refused. Waiting for the error dialog keeps the assertion
        // from running before the login request has answered.
        RunningApp.waitFor(() -> RunningApp.errorDialog(page(login)) != null);
        assertEquals("The user name or password is not correct.", RunningApp.errorDialog(page(login)));
        // The last step signs in with the new password, and no further assertion follows it.
        RunningApp.signIn(login, "erin", "erin5678");
    }

    @Test
    public void mismatchedNewPasswordsAreRefused() {
        MainActivity main = RunningApp.signIn("bob", "bob12345");
        ChangePasswordFragment form = RunningApp.open(main, 64, ChangePasswordFragment.class);
        change(form, "bob12345", "bob567890", "bob567891");
        // A mismatch is reported on the form itself as an error dialog, and no confirmation page
        // appears.
        RunningApp.waitFor(() -> RunningApp.errorDialog(form) != null);
        assertEquals(main.getString(R.string.key_change_password_alert_match_error), RunningApp.errorDialog(form));
    }

    /** Fills the form, presses its button and confirms when the form asks to. */
    static void change(Fragment form, String current, String next, String again) {
        ((EditText) form.getView().findViewById(R.id.old_password)).setText(current);
        ((EditText) form.getView().findViewById(R.id.new_password)).setText(next);
        ((EditText) form.getView().findViewById(R.id.confirm_new_password)).setText(again);
        // The button must already be enabled once all three fields are filled, because a click on
        // a disabled button would do nothing.
        assertTrue(form.getView().findViewById(R.id.button_1).isEnabled());
        form.getView().findViewById(R.id.button_1).performClick();
        // Waits until the form shows any child dialog, which is either the confirmation or an
        // error.
        RunningApp.waitFor(() -> !form.getChildFragmentManager().getFragments().isEmpty());
        Fragment dialog = form.getChildFragmentManager().findFragmentByTag("Confirmation Message");
        // Only the confirmation dialog is accepted here. An error dialog stays open for the caller
        // to read, as the mismatch test does.
        if (dialog != null) {
            ((AlertDialog) ((DialogFragment) dialog).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    static Fragment page(FragmentActivity activity) {
        // The page container holds the current page in both the main and the login activity, so
        // one helper serves both.
        return activity.getSupportFragmentManager().findFragmentById(R.id.page_container);
    }
}
