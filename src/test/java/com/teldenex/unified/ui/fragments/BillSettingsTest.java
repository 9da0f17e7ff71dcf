/*
 * Each test signs in as bob, opens a bill settings screen through BillScreens.open and drives it
 * with clicks, typed text and spinner choices, then checks the dialogs, toasts, enabled states or
 * screen contents that follow. The shared helpers build the starting states: informPayment fills
 * the payment form, paperless and eBillsTo prepare the paperless screen, and accept confirms a
 * tagged dialog. After each confirm, accept idles the main looper so the confirmation's work has
 * run before the test looks for its result. reportAndMeanwhile does the confirm press and a second
 * action together inside RunningApp.whileTheServerWaits, so the tests can then check which screen
 * holds the page container.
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

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.RunningApp;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.navigation.NavigationConstants;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.activites.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Bob's bill settings: reporting a payment made elsewhere, paperless billing, stored cards. */
@RunWith(RobolectricTestRunner.class)
public class BillSettingsTest {

    private MainActivity main;

    @Before
    public void signIn() {
        main = RunningApp.signIn("bob", "bob12345");
    }

    /** Presses the positive button of the dialog shown with this tag. */
    private static void accept(FragmentManager manager, String tag) {
        // A one-element array lets the waiting lambda hand the found fragment out, since a lambda
        // can only capture effectively final locals.
        DialogFragment[] dialog = new DialogFragment[1];
        // The dialog fragment exists before it has built its dialog, so both must be non-null
        // before the next line casts and dereferences getDialog().
        waitFor(() -> (dialog[0] = (DialogFragment) manager.findFragmentByTag(tag)) != null && dialog[0].getDialog() != null);
        ((AlertDialog) dialog[0].getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted to the main thread before the caller looks for its result.
        shadowOf(Looper.getMainLooper()).idle();
    }


    /**
     * Picks position 1 of both spinners, re-selecting while the screen refills them, then types
     * the amount.
     */
    private Fragment informPayment(String amount) {
        Fragment screen = open(main, NavigationConstants.INFORM_PAYMENT_SCREEN, null);
        BillScreens.select(screen, R.id.payment_method_spinner, 1);
        BillScreens.select(screen, R.id.date_spinner, 1);
        ((EditText) screen.getView().findViewById(R.id.amount_edittext)).setText(amount);
        // Lets the screen react to the typed amount on the main thread, which the enabled-state
        // check in aPaymentWithoutAnAmountCannotBeReported depends on.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void aPaymentMadeAtTheBankIsReported() {
        Fragment screen = informPayment("12.00");
        screen.getView().findViewById(R.id.inform_payment).performClick();
        // The tag, trailing space included, must match exactly or the wait never ends.
        accept(screen.getChildFragmentManager(), "Confirm Payment ");
        DialogFragment[] done = new DialogFragment[1];
        // The success dialog is looked up in the parent fragment manager, not the child manager
        // that held the confirm dialog.
        waitFor(() -> (done[0] = (DialogFragment) screen.getParentFragmentManager().findFragmentByTag("Success Payment ")) != null);
        assertTrue(done[0].getArguments().getString("messageText").contains("We will check your payment of $12.00"));
    }

    @Test
    public void anAmountThatCannotBeReadIsNotReportedAndSaysSo() {
        // The helper's amount is replaced before the click, so the report carries the text twelve.
        Fragment screen = informPayment("12");
        ((EditText) screen.getView().findViewById(R.id.amount_edittext)).setText("twelve");
        screen.getView().findViewById(R.id.inform_payment).performClick();
        accept(screen.getChildFragmentManager(), "Confirm Payment ");
        waitFor(() -> RunningApp.texts(screen.getView()).contains("Something went wrong. Please try again."));
    }

    /** Reports 12.00, and does the other thing while the server is still answering. */
    private void reportAndMeanwhile(Runnable meanwhile) {
        // The confirm press and the other action both run inside the block passed to
        // whileTheServerWaits, in that order.
        Fragment screen = informPayment("12.00");
        screen.getView().findViewById(R.id.inform_payment).performClick();
        RunningApp.whileTheServerWaits(() -> {
            accept(screen.getChildFragmentManager(), "Confirm Payment ");
            meanwhile.run();
        });
    }

    @Test
    public void leavingBeforeTheReportIsAnsweredKeepsTheAppRunning() {
        reportAndMeanwhile(() -> {
            ((UnifiedApp) main.getApplication()).getBus().post(new NavigationEvent(NavigationConstants.HOME_SCREEN));
            // Carries out the screen change at once, inside the block, instead of after it
            // returns.
            main.getSupportFragmentManager().executePendingTransactions();
        });
        // The home screen must still hold the container after the block, so the late answer has
        // not replaced it.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.page_container) instanceof HomeFragment);
    }

    @Test
    public void aReportAnsweredWhileTheAppIsAwayKeepsItRunning() {
        // Reads Robolectric's controller for this same activity instance from the shadow's private
        // field, so its lifecycle can be driven.
        ActivityController<MainActivity> app = ReflectionHelpers.getField(shadowOf(main), "controller");
        reportAndMeanwhile(() -> app.pause().stop());
        // After the block the activity comes back; the payment screen must still be the one shown.
        app.restart().resume();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.page_container) instanceof InformPaymentFragment);
    }

    @Test
    public void aPaymentWithoutAnAmountCannotBeReported() {
        Fragment screen = informPayment("");
        // An empty amount leaves the report button disabled.
        assertFalse(screen.getView().findViewById(R.id.inform_payment).isEnabled());
    }

    private Fragment paperless() {
        Fragment screen = open(main, NavigationConstants.PAPERLESS_BILLING, null);
        // The loaded content lives in layout_container, so the helper waits for it to become
        // visible before handing the screen back.
        waitFor(() -> screen.getView().findViewById(R.id.layout_container).getVisibility() == View.VISIBLE);
        return screen;
    }

    private static boolean ticked(Fragment screen, int box) {
        ImageView image = screen.getView().findViewById(box);
        // The shadow records which resource the drawable was made from; the box counts as ticked
        // only when that is the active checkbox drawable.
        return shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.checkbox_option_active;
    }

    /** Types the address, then ticks e-bills (clearing the tick first if it is on). */
    private Fragment eBillsTo(String email) {
        Fragment screen = paperless();
        // A click on a ticked box clears it, so the click below always leaves e-bills ticked with
        // the new address.
        if (ticked(screen, R.id.email_id_checkbox)) {
            screen.getView().findViewById(R.id.email_id_checkbox).performClick();
        }
        ((EditText) screen.getView().findViewById(R.id.et_email)).setText(email);
        screen.getView().findViewById(R.id.email_id_checkbox).performClick();
        return screen;
    }

    @Test
    public void eBillsStayOnOnTheNextVisit() {
        Fragment screen = eBillsTo("bob.bills@example.com");
        assertTrue(screen.getView().findViewById(R.id.btn_submit).isEnabled());
        screen.getView().findViewById(R.id.btn_submit).performClick();
        // Waits for any toast, then the next line checks its wording.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Your bills will be sent to bob.bills@example.com.", ShadowToast.getTextOfLatestToast());

        // A fresh visit must show both the tick and the address saved by the submit.
        Fragment again = paperless();
        assertTrue(ticked(again, R.id.email_id_checkbox));
        assertEquals("bob.bills@example.com", ((EditText) again.getView().findViewById(R.id.et_email)).getText().toString());
    }

    @Test
    public void anInvalidEmailCannotBeSubmitted() {
        Fragment screen = eBillsTo("bob@");
        // Even with the tick on, the address bob@ keeps submit disabled.
        assertFalse(screen.getView().findViewById(R.id.btn_submit).isEnabled());
    }

    @Test
    public void storedCardsAreListedAddedAndDeleted() {
        Fragment screen = open(main, NavigationConstants.CREDIT_CARDS_LIST_SCREEN, null);
        // The assertion message is the whole collected text, so a failure shows what the screen
        // listed.
        String shown = waitForText(screen, "5454");
        assertTrue(shown, shown.contains("4242"));
        ListView list = screen.getView().findViewById(R.id.credit_cards_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built from the adapter with no convert view, and the delete image on the
            // row with 5454 receives the click.
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains("5454")) {
                row.findViewById(R.id.card_delete_image).performClick();
            }
        }
        accept(screen.getChildFragmentManager(), "Delete Credit Card");
        // The toast names the removed card; after it appears, the list must no longer show 5454.
        waitFor(() -> "The card ending 5454 has been removed.".equals(ShadowToast.getTextOfLatestToast()));
        String left = texts(screen.getView());
        assertFalse(left, left.contains("5454"));

        // Reopening asks again, so 5454 must stay gone while 4242 remains.
        screen = open(main, NavigationConstants.CREDIT_CARDS_LIST_SCREEN, null);
        shown = waitForText(screen, "4242");
        assertFalse(shown, shown.contains("5454"));
        list = screen.getView().findViewById(R.id.credit_cards_list);
        // The last adapter position is taken as the add-card row.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
                .findViewById(R.id.add_payment_method_layout).performClick();
        Fragment[] add = new Fragment[1];
        // The click replaces the page with AddCreditCardFragment; its view must exist before its
        // web view can be read.
        waitFor(() -> (add[0] = main.getSupportFragmentManager().findFragmentById(R.id.page_container)) instanceof AddCreditCardFragment
                && add[0].getView() != null);
        WebView page = add[0].getView().findViewById(R.id.wv_content);
        waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        // The web view is loaded with HTML data, and that page must contain Add a card.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Add a card"));
    }
}
