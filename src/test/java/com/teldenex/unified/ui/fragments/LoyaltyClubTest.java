/*
 * Drives the loyalty club screens through the signed-in main activity against a test backend that
 * is reset before and after each test. Alice is a member with 120 points and three history
 * entries, and carol is not a member. The helpers work together: confirm walks dialogs in order
 * through the dialog field, rows and rowOf read list rows by building their views from the
 * adapter, and redeem gets alice to the point of tapping a package. The redemption tests then
 * follow the code screen, the points left, the history entry and the code sent by email.
 */
package com.teldenex.unified.ui.fragments;

import static com.teldenex.unified.RunningApp.message;
import static com.teldenex.unified.RunningApp.nextDialog;
import static com.teldenex.unified.RunningApp.open;
import static com.teldenex.unified.RunningApp.texts;
import static com.teldenex.unified.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.dortaro.mylime.android.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.teldenex.unified.RunningApp;
import com.teldenex.unified.navigation.NavigationConstants;
import com.teldenex.unified.ui.activites.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.LocalDate;

/**
 * Leaving and joining the club, the club home with the points, their history and
 * redeeming them for a package's code.
 */
@RunWith(RobolectricTestRunner.class)
public class LoyaltyClubTest {

    /**
     * The signed-in activity; each signIn call replaces it.
     */
    private MainActivity main;
    /**
     * The last dialog handled; nextDialog is given it so it returns a newer one instead of the
     * same dialog again.
     */
    private AlertDialog dialog;

    /**
     * Running both before and after means every test starts from the backend's first accounts, and
     * the changes a test makes do not reach later tests.
     */
    @Before
    @After
    public void freshAccounts() throws IOException {
        RunningApp.backend().reset();
    }

