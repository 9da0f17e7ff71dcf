/*
 * Robolectric test that signs in a postpaid user, buys a top-up through RechargeAndPayFragment's
 * spinner, button and confirmation dialog, and checks that the backend recorded an SMS with a
 * voucher code. The count of messages taken before the purchase lets the final check require a new
 * message rather than an earlier one.
 */
package com.teldenex.unified.ui.fragments;

import static com.teldenex.unified.RunningApp.open;
import static com.teldenex.unified.RunningApp.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.RunningApp;
import com.teldenex.unified.ui.activites.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

/**
 * A postpaid line buys a top-up card on its bill; its voucher code comes by SMS.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeAndPayFragmentTest {

    @Test
    public void aTopUpCardBoughtOnTheBillComesBySms() {
        MainActivity main = RunningApp.signIn("bob", "bob12345");
        int sent = RunningApp.backend().sentSms("5550002001").size();
        RechargeAndPayFragment screen = open(main, 86, RechargeAndPayFragment.class);
        // The spinner exists only once the screen has loaded, so the test polls for it before
        // reading it.
        waitFor(() -> screen.getView().findViewById(R.id.s_topup_spinner) != null);
        Spinner amounts = screen.getView().findViewById(R.id.s_topup_spinner);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Nothing chosen yet: the button stays off.
        assertFalse(screen.getView().findViewById(R.id.button_1).isEnabled());

        // Position 1 is picked, and the expected message names $5.00 for it.
        amounts.setSelection(1);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        screen.getView().findViewById(R.id.button_1).performClick();
        // Both the dialog fragment and its Dialog must exist before the positive button can be
        // pressed, since a DialogFragment creates its dialog only after it has been added.
        waitFor(() -> screen.getChildFragmentManager().findFragmentByTag("Recharge Confirmation") != null
                && ((DialogFragment) screen.getChildFragmentManager().findFragmentByTag("Recharge Confirmation")).getDialog() != null);
        ((AlertDialog) ((DialogFragment) screen.getChildFragmentManager().findFragmentByTag("Recharge Confirmation")).getDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("Recharge Successful") != null);

        List<String> sms = RunningApp.backend().sentSms("5550002001");
        // The voucher code varies, so only the prefix of the newest message is compared, and the
        // size check makes sure that message arrived after the purchase.
        assertTrue(sms.size() > sent && sms.get(sms.size() - 1).startsWith("Your top-up card of $5.00: voucher code "));
    }
}
