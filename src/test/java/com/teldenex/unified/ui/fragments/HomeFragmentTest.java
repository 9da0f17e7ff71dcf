/*
 * Signs users in through RunningApp and checks the home cards against the data Session holds after
 * sign-in. It then clicks card buttons, bottom bar entries and More list rows, and waits for the
 * page container to hold each expected fragment. The static helpers (home, card, assertShows,
 * assertOpens, phoneNearTheMall) are package-visible, so other tests in the package can reuse
 * them. Before each test the backend is reset and location permission is granted, so the
 * closest-store card can read the simulated GPS fix. Waits poll through RunningApp.waitFor because
 * cards and screens fill in only after the backend answers.
 */
package com.teldenex.unified.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dortaro.mylime.android.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.teldenex.umw.model.Account;
import com.teldenex.unified.RunningApp;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.LinkNavigationEvent;
import com.teldenex.unified.ui.activites.MainActivity;
import com.teldenex.unified.ui.configuration.navigation.NavigationItem;
import com.teldenex.unified.ui.widgets.Addons.LastAddonsCard;
import com.teldenex.unified.ui.widgets.Balance.BalanceCard;
import com.teldenex.unified.ui.widgets.Bill.LastBillCard;
import com.teldenex.unified.ui.widgets.Loan.LoanCard;
import com.teldenex.unified.ui.widgets.Plan.PlanCard;
import com.teldenex.unified.ui.widgets.RecentActivity.RecentActivityCard;
import com.teldenex.unified.ui.widgets.StoreLocator.ClosestStoreCard;
import com.teldenex.unified.ui.widgets.Usage.UsageCard;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The home dashboard shows the cards home.json enables for the line's type, filled from the
 * backend's answers, and each card's button opens its screen; so do the rows of the bottom bar's
 * "More" list and the bar's entries.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Before
    public void locationAllowed() throws IOException {
        // Each test begins with a reset backend, and the assertions below read the answers it
        // gives after that reset.
        RunningApp.backend().reset();
        // Grants fine and coarse location to the application, so the app's permission checks pass
        // without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The phone's GPS puts it some 300 m from the stand-in's Mall store, 7 km from its Downtown store. */
    static void phoneNearTheMall() {
        Location nearTheMall = new Location(LocationManager.GPS_PROVIDER);
        nearTheMall.setLatitude(39.7560);
        nearTheMall.setLongitude(-89.7000);
        // Robolectric's LocationManager shadow delivers this fix as the GPS location, so later
        // location lookups see it.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(nearTheMall);
    }

    /** The closest-store card names the store of the stand-in's list nearest to the phone, and how far it is. */
    @Test
    public void theClosestStoreCardNamesTheNearestStore() {
        phoneNearTheMall();
        MainActivity main = home("alice", "alice123");
        // The store name appears only after the location and the store list are read, so the card
        // is polled until it names the Mall store.
        RunningApp.waitFor(() -> RunningApp.texts(card(main, ClosestStoreCard.class)).contains("Mall store | "));
        assertShows(card(main, ClosestStoreCard.class), "400 Mall Road");
        // Under the default locale the distance is shown with two decimals and a point as
        // separator.
        assertShows(card(main, ClosestStoreCard.class), "0.28 km");
    }

    @Test
    @Config(qualifiers = "de")
    public void theClosestStoreCardReadsTheStoresOnAPhoneInGerman() {
        phoneNearTheMall();
        MainActivity main = home("alice", "alice123");
        RunningApp.waitFor(() -> RunningApp.texts(card(main, ClosestStoreCard.class)).contains("Mall store | "));
        // With German qualifiers the same distance is formatted with a decimal comma.
        assertShows(card(main, ClosestStoreCard.class), "0,28 km");
    }

    static MainActivity home(String user, String password) {
        MainActivity main = RunningApp.signIn(user, password);
        // Sign-in alone does not wait for cards; this blocks until the card container holds at
        // least one card.
        RunningApp.waitFor(() -> ((ViewGroup) main.findViewById(R.id.ll_card_container)).getChildCount() > 0);
        return main;
    }

    /**
     * Returns the first card of the given class in home's card container. If there is none, it
     * fails with the texts of all cards, so the message shows what home did show.
     */
    static <T extends View> T card(MainActivity main, Class<T> type) {
        ViewGroup cards = main.findViewById(R.id.ll_card_container);
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (type.isInstance(cards.getChildAt(i))) {
                return type.cast(cards.getChildAt(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + RunningApp.texts(cards));
    }

    static void assertShows(View view, String text) {
        // Appending the separator requires the text to end one of the entries that texts() joins,
        // not just appear somewhere. The failure message lists everything shown.
        assertTrue(text + " not in " + RunningApp.texts(view), RunningApp.texts(view).contains(text + " | "));
    }

    static void assertOpens(MainActivity main, View button, Class<? extends Fragment> screen) {
        button.performClick();
        // A click only starts navigation; the wait passes once the page container holds the
        // expected screen.
        RunningApp.waitFor(() -> screen.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.page_container)));
    }

    @Test
    public void prepaidLineShowsItsCardsAndTheirButtonsOpenTheirScreens() {
        MainActivity main = home("alice", "alice123");
        Account line = Session.getInstance().getCurrentAccount();
        // Each card is checked against the first entry of the matching data in the current account
        // or session response, so the test follows whatever the backend returns.
        assertShows(card(main, BalanceCard.class), line.balances.get(0).text);
        assertShows(card(main, UsageCard.class), line.allowanceUsages.get(0).allowanceUsages.get(0).name);
        assertShows(card(main, LastAddonsCard.class), line.currentAddons.get(0).addons.get(0).description);
        assertShows(card(main, PlanCard.class), line.plan.name);
        assertShows(card(main, RecentActivityCard.class), Session.getInstance().getResponse().getAccountActivities().get(0).title);
        assertShows(card(main, ClosestStoreCard.class), main.getString(R.string.key_storelocator_card_title));
        assertShows(card(main, LoanCard.class), main.getString(R.string.key_loan_new_member_card_title));
        // Neither the balance card nor the activity card may show an "OK" entry.
        assertFalse(RunningApp.texts(card(main, BalanceCard.class)), RunningApp.texts(card(main, BalanceCard.class)).contains("OK | "));
        assertFalse(RunningApp.texts(card(main, RecentActivityCard.class)), RunningApp.texts(card(main, RecentActivityCard.class)).contains("OK | "));

        // All buttons are looked up while home is on show, because each click below navigates away
        // and card() searches home's container.
        View topUp = card(main, BalanceCard.class).findViewById(R.id.button_1);
        View balances = card(main, BalanceCard.class).findViewById(R.id.button_2);
        View usage = card(main, UsageCard.class).findViewById(R.id.btn_action1);
        // The usage button must be visible, not merely present.
        assertTrue(usage.isShown());
        View addons = card(main, LastAddonsCard.class).findViewById(R.id.button_1);
        View plans = card(main, PlanCard.class).findViewById(R.id.button_1);
        View activities = card(main, RecentActivityCard.class).findViewById(R.id.btn_action1);
        View stores = card(main, ClosestStoreCard.class).findViewById(R.id.button_1);
        View loan = card(main, LoanCard.class).findViewById(R.id.button_1);
        assertOpens(main, topUp, TopUpFragment.class);
        assertOpens(main, balances, BalancesFragment.class);
        assertOpens(main, usage, UsageFragment.class);
        assertOpens(main, addons, MyAddonsFragment.class);
        assertOpens(main, plans, ChangePlanFragment.class);
        assertOpens(main, activities, RecentAcitivityListFragment.class);
        assertOpens(main, stores, StoreLocatorFragment.class);
        assertOpens(main, loan, LoanQualifyFragment.class);
    }

    @Test
    public void postpaidLineShowsItsCardsAndTheirButtonsOpenTheirScreens() {
        MainActivity main = home("bob", "bob12345");
        Account line = Session.getInstance().getCurrentAccount();
        // The postpaid line shows its latest bill amount, and no balance card is checked.
        assertShows(card(main, LastBillCard.class), Session.getInstance().getBillsForSelectedAccount().get(0).amount.text);
        assertShows(card(main, UsageCard.class), line.allowanceUsages.get(0).allowanceUsages.get(0).name);
        assertShows(card(main, PlanCard.class), line.plan.name);

        View bill = card(main, LastBillCard.class).findViewById(R.id.button_1);
        View usage = card(main, UsageCard.class).findViewById(R.id.btn_action1);
        View plans = card(main, PlanCard.class).findViewById(R.id.button_1);
        View stores = card(main, ClosestStoreCard.class).findViewById(R.id.button_1);
        assertOpens(main, bill, BillCurrentBalanceFragment.class);
        assertOpens(main, usage, UsageFragment.class);
        assertOpens(main, plans, ChangePlanFragment.class);
        assertOpens(main, stores, StoreLocatorFragment.class);
    }

    @Test
    public void pullToRefreshAndTheSideMenusHomeLoadTheCardsAgain() {
        MainActivity main = home("alice", "alice123");
        // The current balance card instance; a refresh must replace it with a new one.
        View before = card(main, BalanceCard.class);
        // The refresh listener is read from the layout's private field and called directly, which
        // runs the same refresh a pull gesture would without simulating the swipe.
        SwipeRefreshLayout refresh = main.findViewById(R.id.root);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        // A different card instance shows that home rebuilt its cards.
        RunningApp.waitFor(() -> card(main, BalanceCard.class) != before);
        // A second home visit may bring the survey (HomePromptsTest answers it); answering closes it.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment survey = main.getSupportFragmentManager().findFragmentByTag("SurveyDialogFragment");
        if (survey != null) {
            ((DialogFragment) survey).dismiss();
        }

        View shown = card(main, BalanceCard.class);
        // Home's bar entry starts checked, and opening usage must move the check to the usage
        // entry.
        assertEquals(main.getString(R.string.key_sidebar_home), checkedTab(main));
        RunningApp.open(main, 5, UsageFragment.class);
        assertEquals(main.getString(R.string.key_sidebar_usage), checkedTab(main));
        // A link event with the home key, posted on the application's bus, stands in for choosing
        // Home in the side menu.
        LinkNavigationEvent sideMenuHome = new LinkNavigationEvent();
        sideMenuHome.setLinkText("key_sidebar_home");
        ((UnifiedApp) main.getApplication()).getBus().post(sideMenuHome);
        // All three must hold: home is shown, its card container exists again, and the balance
        // card is a new instance.
        RunningApp.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.page_container) instanceof HomeFragment
                && main.findViewById(R.id.ll_card_container) != null && card(main, BalanceCard.class) != shown);
        // The rebuilt card still shows the account's first balance.
        assertShows(card(main, BalanceCard.class), Session.getInstance().getCurrentAccount().balances.get(0).text);
        assertEquals(main.getString(R.string.key_sidebar_home), checkedTab(main));
    }

    /**
     * The rows of the bottom bar's "More" list (bob's line is in the loyalty club) each have an
     * icon and a plain title of their own, and they and the bar's entries open their screens.
     */
    @Test
    public void theMoreListsRowsAndTheBarsEntriesOpenTheirScreens() {
        // Bar entry 4 opens the More list.
        MainActivity main = home("bob", "bob12345");
        tab(main, 4).performClick();
        RunningApp.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.page_container) instanceof NavigationDrawerFragment);
        ListView rows = main.findViewById(R.id.lv_navList);
        Set<String> links = new HashSet<>();
        List<String> titles = new ArrayList<>();
        int payments = -1;
        // Each row's view is built fresh from the adapter with no recycled view, so the title and
        // icon are read from what the adapter produces for that row.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            NavigationItem row = (NavigationItem) rows.getAdapter().getItem(i);
            View view = rows.getAdapter().getView(i, null, rows);
            CharSequence title = ((TextView) view.findViewById(R.id.tv_title)).getText();
            // Only rows with a navlink are checked; all other rows are skipped.
            if (row.getNavlink() != null) {
                assertTrue(row.getNavlink() + " has no title", title.length() > 0);
                // Set.add returns false for a navlink already seen, which fails the test on a
                // duplicate row.
                assertTrue(row.getNavlink() + " is listed twice", links.add(row.getNavlink()));
                titles.add(title.toString());
                // A case-insensitive match on whole words such as "side" or "nav" catches titles
                // that show a resource key instead of real text.
                assertFalse(title + " reads like a key", title.toString().matches("(?i).*\\b(side|nav|top level|custom)\\b.*"));
                assertTrue(title + " has no icon", view.findViewById(R.id.iv_icon).getVisibility() == View.VISIBLE);
            }
            // Remembers the last row titled "Payment history"; the value stays -1 if no row has
            // that title.
            payments = "Payment history".contentEquals(title) ? i : payments;
        }
        // Among the checked rows, the loyalty club title must appear exactly once.
        assertEquals(titles.toString(), 1, Collections.frequency(titles, main.getString(R.string.key_sidebar_loyalty)));
        // Clicks by position without a view, so the list's listener receives null as the view.
        rows.performItemClick(null, payments, 0);
        RunningApp.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.page_container) instanceof BillPaymentHistoryFragment);

        // Bar entry 3 opens the bill payment screen.
        tab(main, 3).performClick();
        RunningApp.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.page_container) instanceof BillPaymentFragment);
    }

    /**
     * A hybrid line (hana's) has home cards of its own, and the bar's Bill and the More list's
     * Balance and Loyalty club open their screens, which stay.
     */
    @Test
    public void hybridLineShowsItsCardsAndItsBillBalanceAndClubScreens() {
        MainActivity main = home("hana", "hana1234");
        Account line = Session.getInstance().getCurrentAccount();
        // The hybrid line shows both a bill and a balance; the balance card uses the hybrid title
        // and the line's second balance entry.
        assertShows(card(main, LastBillCard.class), Session.getInstance().getBillsForSelectedAccount().get(0).amount.text);
        assertShows(card(main, BalanceCard.class), main.getString(R.string.balance_card_title_hybrid));
        assertShows(card(main, BalanceCard.class), line.balances.get(1).text);
        assertShows(card(main, UsageCard.class), line.allowanceUsages.get(0).allowanceUsages.get(0).name);
        assertShows(card(main, PlanCard.class), line.plan.name);

        // Bar entry 1 leads to the bill's current balance screen, which must show the bill history
        // text and stay on show.
        tab(main, 1).performClick();
        assertStays(main, BillCurrentBalanceFragment.class, main.getString(R.string.key_bill_history));
        moreRow(main, R.string.key_sidebar_balance);
        assertStays(main, BalancesFragment.class, "Available credit");
        moreRow(main, R.string.key_sidebar_loyalty);
        assertStays(main, LoyaltyClubHomeFragment.class, "240 points");
        // The line is billed, so More offers no prepaid top-up.
        List<String> rows = moreRows(main);
        assertFalse(rows.toString(), rows.contains(main.getString(R.string.key_sidebar_topup)));
    }

    /** Opens More and gives its rows' titles. */
    private static List<String> moreRows(MainActivity main) {
        // More is opened again on every call; titles are read from the adapter's items, not from
        // rendered views.
        tab(main, 4).performClick();
        RunningApp.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.page_container) instanceof NavigationDrawerFragment);
        ListView rows = main.findViewById(R.id.lv_navList);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            titles.add(((NavigationItem) rows.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    private static void moreRow(MainActivity main, int title) {
        // indexOf gives -1 when the title is missing, and the assertion then reports it.
        int row = moreRows(main).indexOf(main.getString(title));
        assertTrue("no " + main.getString(title) + " in More", row >= 0);
        ((ListView) main.findViewById(R.id.lv_navList)).performItemClick(null, row, 0);
    }

    /** The screen shows the text once its answers came, and is still on show after them. */
    private static void assertStays(MainActivity main, Class<? extends Fragment> screen, String text) {
        // Waits for both the screen type and the text, so the screen's answers have arrived.
        RunningApp.waitFor(() -> screen.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.page_container))
                && RunningApp.texts(main.getSupportFragmentManager().findFragmentById(R.id.page_container).getView()).contains(text + " | "));
        // After pending work and the main looper have run, the same screen must still be shown; a
        // late navigation would fail this check.
        RunningApp.settle();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.page_container)));
    }

    /** The view of the bottom bar's entry, which each screen builds anew. */
    private static View tab(MainActivity main, int index) {
        // The bar's first child holds the entry views in menu order, and index picks one of them.
        return ((ViewGroup) ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getChildAt(0)).getChildAt(index);
    }

    /**
     * Returns the title of the first checked menu item, or null when none is checked.
     */
    private static String checkedTab(MainActivity main) {
        Menu tabs = ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getMenu();
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.getItem(i).isChecked()) {
                return tabs.getItem(i).getTitle().toString();
            }
        }
        return null;
    }
}