    /**
     * The fragment in the page container of the main activity.
     */
    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.page_container);
    }

    /** Presses the positive button of the next dialog and returns its message. */
    private String confirm() {
        // Kept in the field so that the next confirm or nextDialog call waits for a dialog after
        // this one.
        dialog = nextDialog(dialog);
        String text = message(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return text;
    }

    /**
     * Builds each row's view from the adapter and joins their texts; a null adapter or an empty
     * list gives an empty string.
     */
    private static String rows(ListView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            rows.append(texts(list.getAdapter().getView(i, null, list)));
        }
        return rows.toString();
    }

    @Test
    public void aMemberLeavesTheClub() {
        main = RunningApp.signIn("alice", "alice123");
        // The information screen offers leaving the club to a member.
        LoyaltyClubInformationFragment information = open(main, 73, LoyaltyClubInformationFragment.class);
        waitFor(() -> information.mUnregisterButton.isShown());
        information.mUnregisterButton.performClick();
        // The confirmation is looked for in the whole window, because it is not part of the
        // fragment's view.
        waitFor(() -> texts(main.getWindow().getDecorView()).contains("You have left the loyalty club."));

        // Signed in again, the club's menu entry offers to join.
        RunningApp.leave(main);
        main = RunningApp.signIn("alice", "alice123");
        // For a non-member, the club home entry leads to the registration screen.
        open(main, NavigationConstants.CLUB_HOME_SCREEN, LoyaltyClubRegistrationFragment.class);
    }

    @Test
    public void aNonMemberJoinsAndLandsOnTheClubHome() {
        main = RunningApp.signIn("carol", "carol123");
        LoyaltyClubRegistrationFragment registration = open(main, NavigationConstants.CLUB_HOME_SCREEN, LoyaltyClubRegistrationFragment.class);
        waitFor(() -> registration.mRegisterButton.isShown());
        registration.mRegisterButton.performClick();
        // Registering asks twice: first for confirmation, then with the welcome message.
        confirm();
        assertEquals("Welcome to the loyalty club!", confirm());
        waitFor(() -> shown() instanceof LoyaltyClubHomeFragment);
        LoyaltyClubHomeFragment home = (LoyaltyClubHomeFragment) shown();
        // A new member starts at 0 points.
        waitFor(() -> texts(home.mCardContainer).contains("0 points"));
    }

    @Test
    public void theClubHomeShowsThePoints() {
        main = RunningApp.signIn("alice", "alice123");
        // For a member, this entry leads to the club home.
        LoyaltyClubHomeFragment home = open(main, NavigationConstants.CLUB_REGISTRATION_SCREEN, LoyaltyClubHomeFragment.class);
        waitFor(() -> texts(home.mCardContainer).contains("120 points"));
        assertTrue(texts(home.mCardContainer).contains("Monthly loyalty"));
    }

    @Test
    public void thePointsHistoryListsTheEarnedPoints() {
        main = RunningApp.signIn("alice", "alice123");
        LoyaltyClubHistoryFragment history = open(main, NavigationConstants.CLUB_HISTORY_POINTS, LoyaltyClubHistoryFragment.class);
        // Alice's history starts with three entries.
        waitFor(() -> history.mList.getAdapter() != null && history.mList.getAdapter().getCount() == 3);
        assertTrue(rows(history.mList).contains("Top-up bonus"));

    }

    @Test
    public void theHistoryFilterKeepsOneKindOfEntry() {
        main = RunningApp.signIn("alice", "alice123");
        LoyaltyClubHistoryFragment history = open(main, NavigationConstants.CLUB_HISTORY_POINTS, LoyaltyClubHistoryFragment.class);
        waitFor(() -> history.mList.getAdapter() != null && history.mList.getAdapter().getCount() == 3);
        // The menu handler is called directly with a fake menu item; idling the looper then shows
        // the filter dialog fragment, so it can be found by its tag.
        history.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        shadowOf(Looper.getMainLooper()).idle();
        View filter = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("PointsFilterDialogFragment")).getView();
        RadioGroup categories = filter.findViewById(R.id.categories);
        // The category is found by its text; if no button has that text, none is clicked and the
        // filter keeps its default.
        for (int i = 0; i < categories.getChildCount(); i++) {
            if (((RadioButton) categories.getChildAt(i)).getText().toString().equals("Points redeemed")) {
                categories.getChildAt(i).performClick();
            }
        }
        filter.findViewById(R.id.button_filter_positive).performClick();
        // Alice has no redeemed entries at first, so the filter empties the list.
        waitFor(() -> history.mList.getAdapter().getCount() == 0);
    }

    /** Alice, with 120 points, on the exchange screen: taps the package's row and confirms. */
    private LoyaltyClubPointsExchangeFragment redeem(String name) {
        // Redemption tests use alice, so their point arithmetic starts at 120.
        main = RunningApp.signIn("alice", "alice123");
        LoyaltyClubPointsExchangeFragment exchange = open(main, NavigationConstants.CLUB_POINTS_EXCHANGE, LoyaltyClubPointsExchangeFragment.class);
        waitFor(() -> rows(exchange.mList).contains(name));
        // The screen asks for the packages twice; a late answer would take the redeemed package's place.
        RunningApp.settle();
        // The row is clicked by position with no view and an id of 0.
        exchange.mList.performItemClick(null, rowOf(exchange.mList, name), 0);
        return exchange;
    }

    /** The position of the list's first row that shows the text. */
    private static int rowOf(ListView list, String text) {
        // Scans from the first row; the text must be in the list, or the position goes past the
        // adapter's last row.
        int position = 0;
        while (!texts(list.getAdapter().getView(position, null, list)).contains(text)) {
            position++;
        }
        return position;
    }

    @Test
    public void tooFewPointsAreRefused() {
        // Alice's 120 points are not enough for this package, so no dialog ever appears.
        redeem("$25 credit");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() == null);
    }

    @Test
    public void redeemedPointsGiveThePackagesCodeAndBarcode() throws Exception {
        redeem("$5 credit");
        // The confirmation names the package being redeemed.
        assertTrue(confirm().contains("$5 credit"));

        waitFor(() -> shown() instanceof LoyaltyClubPointsCodeFragment && ((LoyaltyClubPointsCodeFragment) shown()).mQrCode.getDrawable() != null);
        LoyaltyClubPointsCodeFragment code = (LoyaltyClubPointsCodeFragment) shown();
        Bitmap qr = ((BitmapDrawable) code.mQrCode.getDrawable()).getBitmap();
        // The bitmap's ARGB pixels are copied row by row into an array of width times height, and
        // zxing decodes the QR code from them.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String encoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertTrue(encoded.startsWith("RDM"));
        // The decoded code is also printed as text on the screen.
        assertTrue(texts(code.getView()).contains(encoded));

        LoyaltyClubHomeFragment home = open(main, NavigationConstants.CLUB_REGISTRATION_SCREEN, LoyaltyClubHomeFragment.class);
        // 120 points minus this redemption leaves 20, so the package took 100.
        waitFor(() -> texts(home.mCardContainer).contains("20 points"));

        // The redemption, opened again from the points history, tells when it was made.
        LoyaltyClubHistoryFragment history = open(main, NavigationConstants.CLUB_HISTORY_POINTS, LoyaltyClubHistoryFragment.class);
        // Three earned entries plus the redemption make four.
        waitFor(() -> history.mList.getAdapter() != null && history.mList.getAdapter().getCount() == 4);
        history.mList.performItemClick(null, rowOf(history.mList, "$5 credit"), 0);
        // Checking for a different instance than code makes sure this is the screen reopened from
        // the history, waiting until its success text is filled.
        waitFor(() -> shown() instanceof LoyaltyClubPointsCodeFragment && shown() != code && ((LoyaltyClubPointsCodeFragment) shown()).mSuccessText.length() > 0);
        // The success text carries today's date in ISO form.
        assertEquals("Redeemed on " + LocalDate.now() + ". Show this code in store.", ((LoyaltyClubPointsCodeFragment) shown()).mSuccessText.getText().toString());
    }

    @Test
    public void theCodeIsSentOnlyToAValidAddress() {
        redeem("$5 credit");
        confirm();
        // The package's code shows once its details have come.
        waitFor(() -> shown() instanceof LoyaltyClubPointsCodeFragment && ((LoyaltyClubPointsCodeFragment) shown()).mEmail.isShown()
                && ((LoyaltyClubPointsCodeFragment) shown()).mQrCode.getDrawable() != null);
        LoyaltyClubPointsCodeFragment code = (LoyaltyClubPointsCodeFragment) shown();
        // An address with no dot after the at sign leaves the send button disabled.
        code.mEmail.setText("alice@example");
        assertFalse(code.mSendEmailButton.isEnabled());

        code.mEmail.setText("alice@example.com");
        assertTrue(code.mSendEmailButton.isEnabled());
        code.mSendEmailButton.performClick();
        // The dialog field was last set by confirm, so the sent notice is the next dialog after
        // the redemption confirmation.
        assertEquals("We sent the code to alice@example.com.", message(nextDialog(dialog)));
        // The backend records the emails sent to each address; the first one holds the package
        // name and its code.
        assertTrue(RunningApp.backend().sentEmail("alice@example.com").get(0).startsWith("Your code for $5 credit: RDM"));
    }
}
