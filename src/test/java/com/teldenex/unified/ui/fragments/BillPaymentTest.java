package com.teldenex.unified.ui.fragments;

import static com.teldenex.unified.RunningApp.waitFor;
import static com.teldenex.unified.ui.fragments.BillScreens.open;
import static com.teldenex.unified.ui.fragments.BillScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dortaro.mylime.android.R;
import com.stripe.android.model.Token;
import com.teldenex.unified.RunningApp;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.navigation.NavigationConstants;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.activites.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Paying bills of bob's postpaid line ACC-2001: web page, saved card, new card, customer care, third party. */
@RunWith(RobolectricTestRunner.class)
public class BillPaymentTest {

    private MainActivity main;

    @Before
    public void signIn() throws Exception {
        // Bob's bills as the data file has them, whatever an earlier test paid.
        RunningApp.backend().reset();
        // On a phone that lets the app know its location, home shows its cards at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        main = RunningApp.signIn("bob", "bob12345");
    }

    /**
     * The payments the payment history screen lists (the bill screen loads them). The session
     * keeps a bill's fields from the sign-in (Bill.merge), so the lower amount still to pay shows
     * at the next sign-in.
     */
    private String paymentsShown(String amount) {
        Fragment bill = open(main, NavigationConstants.BILL_SCREEN, null);
        waitFor(() -> (bill == main.getSupportFragmentManager().findFragmentById(R.id.page_container)));
        waitForText(bill, "Payment history");
        return waitForText(open(main, NavigationConstants.BILL_PAYMENT_HISTORY_SCREEN, null), amount);
    }

    @After
    public void cardsUnpaidAgain() throws Exception {
        stripeToken(null);
    }

    private static void stripeToken(Token token) throws Exception {
        Field field = com.stripe.android.Stripe.class.getDeclaredField("tokenForTests");
        field.setAccessible(true);
        field.set(null, token);
    }

    /** The message of the error dialog the screen shows. */
    private static String errorShown(Fragment screen) {
        DialogFragment[] dialog = new DialogFragment[1];
        waitFor(() -> (dialog[0] = (DialogFragment) screen.getChildFragmentManager().findFragmentByTag("force update")) != null);
        return dialog[0].getArguments().getString("messageText");
    }

    /** Waits for the success dialog; returns what it shows. */
    private String successShown() {
        DialogFragment[] dialog = new DialogFragment[1];
        waitFor(() -> (dialog[0] = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("SuccessAnimationDialog")) != null
                && dialog[0].getView() != null);
        return BillScreens.texts(dialog[0].getView());
    }

    @Test
    public void payBillOpensTheOperatorsPaymentPage() {
        Fragment screen = open(main, NavigationConstants.BILL_PAYMENT_SCREEN, null);
        assertTrue(screen instanceof BillPaymentFragment);
        WebView page = screen.getView().findViewById(R.id.wv_content);
        waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Pay bill BILL-2001-2026-11"));

        // The menu's Partial payment stays once the answers of the home it passes have come.
        Fragment partial = RunningApp.open(main, NavigationConstants.PARTIAL_PAYMENT_SCREEN, PartialPaymentFragment.class);
        RunningApp.settle();
        assertSame(partial, main.getSupportFragmentManager().findFragmentById(R.id.page_container));
    }

