/*
 * Signs in different test customers and reads each screen's text as joined by RunningApp.texts. It
 * checks the balances list for a line with other balances and for a postpaid line. It also checks
 * the balance and recharge screen: its SMS button sends one more message on the fake backend once
 * the dialog is confirmed, and its other button opens the top-up web screen. Screens are opened by
 * their numeric navigation ids through RunningApp.open.
 */
package com.teldenex.unified.ui.fragments;

import static com.teldenex.unified.RunningApp.open;
import static com.teldenex.unified.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.AdditionalFields;
import com.teldenex.unified.RunningApp;
import com.teldenex.unified.ui.activites.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The balances screen shows the line's other balances, and a postpaid line's balances with no
 * expiry. The balance and recharge screen sends the balance by SMS once confirmed, and leads
 * to the top-up page.
 */
@RunWith(RobolectricTestRunner.class)
public class BalanceAndRechargeFragmentTest {

    @Test
    public void theBalancesScreenShowsTheOtherBalances() {
        MainActivity main = RunningApp.signIn("carol", "carol123");
        BalancesFragment balances = open(main, 15, BalancesFragment.class);
        // The main balance row showing means the list has been filled.
        waitFor(() -> RunningApp.texts(balances.getView()).contains("Main balance | "));
        String shown = RunningApp.texts(balances.getView());
        // The first other balance must follow the section's title string, so their order is
        // checked too.
        assertTrue(shown, shown.contains(main.getString(R.string.key_balance_card_other_title) + " | Bonus balance | $5.00 | Valid until 2027-01-31 | "));
        assertTrue(shown, shown.contains("Promotional Balance | $3.00 | Valid until 2027-02-28 | "));
        assertTrue(shown, shown.contains("Roaming credit | $2.50 | "));
        assertFalse(shown, shown.contains("OK | "));

        // The promotional and the credit balance, second and third in the list, show three of
        // their extra rows; only the third has Details, which opens that balance's rows.
        assertEquals("Facebook", detailsRow(main, balances, 0));
        // Goes back from the detail rows to the same balances fragment before the second Details
        // button is tapped.
        main.getSupportFragmentManager().popBackStack();
        // Comparing with == makes sure this very fragment instance is back, since detailsRow
        // searches its view.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.page_container) == balances);
        assertEquals("Twitter", detailsRow(main, balances, 1));
    }

    /** Taps the balance's Details and gives the label of the first of the 20 rows it opens. */
    private static String detailsRow(MainActivity main, BalancesFragment balances, int balance) {
        ArrayList<View> details = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the label, ignoring case, and
        // exactly two must match.
        balances.getView().findViewsWithText(details, main.getString(R.string.button_label_details), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(2, details.size());
        details.get(balance).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.page_container) instanceof OtherBalancesFragment);
        // findViewById on the activity returns the first view with that id, which must be the
        // detail screen's list.
        ListView rows = main.findViewById(R.id.list);
        assertEquals(20, rows.getAdapter().getCount());
        // Each item is an AdditionalFields, and its label is the name the row shows.
        return ((AdditionalFields) rows.getAdapter().getItem(0)).label;
    }

    @Test
    public void aPostpaidLinesBalancesShowNoExpiry() {
        MainActivity main = RunningApp.signIn("bob", "bob12345");
        BalancesFragment balances = open(main, 15, BalancesFragment.class);
        waitFor(() -> RunningApp.texts(balances.getView()).contains("Available credit | "));
        // "Valid until" must not appear anywhere among a postpaid line's balances.
        assertFalse(RunningApp.texts(balances.getView()), RunningApp.texts(balances.getView()).contains("Valid until"));
        assertFalse(RunningApp.texts(balances.getView()), RunningApp.texts(balances.getView()).contains("OK | "));
    }

    @Test
    public void theBalanceIsSentBySmsOnceConfirmed() {
        MainActivity main = RunningApp.signIn("alice", "alice123");
        // Counting first lets the check hold whatever earlier tests sent to that number.
        int sent = RunningApp.backend().sentSms("5550001001").size();
        BalanceAndRechargeFragment screen = open(main, 70, BalanceAndRechargeFragment.class);
        RunningApp.tap(screen.getView(), "Send my balance by SMS");
        // The latest dialog is taken as the confirmation that the tap opened.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The toast showing the status message marks the request as answered.
        waitFor(() -> main.getString(R.string.sms_response_status_message).equals(ShadowToast.getTextOfLatestToast()));
        List<String> sms = RunningApp.backend().sentSms("5550001001");
        assertEquals(sent + 1, sms.size());
        // The new message sits at index sent, the first one after the earlier messages, and only
        // its start is checked.
        assertTrue(sms.get(sent).startsWith("Your balance is $"));

        // Its other button opens the operator's top-up page.
        RunningApp.tap(screen.getView(), "Top up online");
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.page_container) instanceof TopUpWebViewFragment);
    }
}
