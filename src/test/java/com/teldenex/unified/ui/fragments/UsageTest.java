/*
 * Each test signs in, opens the usage screen by posting the side menu's link event, and reads its
 * tabs, filter, details and insights. It reads them by collecting the visible texts of a view tree
 * into a list. Tabs are found among the usage fragment's child fragments once their views exist,
 * and pages are found in the activity's page container. assertContains checks that a row's texts
 * appear in order and next to each other in that list, so a card's label, date and amounts are
 * checked together.
 */
package com.teldenex.unified.ui.fragments;

import static com.teldenex.unified.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dortaro.mylime.android.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.teldenex.unified.RunningApp;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.navigation.events.LinkNavigationEvent;
import com.teldenex.unified.ui.activites.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The usage screen from the side menu, against the backend stand-in's usage records.
 */
@RunWith(RobolectricTestRunner.class)
public class UsageTest {

    private MainActivity main;

    @Test
    public void summaryShowsUsedAndLeftOfEachAllowance() {
        UsageFragment usage = openUsage("alice", "alice123");

        List<String> shown = texts(summary(usage));
        // Used and left add up to the allowance: 1300 MB + 748 MB = 2048 MB, and below, 37 + 63 =
        // 100 minutes.
        assertContains(shown, "Plan data", "2026-12-31", "1300 MB", "748 MB", "2048 MB");
        assertContains(shown, "Plan minutes", "2026-12-31", "37 min", "63 min", "100 min");
    }

    @Test
    public void historyFilterByTypeAndPeriodShowsOnlyMatchingRecords() {
        UsageHistoryFragment history = openHistory(openUsage("alice", "alice123"));
        // Five records are listed before any filter is applied.
        waitFor(() -> records(history).getAdapter() != null && records(history).getAdapter().getItemCount() == 5);

        // Calls from 12 December on leave two records.
        filter(history, "Calls", 12);
        waitFor(() -> records(history).getAdapter().getItemCount() == 2);
        assertContains(texts(records(history)), "voice 5550002002", "2026-12-15 12:30", "7 $ 0.00");
        assertContains(texts(records(history)), "voice 4420790001", "2026-12-14 20:03", "3 $ 1.20");

        filter(history, "SMS", 12);
        // With no SMS in that period, the empty-state text replaces the list.
        waitFor(() -> history.getView().findViewById(R.id.tv_line_item1).getVisibility() == View.VISIBLE);
        assertEquals("No data available.", ((TextView) history.getView().findViewById(R.id.tv_line_item1)).getText().toString());
        assertNotEquals(View.VISIBLE, records(history).getVisibility());
    }

    @Test
    public void filterWithNoTypeChosenAsksForOneAndStaysOpen() {
        UsageHistoryFragment history = openHistory(openUsage("alice", "alice123"));
        UsageFilterFragment filter = openFilter(history);

        // A type that no switch carries, such as "none", switches every category off.
        choose(filter, "none");
        filter.getView().findViewById(R.id.button_filter_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment notice = (DialogFragment) filter.getChildFragmentManager().findFragmentByTag("Select filter");
        assertTrue(texts(notice.getDialog().getWindow().getDecorView()).contains("Please select at least one category."));
        // The filter is still the current page, so applying with no type did not close it.
        assertEquals(filter, page());
    }

    @Test
    public void rebuyingTheAddOnRaisesTheAllowanceInTheSummary() {
        UsageFragment usage = openUsage("carol", "carol123");
        // Before rebuying, the 1024 MB add-on has 900 MB used and 124 MB left.
        assertContains(texts(summary(usage)), "Data 1 GB", "2027-01-03", "900 MB", "124 MB", "1024 MB");
        // The summary's card has no button of its own.
        assertFalse(summary(usage).findViewById(R.id.btn_action1).isShown());

        ExpandableListView allowances = summary(usage).findViewById(R.id.lv_usage);
        // Group 0, child 1 is converted to its flat position, which is used both to find the row
        // view and as the click position.
        int row = allowances.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1));
        allowances.performItemClick(allowances.getChildAt(row), row, 1);
        waitFor(() -> page() instanceof UsageDetailsFragment);
        View details = page().getView();
        assertContains(texts(details), "Buy more Data");

        View firstAddon = ((ViewGroup) details.findViewById(R.id.usageAddonList)).getChildAt(0);
        assertTrue(texts(firstAddon).contains("Data 1 GB"));
        firstAddon.findViewById(R.id.icon_right).performClick();
        // Idling lets the buy icon's confirmation dialog show; the positive button of the latest
        // dialog then confirms the purchase.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> page() instanceof SuccessAddonsSubscriptionFragment);