    @Test
    public void leavingPartialPaymentBeforeItsCardsArriveGoesOn() {
        // The bill screen is asked for as soon as Partial payment shows, before its card list comes.
        main.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentResumed(FragmentManager manager, Fragment screen) {
                if (screen instanceof PartialPaymentFragment) {
                    ((UnifiedApp) main.getApplication()).getBus().post(new NavigationEvent(NavigationConstants.BILL_SCREEN));
                }
            }
        }, false);
        RunningApp.open(main, NavigationConstants.PARTIAL_PAYMENT_SCREEN, BillCurrentBalanceFragment.class);
        RunningApp.settle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void partOfTheBillPaidWithANewCardGoesToThePaymentPageWithItsAmount() {
        Bundle data = new Bundle();
        data.putString("partialPaymentBillKey", "BILL-2001-2026-11");
        Fragment screen = open(main, NavigationConstants.PARTIAL_PAYMENT_SCREEN, data);
        // The screen asks for the cards more than once; each answer fills the list anew.
        RunningApp.settle();
        Spinner cards = screen.getView().findViewById(R.id.payment_method_spinner);
        BillScreens.select(screen, R.id.payment_method_spinner, cards.getAdapter().getCount() - 1);
        ((EditText) screen.getView().findViewById(R.id.partial_bill_amount)).setText("5.55");
        screen.getView().findViewById(R.id.pay_bill_button).performClick();
        Fragment[] shown = new Fragment[1];
        waitFor(() -> (shown[0] = main.getSupportFragmentManager().findFragmentById(R.id.page_container)) instanceof BillPaymentFragment);
        WebView page = shown[0].getView().findViewById(R.id.wv_content);
        waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Pay bill BILL-2001-2026-11"));
        assertTrue(html, html.contains("$5.55"));
    }

    @Test
    public void partOfTheBillPaidWithTheSavedCardLowersTheAmountDue() {
        fromTheBillScreen();
        Bundle data = new Bundle();
        data.putString("partialPaymentBillKey", "BILL-2001-2026-11");
        Fragment screen = open(main, NavigationConstants.PARTIAL_PAYMENT_SCREEN, data);
        BillScreens.select(screen, R.id.payment_method_spinner, 1);
        ((EditText) screen.getView().findViewById(R.id.partial_bill_amount)).setText("10.00");
        screen.getView().findViewById(R.id.pay_bill_button).performClick();
        String success = successShown();
        assertTrue(success, success.contains("You paid $10.00."));
        String bill = waitForText(open(main, NavigationConstants.BILL_SCREEN, null), "Payment history");
        assertTrue(bill, bill.contains("Balance due: $31.60"));
        assertTrue(paymentsShown("$10.00").contains(java.time.LocalDate.now().toString()));
    }

    @Test
    public void partialPaymentWithoutAnAmountIsRefused() {
        Fragment screen = open(main, NavigationConstants.PARTIAL_PAYMENT_SCREEN, new Bundle());
        RunningApp.settle();
        Spinner cards = screen.getView().findViewById(R.id.payment_method_spinner);
        BillScreens.select(screen, R.id.payment_method_spinner, cards.getAdapter().getCount() - 1);
        // "1.2.3" has digits, so only the presenter finds that it is no amount, before the new
        // card's payment page would have to read it.
        for (String amount : new String[] {"", "1.2.3"}) {
            ((EditText) screen.getView().findViewById(R.id.partial_bill_amount)).setText(amount);
            screen.getView().findViewById(R.id.pay_bill_button).performClick();
            assertEquals(main.getString(R.string.key_required_all_fields_text), errorShown(screen));
            ((DialogFragment) screen.getChildFragmentManager().findFragmentByTag("force update")).dismiss();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Fragment cardForm(String amount, String number) {
        Bundle data = new Bundle();
        data.putString("navigationID", "key_sidebar_bill");
        data.putString("partial_amount", amount);
        Fragment screen = open(main, NavigationConstants.CARD_PAYMENT_PARTIAL_BILLS, data);
        ViewGroup card = screen.getView().findViewById(R.id.card_input_widget);
        ((EditText) card.getChildAt(0)).setText(number);
        ((EditText) card.getChildAt(1)).setText("12/30");
        ((EditText) card.getChildAt(2)).setText("123");
        screen.getView().findViewById(R.id.button_1).performClick();
        return screen;
    }

    /**
     * The payment starts from the bill screen, so the next top-level screen pops that one and not
     * home: a home that the back stack restores only to be replaced may get its survey answer from
     * the stand-in in between and show the survey on itself (a race of the app's own navigation).
     */
    private void fromTheBillScreen() {
        open(main, NavigationConstants.BILL_SCREEN, null);
    }

    /** Waits until the home screen shows the text; returns all it shows. */
    private String homeShows(String text) {
        String[] shown = new String[1];
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.page_container) instanceof HomeFragment
                && (shown[0] = BillScreens.texts(main.getSupportFragmentManager().findFragmentById(R.id.page_container).getView()))
                        .contains(text));
        return shown[0];
    }

    @Test
    public void aNewCardPaysPartOfTheBill() throws Exception {
        String home = homeShows("Still to pay: $");
        long due = Math.round(Double.parseDouble(home.split("Still to pay: \\$")[1].split("\n")[0]) * 100);
        stripeToken(new Token("tok_test_card"));
        fromTheBillScreen();
        Fragment screen = cardForm("5.00", "4242424242424242");
        DialogFragment[] confirm = new DialogFragment[1];
        waitFor(() -> (confirm[0] = (DialogFragment) screen.getChildFragmentManager()
                .findFragmentByTag("Credit card payment Confirmation")) != null && confirm[0].getDialog() != null);
        ((AlertDialog) confirm[0].getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Fragment[] done = new Fragment[1];
        waitFor(() -> (done[0] = main.getSupportFragmentManager().findFragmentById(R.id.page_container)) instanceof SuccessFragment);
        // Confirm leads to the bill screen; home, loaded again, shows on its last bill card what is
        // still to pay.
        RunningApp.tap(done[0].getView(), "Confirm");
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.page_container) instanceof BillCurrentBalanceFragment);
        open(main, NavigationConstants.REFRESH_HOME_SCREEN, null);
        homeShows(String.format("Still to pay: $%d.%02d", (due - 500) / 100, (due - 500) % 100));
    }

    @Test
    public void anIncompleteCardIsRefused() {
        Fragment screen = cardForm("5.00", "4242");
        assertEquals(main.getString(R.string.key_required_all_fields_text), errorShown(screen));
    }

    @Test
    public void customerCareOpensTheDialerWithItsNumber() {
        open(main, NavigationConstants.BILL_SCREEN, null);
        ((com.teldenex.unified.UnifiedApp) main.getApplication()).getBus()
                .post(new com.teldenex.unified.navigation.events.NavigationEvent(NavigationConstants.PAYMENT_VIA_CUSTOMER_CARE));
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null && Intent.ACTION_DIAL.equals(started[0].getAction()));
        assertEquals("tel:611", started[0].getDataString());
    }

    /** Pays the account's bill with bob's first saved card, or else with "Add a credit card" (the list's last entry). */
    private Fragment thirdParty(String account, boolean savedCard) {
        Fragment screen = open(main, NavigationConstants.THIRD_PARTY_BILL_PAY, null);
        Spinner cards = screen.getView().findViewById(R.id.payment_method_spinner);
        waitFor(() -> cards.getAdapter() != null);
        BillScreens.select(screen, R.id.payment_method_spinner, savedCard ? 1 : cards.getAdapter().getCount() - 1);
        ((EditText) screen.getView().findViewById(R.id.line_to_call)).setText(account);
        screen.getView().findViewById(R.id.submit_button).performClick();
        return screen;
    }

    /** Types the amount on the screen that follows the account's and sends it. */
    private Fragment payAmount(String value) {
        Fragment[] amount = new Fragment[1];
        waitFor(() -> (amount[0] = main.getSupportFragmentManager().findFragmentById(R.id.page_container)) instanceof ThirdPartyPaymentAmountFragment
                && amount[0].getView() != null);
        ((EditText) amount[0].getView().findViewById(R.id.amount)).setText(value);
        amount[0].getView().findViewById(R.id.submit_button).performClick();
        return amount[0];
    }

    @Test
    public void somebodysBillIsPaidWithASavedCard() {
        thirdParty("POST-2001", true);
        payAmount("2.00");
        String success = successShown();
        assertTrue(success, success.contains("You paid $2.00."));
    }

    @Test
    public void somebodysBillGoesToThePaymentPage() {
        thirdParty("POST-2001", false);
        WebView page = payAmount("2.00").getView().findViewById(R.id.wv_content);
        waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Pay account POST-2001"));
        assertTrue(html, html.contains("2.00"));
    }

    @Test
    public void anUnknownAccountIsRefused() {
        Fragment screen = thirdParty("POST-9999", false);
        assertEquals("There is no account with this number.", errorShown(screen));
    }
}
