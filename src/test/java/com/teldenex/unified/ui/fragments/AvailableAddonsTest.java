/*
 * Drives the add-on screens of the main activity against the fake backend, which is reset before
 * and after each test so balances and add-ons start alike. The helpers chain: openGroup signs in
 * once and opens a group from the side menu, subscribe taps an add-on and presses the subscribe
 * button on its details, and buy goes on to the payment screen and confirms it. The confirmation
 * dialog is kept in a field so that a later call can pass it to nextDialog as the dialog already
 * seen. myAddons opens the current add-ons screen and joins the text of every child row.
 */
package com.teldenex.unified.ui.fragments;

import static com.teldenex.unified.RunningApp.message;
import static com.teldenex.unified.RunningApp.nextDialog;
import static com.teldenex.unified.RunningApp.open;
import static com.teldenex.unified.RunningApp.tap;
import static com.teldenex.unified.RunningApp.texts;
import static com.teldenex.unified.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.RunningApp;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.NavigationConstants;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.activites.MainActivity;
import com.teldenex.unified.ui.configuration.addons.AvailableAddonsConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** Credit extension, browsing and buying add-ons, the travel pass, my current add-ons and cancelling one. */
@RunWith(RobolectricTestRunner.class)
public class AvailableAddonsTest {

    private MainActivity main;
    /**
     * The last confirmation dialog that was pressed, handed to nextDialog as the dialog already
     * seen.
     */
    private AlertDialog confirmed;