        // Reopened so that the summary reflects the purchase.
        usage = openUsage();
        // Left rose from 124 to 1148 MB and the total from 1024 to 2048 MB, both by 1024 MB, while
        // used stays at 900 MB.
        assertContains(texts(summary(usage)), "900 MB", "1148 MB", "2048 MB");
    }

    @Test
    public void insightsChartTheDataAndListCallsAndSmsFromTheAnswer() {
        UsageHistoryFragment history = openHistory(openUsage("alice", "alice123"));
        View button = history.getView().findViewById(R.id.usage_insight_button);
        waitFor(() -> button.getVisibility() == View.VISIBLE);
        button.performClick();
        waitFor(() -> page() instanceof UsageInsightFragment && page().getView() != null);

        LineChart chart = page().getView().findViewById(R.id.chart);
        LineDataSet data = (LineDataSet) chart.getData().getDataSets().get(0);
        // The chart holds a single point, whose value is 230.
        assertEquals(1, data.getEntryCount());
        assertEquals(230f, data.getEntryForIndex(0).getY(), 0f);
        List<String> cards = texts(page().getView().findViewById(R.id.ll_card_container));
        assertContains(cards, "Calls", "Calls per number", "4420790001", "3 min", "5550002001", "4 min", "5550002002", "7 min");
        assertContains(cards, "SMS", "SMS per number", "5550002001", "1 SMS");
    }

    private UsageFragment openUsage(String user, String password) {
        main = RunningApp.signIn(user, password);
        return openUsage();
    }

    /**
     * The side menu's usage entry.
     */
    private UsageFragment openUsage() {
        LinkNavigationEvent event = new LinkNavigationEvent();
        event.setLinkText("key_sidebar_usage");
        ((UnifiedApp) main.getApplication()).getBus().post(event);
        // Idling lets the posted navigation run before the wait checks the page.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> page() instanceof UsageFragment && page().getView() != null);
        return (UsageFragment) page();
    }

    private View summary(UsageFragment usage) {
        // The summary is ready only when the current-usage tab has a view and its allowance list
        // has drawn at least one row.
        waitFor(() -> tab(usage, CurrentUsageFragment.class) != null
                && tab(usage, CurrentUsageFragment.class).getView().findViewById(R.id.lv_usage) != null
                && ((ViewGroup) tab(usage, CurrentUsageFragment.class).getView().findViewById(R.id.lv_usage)).getChildCount() > 0);
        return tab(usage, CurrentUsageFragment.class).getView();
    }

    private UsageHistoryFragment openHistory(UsageFragment usage) {
        ViewPager pager = usage.getView().findViewById(R.id.pager);
        waitFor(() -> pager.getAdapter() != null);
        // Index 1 is the history tab; its fragment exists only after the pager creates it, hence
        // the wait.
        pager.setCurrentItem(1);
        waitFor(() -> tab(usage, UsageHistoryFragment.class) != null);
        return tab(usage, UsageHistoryFragment.class);
    }

    private static RecyclerView records(UsageHistoryFragment history) {
        return history.getView().findViewById(R.id.lv_usage_details);
    }

    private UsageFilterFragment openFilter(UsageHistoryFragment history) {
        // The filter menu item is clicked only after the records' adapter is set.
        waitFor(() -> history.getView() != null && records(history).getAdapter() != null);
        // clickMenuItem goes through the activity's options menu.
        shadowOf(main).clickMenuItem(R.id.action_filter);
        waitFor(() -> page() instanceof UsageFilterFragment);
        return (UsageFilterFragment) page();
    }

    /**
     * Keeps only the given type switched on, picks the start day in December 2026 and applies.
     */
    private void filter(UsageHistoryFragment history, String type, int startDay) {
        UsageFilterFragment filter = openFilter(history);
        choose(filter, type);
        filter.getView().findViewById(R.id.s_start_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at zero, so 11 is December.
        picker.updateDate(2026, 11, startDay);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling delivers the date-set callback before the filter is applied.
        shadowOf(Looper.getMainLooper()).idle();
        filter.getView().findViewById(R.id.button_filter_positive).performClick();
        // Applying returns to the usage page, and the history view must still be there to be read.
        waitFor(() -> page() instanceof UsageFragment && history.getView() != null);
    }

    private static void choose(UsageFilterFragment filter, String type) {
        ViewGroup types = filter.getView().findViewById(R.id.ll_categories);
        for (int i = 0; i < types.getChildCount(); i++) {
            Switch option = (Switch) types.getChildAt(i);
            // Only the switch whose label equals type stays on; all the others are turned off.
            option.setChecked(option.getText().toString().equals(type));
        }
    }

    private Fragment page() {
        return main.getSupportFragmentManager().findFragmentById(R.id.page_container);
    }

    private static <T extends Fragment> T tab(UsageFragment usage, Class<T> type) {
        for (Fragment f : usage.getChildFragmentManager().getFragments()) {
            // Only fragments that have a view count, and the first match in manager order is
            // returned; the result is null if none matches.
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static void assertContains(List<String> shown, String... row) {
        // indexOfSubList needs the row as one contiguous run in order: ["Plan data", "2026-12-31",
        // "1300 MB"] matches only if those three texts sit side by side. The failure message shows
        // the whole list.
        assertTrue(shown + " lacks " + Arrays.asList(row), Collections.indexOfSubList(shown, Arrays.asList(row)) >= 0);
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // An invisible or gone view returns no texts and its children are not visited, so hidden
        // rows never match.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Texts are collected depth first, the parent before its children, in child order.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
