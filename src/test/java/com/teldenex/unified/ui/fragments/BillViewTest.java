/*
 * Each test resets the backend and signs in as bob, opens one bill screen with BillScreens.open
 * (the detail screens also get a bundle naming the November bill), waits for one expected text
 * with waitForText, then checks other values in the same collected text. For bill history, the
 * test clicks a row's download icon, takes the next ACTION_VIEW intent Robolectric recorded, and
 * reads the file it points to from the external cache directory. Because the backend is reset in
 * @Before, the amounts checked are the ones the data file holds.
 */
package com.teldenex.unified.ui.fragments;

import static com.teldenex.unified.RunningApp.waitFor;
import static com.teldenex.unified.ui.fragments.BillScreens.open;
import static com.teldenex.unified.ui.fragments.BillScreens.texts;
import static com.teldenex.unified.ui.fragments.BillScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.RunningApp;
import com.teldenex.unified.navigation.NavigationConstants;
import com.teldenex.unified.ui.activites.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** Bob's postpaid line ACC-2001: current bill, history and PDF, details, payments, charges, payment points. */
@RunWith(RobolectricTestRunner.class)
public class BillViewTest {

    /**
     * The bill key handed to the detail screens; the downloaded PDF must also contain it.
     */
    private static final String NOVEMBER = "BILL-2001-2026-11";
    private MainActivity main;

    @Before
    public void signIn() throws Exception {
        // Bob's bills as the data file has them, whatever a payment test paid.
        RunningApp.backend().reset();
        main = RunningApp.signIn("bob", "bob12345");
    }

    /**
     * The key goes under the given name: the list and itemised screens get selected_bill, the web
     * screen gets selected_bill_key.
     */
    private static Bundle bill(String key, String name) {
        Bundle data = new Bundle();
        data.putString(name, key);
        return data;
    }

    @Test
    public void currentBillShowsTheAmountDueAndUnbilledCharges() {
        Fragment screen = open(main, NavigationConstants.BILL_SCREEN, null);
        assertTrue(screen instanceof BillCurrentBalanceFragment);
        String shown = waitForText(screen, "Unbilled");
        // The balance due, $41.60, is the same total the details screen shows; $18.40 matches the
        // charges screen.
        assertTrue(shown, shown.contains("Balance due: $41.60"));
        assertTrue(shown, shown.contains("$18.40"));
        // The card's bill rows offer no button (none is configured for them).
        assertFalse(shown, shown.contains("\nOK\n"));
    }

    @Test
    public void billHistoryHandsTheBillsPdfToAViewer() throws Exception {
        Fragment screen = open(main, NavigationConstants.BILL_HISTORY_SCREEN, null);
        assertTrue(screen instanceof BillHistoryFragment);
        waitForText(screen, "2026-12-20");
        ListView list = screen.getView().findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // No history row may show an OK button.
            assertFalse(texts(row), texts(row).contains("OK"));
            if (texts(row).contains("2026-12-20")) {
                row.findViewById(R.id.icon_download).performClick();
            }
        }
        Intent[] started = new Intent[1];
        // getNextStartedActivity hands out recorded intents one at a time, so the loop skips any
        // started before the viewer.
        waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(started[0].getAction()));
        Intent viewer = started[0];
        assertEquals("application/pdf", viewer.getType());
        // The data URI must come from the app's file provider.
        assertEquals("com.dortaro.mylime.android.fileprovider", viewer.getData().getAuthority());
        // The saved file is looked up by the URI's last path segment in the external cache
        // directory.
        File saved = new File(main.getExternalCacheDir(), viewer.getData().getLastPathSegment());
        // ISO-8859-1 maps each byte to one char, so the binary PDF converts without loss and its
        // %PDF header can be checked.
        String pdf = new String(Files.readAllBytes(saved.toPath()), "ISO-8859-1");
        assertTrue(pdf.startsWith("%PDF"));
        assertTrue(pdf.contains(NOVEMBER));
    }

    @Test
    public void billDetailsListTheBillsItemsAndItsItemisedSummary() {
        Fragment details = open(main, NavigationConstants.BILL_DETAILS_SCREEN, bill(NOVEMBER, "selected_bill"));
        assertTrue(details instanceof BillDetailsFragment);
        String shown = waitForText(details, "Roaming data");
        // The details screen shows the bill total $41.60, while the itemised screen lists the
        // roaming item at $11.60.
        assertTrue(shown, shown.contains("$41.60"));

        Fragment itemised = open(main, NavigationConstants.ITEMIZED_BILL_DETAILS, bill(NOVEMBER, "selected_bill"));
        shown = waitForText(itemised, "Roaming data");
        assertTrue(shown, shown.contains("$11.60"));

        Bundle key = bill(NOVEMBER, "selected_bill_key");
        WebView page = open(main, NavigationConstants.BILL_DETAILS_WEB_SCREEN, key).getView().findViewById(R.id.wv_content);
        waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        // The web view must show the roaming row as a table row with its $11.60 amount.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<td>Roaming data</td><td>$11.60</td>"));
    }

    @Test
    public void paymentHistoryListsThePayments() {
        // Straight after sign-in, before the Bill screen has asked for the payments.
        Fragment screen = open(main, NavigationConstants.BILL_PAYMENT_HISTORY_SCREEN, null);
        assertTrue(screen instanceof BillPaymentHistoryFragment);
        // Waits for the date of the $34.10 payment before checking that amount.
        String shown = waitForText(screen, "2026-11-18");
        assertTrue(shown, shown.contains("$34.10"));
    }

    @Test
    public void miscChargesShowTheChargesSinceTheLastBill() {
        Fragment screen = open(main, NavigationConstants.MISC_CHARGES_SCREEN, null);
        assertTrue(screen instanceof MiscChargesFragment);
        String shown = waitForText(screen, "Roaming data");
        // The charges screen shows the roaming data charge at $18.40, the figure the current bill
        // lists as unbilled.
        assertTrue(shown, shown.contains("$18.40"));
    }

    @Test
    public void paymentPointsListWhereToPay() {
        Fragment screen = open(main, NavigationConstants.PAYMENT_POINTS_SCREEN, null);
        assertTrue(screen instanceof PaymentPointsFragment);
        String shown = waitForText(screen, "Banks");
        // Both Banks and Shops must be listed.
        assertTrue(shown, shown.contains("Shops"));
    }
}