    /**
     * Runs both before and after each test, so no test starts from, or leaves behind, an account
     * another test changed.
     */
    @Before
    @After
    public void freshAccounts() throws IOException {
        RunningApp.backend().reset();
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.page_container);
    }

    /** The row of the screen's list that shows the text (also one the screen has no room for), or null. */
    private View row(String text) {
        // Builds each row through the adapter with a null convert view, index by index up to the
        // adapter's count; a list with no adapter yet gives null.
        ListView list = shown().getView().findViewById(R.id.list);
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                return row;
            }
        }
        return null;
    }

    /** Waits until the list of the screen of the type has a row that shows the text, and taps it. */
    private void tapOn(Class<? extends Fragment> type, String text) {
        // All three must hold: the right screen, its view created, and the row present, since the
        // list's data can arrive after the screen.
        waitFor(() -> type.isInstance(shown()) && shown().getView() != null && row(text) != null);
        // row is called again because the row built during the wait is not kept, and tap is given
        // the text to find within it.
        tap(row(text), text);
    }

    /** Signs alice in and goes from the side menu's "buy add-ons" to the add-ons of the group. */
    private void openGroup(String group) {
        // Signs in only once per test, so a test that already signed in, such as the card payment
        // test, keeps its activity.
        if (main == null) {
            main = RunningApp.signIn("alice", "alice123");
        }
        open(main, NavigationConstants.AVAILABLE_ADDONS_MAIN_GROUP_SCREEN_TOP_LEVEL, AvailableAddonsMainGroupFragment.class);
        tapOn(AvailableAddonsMainGroupFragment.class, group);
    }

    /** From the list of add-ons to the add-on's details, where its "subscribe" button is pressed. */
    private void subscribe(String addon) {
        // A group may open either a flat list or sub-groups, and tapOn then waits on whichever
        // type is shown.
        waitFor(() -> shown() instanceof AvailableAddonsListFragment || shown() instanceof AvailableAddonsSubGroupFragment);
        tapOn(shown().getClass(), addon);
        // isShown also checks the parents, so the button must really be on screen before it is
        // clicked.
        waitFor(() -> shown() instanceof AddOnDetailsFragment && ((AddOnDetailsFragment) shown()).btnRenew.isShown());
        ((AddOnDetailsFragment) shown()).btnRenew.performClick();
    }

    /** From the list of add-ons through the add-on's details to its payment, confirmed. */
    private AddonPaymentFragment buy(String addon) {
        subscribe(addon);
        // A non-empty cost marks the payment screen as filled in.
        waitFor(() -> shown() instanceof AddonPaymentFragment && ((AddonPaymentFragment) shown()).mAddonCost.length() > 0);
        AddonPaymentFragment payment = (AddonPaymentFragment) shown();
        // The payment screen must name the same add-on that was tapped in the list.
        assertEquals(addon, payment.mAddonName.getText().toString());
        payment.getView().findViewById(R.id.btn_submit).performClick();
        confirmed = nextDialog(null);
        confirmed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return payment;
    }

    /** The rows of the "my add-ons" screen, opened from the side menu. */
    private String myAddons() {
        MyAddonsFragment mine = open(main, NavigationConstants.MY_CURRENT_ADDONS_SCREEN, MyAddonsFragment.class);
        waitFor(() -> mine.adapter != null || texts(mine.getView()).contains("no active add-ons"));
        StringBuilder rows = new StringBuilder();
        for (int g = 0; mine.adapter != null && g < mine.adapter.getGroupCount(); g++) {
            for (int c = 0; c < mine.adapter.getChildrenCount(g); c++) {
                // Each child row is built fresh through the adapter, and its texts are appended
                // with no separator between rows.
                rows.append(texts(mine.adapter.getChildView(g, c, false, null, mine.mList)));
            }
        }
        return rows.toString();
    }

    @Test
    public void aBoughtAddOnIsPaidFromTheBalanceAndShowsAmongMine() {
        openGroup("Data");
        buy("Data 1 GB");
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("SuccessAnimationDialog") != null);
        String success = texts(main.getSupportFragmentManager().findFragmentByTag("SuccessAnimationDialog").getView());
        // The " | " on both sides makes the name match as a whole text and not as part of a longer
        // one.
        assertTrue(success, success.contains(" | Data 1 GB | "));
        // The refusal test shows a starting balance of $12.50, so this purchase took $5.00,
        // leaving $7.50.
        assertEquals("$7.50", Session.getInstance().getCurrentAccount().balances.get(0).amount.text);

        assertTrue(myAddons().contains("Data 1 GB"));
    }

    @Test
    public void tooLittleBalanceIsRefused() {
        openGroup("Data");
        AddonPaymentFragment payment = buy("Data 5 GB");
        // The dialog after the confirmation carries the refusal, and the payment screen must still
        // be shown.
        assertTrue(message(nextDialog(confirmed)).startsWith("Your balance of $12.50 is too low for Data 5 GB"));
        assertTrue(payment.isVisible());
    }

    /** dave has no add-on yet: the travel passes are the third group of what he may buy. */
    @Test
    public void theTravelPassIsBoughtFromItsOwnEntry() {
        // Signs in on its own and posts the travel pass entry directly, without openGroup.
        main = RunningApp.signIn("dave", "dave1234");
        ((UnifiedApp) main.getApplication()).getBus().post(new NavigationEvent(NavigationConstants.TRAVEL_PASS));
        buy("Travel pass Europe");
        waitFor(() -> shown() instanceof SuccessAddonsSubscriptionFragment);
        // The pass takes the whole balance, leaving $0.00.
        assertEquals("$0.00", Session.getInstance().getCurrentAccount().balances.get(0).amount.text);
    }

    /** The credit extension's entry lists the extensions the line may take. */
    @Test
    public void theCreditExtensionsAreListed() {
        main = RunningApp.signIn("alice", "alice123");
        ((UnifiedApp) main.getApplication()).getBus().post(new NavigationEvent(NavigationConstants.CUSTOM_CREDIT_EXTENSION_SCREEN));
        // The screen opens on the first one's details; back on the list, each shows.
        waitFor(() -> shown() instanceof AddOnDetailsFragment && texts(shown().getView()).contains("Credit extension $5 | "));
        // Pops the details at once, back to the list underneath.
        main.getSupportFragmentManager().popBackStackImmediate();
        waitFor(() -> shown() instanceof AvailableAddonsListFragment && row("Credit extension $10") != null);
        // The $0.90 may appear anywhere in the $10 extension's row.
        assertTrue(texts(row("Credit extension $10")).contains("$0.90"));
    }

    @Test
    public void aCreditExtensionIsTakenAndTheListOpensAgain() {
        // Reuses the listing test to sign in and end on the extension list.
        theCreditExtensionsAreListed();
        buy("Credit extension $5");
        waitFor(() -> shown() instanceof SuccessAddonsSubscriptionFragment);
        assertEquals("$12.00", Session.getInstance().getCurrentAccount().balances.get(0).amount.text);

        ((UnifiedApp) main.getApplication()).getBus().post(new NavigationEvent(NavigationConstants.CUSTOM_CREDIT_EXTENSION_SCREEN));
        // After the $5 extension is taken, the entry opens on the $10 extension's details instead.
        waitFor(() -> shown() instanceof AddOnDetailsFragment && texts(shown().getView()).contains("Credit extension $10 | "));
    }

    /** Cancel in the dialog keeps the add-on; Confirm ends it. */
    @Test
    public void aCurrentAddOnIsCancelled() {
        main = RunningApp.signIn("alice", "alice123");
        MyAddonsFragment mine = open(main, NavigationConstants.MY_CURRENT_ADDONS_SCREEN, MyAddonsFragment.class);
        waitFor(() -> mine.adapter != null);
        // The first group's first child is built through the adapter, and its delete icon is
        // clicked directly.
        mine.adapter.getChildView(0, 0, false, null, mine.mList).findViewById(R.id.delete_icon).performClick();
        // The neutral button keeps the add-on, as the check after settling shows.
        nextDialog(null).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        RunningApp.settle();
        assertTrue(myAddons().contains("100 SMS"));

        // myAddons opened the screen anew, so the fragment now shown is used and not the earlier
        // one.
        MyAddonsFragment again = (MyAddonsFragment) shown();
        again.adapter.getChildView(0, 0, false, null, again.mList).findViewById(R.id.delete_icon).performClick();
        confirmed = nextDialog(null);
        // The message joins the add-on's name and its description with a newline.
        assertEquals("Do you want to cancel 100 SMS\n100 extra SMS for 30 days?", message(confirmed));
        confirmed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the dialog that follows the confirmation before the list is read again.
        nextDialog(confirmed);

        assertFalse(myAddons().contains("100 SMS"));
    }

    @Test
    public void aCardPaymentGoesToStripeWhichAnswersUnpaid() {
        main = RunningApp.signIn("alice", "alice123");
        // The card-payment switch is on only while subscribe runs, and the finally block turns it
        // off even when a step fails.
        AvailableAddonsConfiguration.getInstance(main).setPaymentViaCard(true);
        try {
            openGroup("Data");
            subscribe("Data 1 GB");
        } finally {
            AvailableAddonsConfiguration.getInstance(main).setPaymentViaCard(false);
        }
        // Waits for the app to fill in the amount to pay before the card is typed.
        waitFor(() -> shown() instanceof CardPaymentFragmentForAddons && ((CardPaymentFragmentForAddons) shown()).mAmountToPaySetByApp.length() > 0);
        CardPaymentFragmentForAddons card = (CardPaymentFragmentForAddons) shown();
        ((EditText) card.mCardDetails.getChildAt(0)).setText("4242424242424242");
        ((EditText) card.mCardDetails.getChildAt(1)).setText("08/29");
        ((EditText) card.mCardDetails.getChildAt(2)).setText("123");
        card.mPayWithCard.performClick();
        confirmed = nextDialog(null);
        confirmed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        nextDialog(confirmed);

        // The payment comes back unpaid, so the add-on must not be among the current ones.
        assertFalse(myAddons().contains("Data 1 GB"));
    }
}
