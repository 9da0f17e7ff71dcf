/*
 * Tests the my plan screen for a prepaid user (alice) and a postpaid user (bob) against a backend
 * reset around each test. Stopping a plan goes through a confirmation dialog and ends either in a
 * renewal message or in a refusal dialog. Changing a plan goes from my plan to the plan list, then
 * the plan details, two dialogs and a success screen, and home then shows the new plan. confirm
 * and nextDialog share the dialog field, so dialogs are handled strictly in the order they appear.
 */
package com.teldenex.unified.ui.fragments;

import static com.teldenex.unified.RunningApp.message;
import static com.teldenex.unified.RunningApp.nextDialog;
import static com.teldenex.unified.RunningApp.open;
import static com.teldenex.unified.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.RunningApp;
import com.teldenex.unified.navigation.NavigationConstants;
import com.teldenex.unified.ui.activites.MainActivity;
import com.teldenex.unified.ui.widgets.Plan.PlanCard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** My plan and stopping it, changing it. */
@RunWith(RobolectricTestRunner.class)
public class MyPlanFragmentTest {

    /**
     * The signed-in activity, set at the start of each test.
     */
    private MainActivity main;
    /**
     * The last dialog handled, so nextDialog waits for a newer one.
     */
    private AlertDialog dialog;

    /**
     * Reset before and after, so a stopped or changed plan never carries over to another test.
     */
    @Before
    @After
    public void freshAccounts() throws IOException {
        RunningApp.backend().reset();
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.page_container);
    }

    /**
     * A non-empty plan name means the plan has loaded.
     */
    private MyPlanFragment openMyPlan() {
        MyPlanFragment plan = open(main, NavigationConstants.PLANS_SCREEN, MyPlanFragment.class);
        waitFor(() -> plan.mPlanName.length() > 0);
        return plan;
    }

    /** Presses the positive button of the next dialog and returns its message. */
    private String confirm() {
        dialog = nextDialog(dialog);
        String text = message(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return text;
    }

    @Test
    public void showsThePrepaidPlanAndStopsIt() {
        main = RunningApp.signIn("alice", "alice123");
        MyPlanFragment plan = openMyPlan();
        assertEquals("Prepaid Smart", plan.mPlanName.getText().toString());
        assertEquals("$10.00", plan.mCostValue.getText().toString());

        plan.mStopButton.performClick();
        // The confirmation names the plan being stopped.
        assertTrue(confirm().contains("Prepaid Smart"));

        waitFor(() -> plan.mActionMessage.length() > 0);
        // A stopped prepaid plan runs until its end date, then does not renew.
        assertEquals("Prepaid Smart will not renew after 2026-12-31.", plan.mActionMessage.getText().toString());
    }

    @Test
    public void aPostpaidPlanCannotBeStoppedInTheApp() {
        main = RunningApp.signIn("bob", "bob12345");
        MyPlanFragment plan = openMyPlan();
        plan.mStopButton.performClick();
        // The stop is confirmed first; only the backend's answer, shown as the next dialog,
        // refuses it.
        confirm();

        assertTrue(message(nextDialog(dialog)).startsWith("To end this plan, please call us"));
        // The refusal leaves the action message empty.
        assertEquals(0, plan.mActionMessage.length());
    }

    @Test
    public void theChosenPlanBecomesMyPlan() {
        main = RunningApp.signIn("bob", "bob12345");
        openMyPlan().mButton.performClick();
        // Waiting for more than one plan makes sure the item at position 1 exists.
        waitFor(() -> shown() instanceof ChangePlanFragment && ((ChangePlanFragment) shown()).mList.getCount() > 1);
        ChangePlanFragment plans = (ChangePlanFragment) shown();
        assertEquals("Change plan", main.getToolbarTitle().getText().toString());
        // The second plan in the list is picked.
        plans.mList.performItemClick(plans.mList.getChildAt(1), 1, 0);

        waitFor(() -> shown() instanceof ChangePlanDetailsFragment && ((ChangePlanDetailsFragment) shown()).mHeaderLine1.length() > 0);
        ChangePlanDetailsFragment details = (ChangePlanDetailsFragment) shown();
        assertEquals("Postpaid Unlimited", details.mHeaderLine1.getText().toString());
        details.mPrimaryButton.performClick();
        // Two dialogs follow: the first is confirmed without a check, and the second states the
        // new plan and its price.
        confirm();
        assertTrue(confirm().startsWith("Change to Postpaid Unlimited for $45.00"));

        waitFor(() -> shown() instanceof SuccessFragment);
        // Pending work is let to finish so the toolbar shows the success screen's title.
        RunningApp.settle();
        assertEquals("Done", main.getToolbarTitle().getText().toString());
        // Confirm goes to home, which shows the new plan.
        RunningApp.tap(shown().getView(), "Confirm");
        // The home screen's cards load after it appears, so the wait includes a filled card
        // container.
        waitFor(() -> shown() instanceof HomeFragment && ((ViewGroup) main.findViewById(R.id.ll_card_container)).getChildCount() > 0);
        HomeFragmentTest.assertShows(HomeFragmentTest.card(main, PlanCard.class), "Postpaid Unlimited");
        // My plan also shows the new plan once opened again.
        assertEquals("Postpaid Unlimited", openMyPlan().mPlanName.getText().toString());
    }
}
