/*
 * Robolectric tests that sign a user in through HomeFragmentTest.home and check the
 * recent-activity card, its full list and the promotion banner against the data in the Session
 * singleton. Each test reads its expected values from Session.getInstance().getResponse() after
 * sign-in, so most assertions follow the backend's data rather than fixed counts. The fixed values
 * are the banner colours, the button text and the two indicator dots. Two private helpers are
 * shared: assertStacked checks that an activity row's texts stand one under another, and colourOf
 * reads the first pixel of the pager page at a given scroll offset.
 */
package com.teldenex.unified.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.AccountActivities;
import com.teldenex.umw.model.Promotion;
import com.teldenex.unified.RunningApp;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.activites.MainActivity;
import com.teldenex.unified.ui.widgets.Image.ImageCard;
import com.teldenex.unified.ui.widgets.RecentActivity.RecentActivityCard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The recent activity list and the promotions, both reached from the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentActivityAndPromotionTest {

    /**
     * Runs before each test and grants both location permissions on the Robolectric application
     * shadow, so the screens opened here find location access already granted.
     */
    @Before
    public void locationAllowed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void theRecentActivityCardOpensTheWholeList() {
        MainActivity main = HomeFragmentTest.home("alice", "alice123");
        // Read after home() has signed in, so this is the signed-in user's list; the adapter
        // checks below compare against it item by item.
        List<AccountActivities> activities = Session.getInstance().getResponse().getAccountActivities();
        // Four activities: the card shows three and a button to the rest.
        TextView all = HomeFragmentTest.card(main, RecentActivityCard.class).findViewById(R.id.btn_action1);
        assertTrue(all.isShown());
        assertEquals("See all activity", all.getText().toString());
        // The card's own activity layout must stack its four texts in the same way as a row of the
        // full list.
        assertStacked(HomeFragmentTest.card(main, RecentActivityCard.class).findViewById(R.id.account_acitivity_layout));
        HomeFragmentTest.assertOpens(main, all, RecentAcitivityListFragment.class);
        // Drains the main looper so the opened list fragment is laid out before its views are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = main.findViewById(R.id.recent_activity_details);
        assertStacked(rows.getChildAt(0));
        // The list takes the page's whole height, inside its padding.
        View page = main.findViewById(R.id.page_container);
        int padding = page.getResources().getDimensionPixelSize(R.dimen.standard_padding);
        // For example, a 1000-pixel page with 16-pixel standard padding must give a list 968
        // pixels high.
        assertEquals(page.getHeight() - 2 * padding, rows.getHeight());

        ListAdapter list = rows.getAdapter();
        // The adapter must match the session's list in size and order, because the loop compares
        // descriptions position by position and a reordered adapter fails.
        assertEquals(activities.size(), list.getCount());
        for (int i = 0; i < activities.size(); i++) {
            assertEquals(activities.get(i).description, ((AccountActivities) list.getItem(i)).description);
        }
        // Passing null for convertView and parent makes the adapter build a fresh row, which must
        // show the first activity's description.
        HomeFragmentTest.assertShows(list.getView(0, null, null), activities.get(0).description);
    }

    /** An activity row's title, date, description and time stand one under another. */
    private static void assertStacked(View row) {
        // bottom carries the previous text's bottom edge; starting at 0, the first text only needs
        // a non-negative top.
        int bottom = 0;
        for (int id : new int[] {R.id.recent_activity_details_title, R.id.recent_activity_date,
                R.id.recent_activity_details_description, R.id.recent_activity_time}) {
            View text = row.findViewById(id);
            // The message shows the failing top against the required minimum. A zero-height text
            // fails even when it is in order, and a top equal to the previous bottom passes.
            assertTrue(text.getTop() + " < " + bottom, text.getHeight() > 0 && text.getTop() >= bottom);
            bottom = text.getBottom();
        }
    }

    @Test
    public void theLinesPromotionShowsOnHomeAndOnThePromotionsScreen() {
        MainActivity main = HomeFragmentTest.home("alice", "alice123");
        // The first promotion for the selected account key; both the banner and the promotions
        // screen must open its link.
        Promotion offer = Session.getInstance().getResponse().getPromotions().get(Session.getInstance().getSelectedAccountKey()).get(0);

        ImageView picture = HomeFragmentTest.card(main, ImageCard.class).findViewById(R.id.banner_image);
        // The offer's picture, a green one for alice's prepaid line, replaces the placeholder.
        RunningApp.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(0, 0) == 0xFF2E7D32);
        // Tapping the banner card itself opens the web-view page, whose arguments carry the link
        // under the key webViewIdentifier.
        HomeFragmentTest.assertOpens(main, HomeFragmentTest.card(main, ImageCard.class), CommonWebViewFragment.class);
        assertEquals(offer.link, main.getSupportFragmentManager().findFragmentById(R.id.page_container).getArguments().getString("webViewIdentifier"));

        RunningApp.open(main, 25, PromotionFragment.class);
        WebView page = main.findViewById(R.id.wv_content);
        // The page loads the URL after it opens, so the test polls the shadow's last loaded URL
        // until it matches the banner's link.
        RunningApp.waitFor(() -> offer.link.equals(shadowOf(page).getLastLoadedUrl()));
    }

    /**
     * Two promotions (hana's hybrid line) show as the pager's pages: each picture fills the card's
     * slot with nothing under it, a dot for each stands in a row, and the page on show opens its
     * offer.
     */
    @Test
    public void severalPromotionsFillThePagersPages() {
        MainActivity main = HomeFragmentTest.home("hana", "hana1234");
        List<Promotion> offers = Session.getInstance().getResponse().getPromotions().get(Session.getInstance().getSelectedAccountKey());
        ImageCard card = HomeFragmentTest.card(main, ImageCard.class);
        ViewGroup pager = card.findViewById(R.id.banner_view_pager);
        // Orange for the family bundle, purple for the roaming pass.
        int[] colours = {0xFFE65100, 0xFF6A1B9A};
        // Waits until the page at the current scroll offset has a bitmap, since colourOf returns 0
        // until then.
        RunningApp.waitFor(() -> colourOf(pager, pager.getScrollX()) != 0);
        // When the pager is used, the single-banner image stays empty.
        assertEquals(null, ((ImageView) card.findViewById(R.id.banner_image)).getDrawable());
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView picture = pager.getChildAt(i).findViewById(R.id.imageView);
            // Each page's picture must match the pager's width and height exactly, so nothing
            // shows under it.
            assertEquals(pager.getWidth(), picture.getWidth());
            assertEquals(pager.getHeight(), picture.getHeight());
        }
        ViewGroup dots = card.findViewById(R.id.viewPagerIndicator);
        assertEquals(2, dots.getChildCount());
        // Equal tops and a gap between the first dot's right edge and the second dot's left edge
        // mean the dots stand side by side without touching.
        assertEquals(dots.getChildAt(0).getTop(), dots.getChildAt(1).getTop());
        assertTrue(dots.getChildAt(1).getLeft() > dots.getChildAt(0).getRight());

        // Which offer is on show isn't fixed, so shown is read from the colour: orange gives 0 and
        // anything else gives 1. The next two lines confirm that choice and check that the page
        // one pager width to the right holds the other colour.
        int shown = colourOf(pager, pager.getScrollX()) == colours[0] ? 0 : 1;
        assertEquals(colours[shown], colourOf(pager, pager.getScrollX()));
        assertEquals(colours[1 - shown], colourOf(pager, pager.getScrollX() + pager.getWidth()));
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Only the child whose left edge equals the scroll offset is the page on show, and
            // clicking it must open its offer.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                HomeFragmentTest.assertOpens(main, pager.getChildAt(i), CommonWebViewFragment.class);
            }
        }
        // The test relies on colours having the same order as offers, so the opened link must be
        // that of offers.get(shown).
        assertEquals(offers.get(shown).link, main.getSupportFragmentManager().findFragmentById(R.id.page_container).getArguments().getString("webViewIdentifier"));
    }

    /** The colour of the picture on the pager's page that starts at left, or 0 while it has none. */
    private static int colourOf(ViewGroup pager, int left) {
        // Pages are matched by their left edge, so left = scrollX finds the page on show and
        // scrollX + width finds the one after it.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView picture = pager.getChildAt(i).findViewById(R.id.imageView);
            if (pager.getChildAt(i).getLeft() == left && picture.getDrawable() instanceof BitmapDrawable) {
                return ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(0, 0);
            }
        }
        // 0 means no picture yet. Every colour used here has alpha 0xFF, so a real pixel is never
        // 0.
        return 0;
    }
}
