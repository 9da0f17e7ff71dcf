/*
 * Signs alice in before each test and drives the top-up screen. A test picks a method from the
 * screen's spinner, fills the voucher or card fields, presses the top-up button and confirms. The
 * result is either a new success dialog on the activity or a dialog on the screen's own child
 * fragment manager. Balances are read from the balances screen in hundredths, so each top-up is
 * checked as an exact difference. Card payments go through in the tests that place a token on the
 * Stripe class, and teardown clears it. One test logs out and back in to top up another user's
 * line.
 */
package com.teldenex.unified.ui.fragments;

import static com.teldenex.unified.RunningApp.open;
import static com.teldenex.unified.RunningApp.texts;
import static com.teldenex.unified.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.dortaro.mylime.android.R;
import com.stripe.android.Stripe;
import com.stripe.android.model.Token;
import com.teldenex.unified.RunningApp;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.global.SuccessAnimationDialog;
import com.teldenex.unified.navigation.events.LinkNavigationEvent;
import com.teldenex.unified.ui.activites.LoginActivity;
import com.teldenex.unified.ui.activites.MainActivity;
import com.teldenex.unified.ui.configuration.topup.TopupItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Top up a prepaid line by voucher, by card and through the web page, and find the
 * top-up in the top-up and recharge histories.
 */
@RunWith(RobolectricTestRunner.class)
public class TopUpFragmentTest {

    private MainActivity main;

    @Before
    public void signIn() {
        main = RunningApp.signIn("alice", "alice123");
    }

    @After
    public void unpaid() {
        // Clearing the static token after every test keeps a paid test from making the next card
        // payment go through.
        ReflectionHelpers.setStaticField(Stripe.class, "tokenForTests", null);
    }

    /** The main balance the balances screen shows, in hundredths. */
    private long balance() {
        BalancesFragment balances = open(main, 15, BalancesFragment.class);
        waitFor(() -> texts(balances.getView()).contains("Main balance"));
        // The digits before and after the point are captured separately: "Main balance | $12.50"
        // gives 12 * 100 + 50 = 1250, so sums stay exact without floating point.
        Matcher m = Pattern.compile("Main balance \\| \\$(\\d+)\\.(\\d\\d)").matcher(texts(balances.getView()));
        // Fails the test when the balance row is not in the expected form, instead of returning a
        // wrong value.
        assertTrue(m.find());
        return Long.parseLong(m.group(1)) * 100 + Long.parseLong(m.group(2));
    }

