/*
 * Checks balance transfers for a signed-in line by reading the main balance on the balances screen
 * before and after sending money through the transfer form. The transfer helper sets the number or
 * keeps the one the form prefills, sets the amount, submits and accepts the confirmation dialog.
 * Each test then reads the success dialog, the error dialog or the form's own required-fields
 * dialog. Balances are compared in hundredths, so the arithmetic stays exact.
 */
package com.teldenex.unified.ui.fragments;

import static com.teldenex.unified.RunningApp.open;
import static com.teldenex.unified.RunningApp.texts;
import static com.teldenex.unified.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.RunningApp;
import com.teldenex.unified.global.AppPreferences;
import com.teldenex.unified.global.SuccessAnimationDialog;
import com.teldenex.unified.ui.activites.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Balances and transfer credit: the balances screen shows the line's balance, and a
 * transfer takes the amount off it; more than the balance is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftPaymentFragmentTest {

    private MainActivity main;

    @Before
    public void signIn() {
        main = RunningApp.signIn("alice", "alice123");
    }

    /** The main balance the balances screen shows, in hundredths. */
    private long balance() {
        BalancesFragment balances = open(main, 15, BalancesFragment.class);
        waitFor(() -> texts(balances.getView()).contains("Main balance"));
        // The pattern fixes the whole balance block, validity text included. If any part differs,
        // find fails and the screen texts are printed as the failure message.
        Matcher m = Pattern.compile("Your balance \\| Main balance \\| \\$(\\d+)\\.(\\d\\d) \\| Valid until 2027-03-31")
                .matcher(texts(balances.getView()));
        assertTrue(texts(balances.getView()), m.find());
        // Dollars times 100 plus cents: "$12.34" becomes 1234.
        return Long.parseLong(m.group(1)) * 100 + Long.parseLong(m.group(2));
    }

    /** Sends the amount to the number (null: the one the form offers) from the transfer screen, once confirmed. */
    private void transfer(String number, String amount) {
        GiftPaymentFragment gift = open(main, 63, GiftPaymentFragment.class);
        // A null number leaves the field as the form filled it, which is how the saved contact
        // gets used.
        if (number != null) {
            ((EditText) gift.getView().findViewById(R.id.line_to_recharge)).setText(number);
        }
        ((EditText) gift.getView().findViewById(R.id.gift_payment_amount)).setText(amount);
        gift.getView().findViewById(R.id.btnActionOne).performClick();
        // The confirmation is found on the activity by its tag. Its dialog may not exist yet when
        // the fragment is added, hence the second wait below.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("Remember Me terms") != null);
        DialogFragment confirm = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("Remember Me terms");
        waitFor(() -> confirm.getDialog() != null);
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aTransferTakesTheAmountOffTheBalance() {
        long before = balance();
        // Sending "2" must lower the balance by 200 hundredths.
        transfer("5550002002", "2");
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(SuccessAnimationDialog.class.getSimpleName()) != null);
        String shown = texts(main.getSupportFragmentManager().findFragmentByTag(SuccessAnimationDialog.class.getSimpleName()).getView());
        // Without a saved contact, the success dialog shows the number in spaced groups.
        assertTrue(shown, shown.contains(" | Sent to 555 000 2002. | "));
        assertEquals(before - 200, balance());
    }

    @Test
    public void theLastTransfersContactIsOfferedAndPaidByItsNumber() {
        // A previous transfer's name and number are saved before the form opens, so the form can
        // offer them.
        AppPreferences.getInstance(main).putValue("balanceTransferName", "Bob");
        AppPreferences.getInstance(main).putValue("balanceTransferNumber", "5550002002");
        AppPreferences.getInstance(main).save();
        long before = balance();
        transfer(null, "2");
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(SuccessAnimationDialog.class.getSimpleName()) != null);
        String shown = texts(main.getSupportFragmentManager().findFragmentByTag(SuccessAnimationDialog.class.getSimpleName()).getView());
        // With a saved contact, the dialog names the contact and then repeats the plain number
        // with the amount in dollars and cents.
        assertTrue(shown, shown.contains(" | Sent to Bob. | You sent $2.00 to 5550002002."));
        assertEquals(before - 200, balance());
    }

    @Test
    public void moreThanTheBalanceIsRefused() {
        long before = balance();
        // 9999 is more than the balance, so the transfer is refused, the balance is unchanged and
        // the message shows the amount to two decimals.
        transfer("5550002002", "9999");
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("Error") != null);
        DialogFragment error = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("Error");
        assertTrue(error.getArguments().getString("messageText").endsWith("is too low to transfer $9999.00."));
        error.dismiss();
        assertEquals(before, balance());
    }

    @Test
    public void aNumberIsNeeded() {
        GiftPaymentFragment gift = open(main, 63, GiftPaymentFragment.class);
        ((EditText) gift.getView().findViewById(R.id.gift_payment_amount)).setText("2");
        gift.getView().findViewById(R.id.btnActionOne).performClick();
        // Without a number the form stops on its own, and the required-fields message comes from a
        // child dialog of the form rather than from the activity.
        waitFor(() -> gift.getChildFragmentManager().findFragmentByTag("force update") != null);
        assertEquals(main.getString(R.string.key_required_all_fields_text),
                gift.getChildFragmentManager().findFragmentByTag("force update").getArguments().getString("messageText"));
    }
}