    /** Logs out through the side menu and signs in as this user. */
    private void signInAgain(String user, String password) {
        // Each call removes one queued intent, so the loop leaves only what the logout itself
        // starts.
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) {
            // what the screens opened before is not what logging out opens
        }
        LinkNavigationEvent logout = new LinkNavigationEvent();
        logout.setLinkText("logout");
        ((UnifiedApp) main.getApplication()).getBus().post(logout);
        LoginActivity login = RunningApp.next(main, LoginActivity.class);
        // The old MainActivity is left before signing in again, and main is replaced by the
        // activity the sign-in returns.
        RunningApp.leave(main);
        main = RunningApp.signIn(login, user, password);
    }

    /** Opens top-up from the side menu and picks the method with this key. */
    private TopUpFragment method(String key) {
        TopUpFragment topUp = open(main, 103, TopUpFragment.class);
        Spinner methods = topUp.getView().findViewById(R.id.s_topup_spinner);
        // Waits until the spinner's adapter lists more than one method before searching it.
        waitFor(() -> methods.getAdapter() != null && methods.getAdapter().getCount() > 1);
        // Every row is checked. If two rows share the key the last one wins, and if none matches
        // the selection stays as it was.
        for (int i = 0; i < methods.getAdapter().getCount(); i++) {
            if (key.equals(((TopupItem) methods.getAdapter().getItem(i)).getKey())) {
                methods.setSelection(i);
            }
        }
        // Running the main looper delivers the spinner's selection callback, so the fragment has
        // switched its fields before the caller touches them.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return topUp;
    }

    private DialogFragment success() {
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(SuccessAnimationDialog.class.getSimpleName());
    }

    /** The dialog the screen showed last. */
    private static DialogFragment dialog(Fragment screen) {
        // Child fragments are walked in manager order and the last DialogFragment wins; the result
        // is null when the screen has shown none.
        DialogFragment last = null;
        for (Fragment f : screen.getChildFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                last = (DialogFragment) f;
            }
        }
        return last;
    }

    private static void confirm(Fragment screen) {
        // getDialog() is null until the DialogFragment has created its dialog, so both must be
        // non-null before there is a button to click.
        waitFor(() -> dialog(screen) != null && dialog(screen).getDialog() != null);
        ((AlertDialog) dialog(screen).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Types the voucher code and sends it; returns "success" or the refusal shown. */
    private String submitVoucher(String code) {
        // The success dialog present before sending is kept, so a later success is recognised as a
        // new instance; on the first call it is null.
        DialogFragment before = success();
        TopUpFragment topUp = method("voucher");
        ((EditText) topUp.getView().findViewById(R.id.voucherEditText)).setText(code);
        topUp.getView().findViewById(R.id.topup_button).performClick();
        waitFor(() -> success() != before || dialog(topUp) != null);
        // A refusal is read from the argument the screen's dialog was given, not from its views.
        return success() != before ? "success" : dialog(topUp).getArguments().getString("messageText");
    }

    /** Pays 10.00 onto the line typed (null: the one shown) with the card typed into the card field, once confirmed. */
    private TopUpFragment payByCard(String line) {
        TopUpFragment topUp = method("stripe");
        if (line != null) {
            ((EditText) topUp.getView().findViewById(R.id.lineEditText)).setText(line);
        }
        // The card widget's first three children take the number, the expiry and the security
        // code, in that order.
        ViewGroup card = topUp.getView().findViewById(R.id.card_input_widget);
        ((EditText) card.getChildAt(0)).setText("4242424242424242");
        ((EditText) card.getChildAt(1)).setText("12/30");
        ((EditText) card.getChildAt(2)).setText("123");
        ((EditText) topUp.getView().findViewById(R.id.creditAmount)).setText("10");
        topUp.getView().findViewById(R.id.topup_button).performClick();
        // The card top-up asks for confirmation before it pays.
        confirm(topUp);
        return topUp;
    }

    @Test
    public void aVoucherRaisesTheBalanceOnce() {
        long before = balance();
        assertEquals("success", submitVoucher("4444555566667777"));
        // A successful voucher adds 1500 hundredths, which is $15.00; the reused and invalid codes
        // below must leave that total unchanged.
        assertEquals(before + 1500, balance());
        assertEquals("This voucher has already been used.", submitVoucher("4444555566667777"));
        assertEquals("This voucher code is not valid.", submitVoucher("1234123412341234"));
        assertEquals(before + 1500, balance());
    }

    /**
     * The success dialog closed as soon as it has played, before the top-up survey it then
     * schedules for a second later, leads home; twice, the survey's occurrence.
     */
    @Test
    public void theSuccessDialogClosedAtOnceLeadsHome() {
        for (String voucher : new String[] {"1111222233334444", "5555666677778888"}) {
            assertEquals("success", submitVoucher(voucher));
            // The dialog has played once its animation is loaded and no longer running.
            waitFor(() -> success().getView() != null && ((LottieAnimationView) success().getView().findViewById(R.id.lottieAnimationView)).getComposition() != null
                    && !((LottieAnimationView) success().getView().findViewById(R.id.lottieAnimationView)).isAnimating());
            success().getView().findViewById(R.id.close_dialog).performClick();
            waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.page_container) instanceof HomeFragment);
            // Advances the looper two seconds, so the survey scheduled after the dialog has run
            // before the next pass.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    @Test
    public void anEmptyVoucherIsNotSent() {
        // An empty code produces the required-fields message instead of a request.
        assertEquals(main.getString(R.string.key_required_all_fields_text), submitVoucher(""));
    }

    @Test
    public void aCardPaymentThePaymentServiceRefusesShowsTheFailure() {
        long before = balance();
        TopUpFragment topUp = payByCard(null);
        // The refusal shows as a dialog tagged "force update" on the screen.
        waitFor(() -> dialog(topUp) != null && "force update".equals(dialog(topUp).getTag()));
        assertEquals(main.getString(R.string.error_dialog_text), dialog(topUp).getArguments().getString("messageText"));
        // A refused payment leaves the balance exactly as it was.
        assertEquals(before, balance());
    }

    @Test
    public void anAmountIsNeededForACardPayment() {
        TopUpFragment topUp = method("stripe");
        topUp.getView().findViewById(R.id.topup_button).performClick();
        waitFor(() -> dialog(topUp) != null);
        assertEquals(main.getString(R.string.key_required_all_fields_text), dialog(topUp).getArguments().getString("messageText"));
    }

    @Test
    public void aPaidCardTopUpRaisesTheBalanceAndShowsInBothHistories() {
        long before = balance();
        ReflectionHelpers.setStaticField(Stripe.class, "tokenForTests", new Token("tok_test_visa"));
        TopUpFragment topUp = payByCard(null);
        // Waits for either outcome, so a refusal fails at once with its message instead of timing
        // out.
        waitFor(() -> success() != null || (dialog(topUp) != null && "force update".equals(dialog(topUp).getTag())));
        // Passes when the success dialog exists, because the compared value is then null;
        // otherwise the assertion fails and shows the refusal text.
        assertEquals(null, success() == null ? dialog(topUp).getArguments().getString("messageText") : null);
        // The card payment of 10 adds 1000 hundredths.
        assertEquals(before + 1000, balance());

        // The balances screen has loaded the top-ups; the history lists the latest first.
        String balances = texts(main.findViewById(R.id.page_container));
        // The row must carry today's date and $10.00, and no raw "OK" status may appear on the
        // balances screen.
        assertTrue(balances, balances.contains("Top-up history | " + LocalDate.now() + " | $10.00 | ") && !balances.contains("OK | "));
        TopupHistoryFragment topUps = open(main, 90, TopupHistoryFragment.class);
        // startsWith checks that the new top-up is the first row.
        waitFor(() -> texts(topUps.getView()).startsWith(LocalDate.now() + " | $10.00"));

        // The recharge history asks the server for the line's top-ups.
        RechargeHistoryFragment recharges = open(main, 89, RechargeHistoryFragment.class);
        waitFor(() -> texts(recharges.getView()).contains("$10.00 | " + LocalDate.now() + " | Method | card"));
        // Its list of details (from the same answer) names the method and the reference.
        RechargeHistoryListFragment details = open(main, 121, RechargeHistoryListFragment.class);
        // The details list opens with its title, followed by the method row.
        waitFor(() -> texts(details.getView()).startsWith(main.getString(R.string.recharge_history_list_screen_title) + " | card | Method"));
        assertFalse(texts(details.getView()), texts(details.getView()).contains("OK | "));
    }

    /** A card top-up of another user's line raises that line's balance, not the signed-in one's. */
    @Test
    public void aPaidCardTopUpOfAnotherUsersLineRaisesThatLinesBalance() {
        long alice = balance();
        signInAgain("frank", "frank123");
        long frank = balance();
        ReflectionHelpers.setStaticField(Stripe.class, "tokenForTests", new Token("tok_test_visa"));
        // The typed line is charged instead of frank's own, so frank's balance must stay put,
        // while alice's rises by 1000 hundredths once she signs back in.
        payByCard("5550001001");
        waitFor(() -> success() != null);
        assertEquals(frank, balance());
        signInAgain("alice", "alice123");
        assertEquals(alice + 1000, balance());
    }

    @Test
    public void theTopUpHistoryOpenedRightAfterSignInListsTheLinesTopUps() {
        TopupHistoryFragment topUps = open(main, 90, TopupHistoryFragment.class);
        // All its rows, those below the screen's end too (the other tests top the line up).
        waitFor(() -> BillScreens.texts(topUps.getView()).contains("2026-11-14\n$20.00\n") && BillScreens.texts(topUps.getView()).contains("2026-10-15\n$10.00\n"));
        // No row may show a raw "OK" status.
        assertFalse(BillScreens.texts(topUps.getView()), BillScreens.texts(topUps.getView()).contains("\nOK\n"));
    }

    @Test
    public void theWebPageOpensOnTheOperatorsServer() {
        TopUpFragment topUp = method("webview");
        Spinner payment = topUp.getView().findViewById(R.id.payment_method_spinner);
        // The payment spinner may have no adapter; in that case the screen's default is kept.
        if (payment.getAdapter() != null) {
            payment.setSelection(payment.getAdapter().getCount() - 1);
        }
        topUp.getView().findViewById(R.id.topup_button).performClick();
        confirm(topUp);
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.page_container) instanceof TopUpWebViewFragment);
        Fragment page = main.getSupportFragmentManager().findFragmentById(R.id.page_container);
        WebView web = page.getView().findViewById(R.id.wv_content);
        // The server's page for the line and the amount chosen (the last of the amounts).
        waitFor(() -> Shadows.shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Line number 5550001001") && html.contains("5.00"));
    }
}
