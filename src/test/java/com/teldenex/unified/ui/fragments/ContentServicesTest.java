/*
 * Exercises subscriptions, content-service switches and web pages of a signed-in main activity
 * against a backend that is reset before and after each test. The helpers find a child row of an
 * expandable list by its text, open the subscriptions or settings screen once its data has loaded,
 * and wait for the URL a web view last loaded. Dialogs are stepped through with nextDialog, and
 * screens are opened again afterwards to show that a change stuck.
 */
package com.teldenex.unified.ui.fragments;

import static com.teldenex.unified.RunningApp.nextDialog;
import static com.teldenex.unified.RunningApp.open;
import static com.teldenex.unified.RunningApp.texts;
import static com.teldenex.unified.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.RunningApp;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.NavigationConstants;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.activites.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** Subscriptions, content services on and off, booster, catalogue and e-shop. */
@RunWith(RobolectricTestRunner.class)
public class ContentServicesTest {

    private MainActivity main;

    /**
     * Resetting both before and after each test returns the accounts to their starting state even
     * when a test fails partway, so no test sees another's changes.
     */
    @Before
    @After
    public void freshAccounts() throws IOException {
        RunningApp.backend().reset();
    }

    private Fragment shown() {
        // Returns the page currently in the container. It is used after a navigation event to see
        // which fragment the event brought up.
        return main.getSupportFragmentManager().findFragmentById(R.id.page_container);
    }

    /** The child row of the expandable list that shows the text, or null. */
    private static View row(ExpandableListView list, String text) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // A null adapter, as before the list has loaded, skips the loop and returns null, which
        // lets callers poll until the row appears.
        for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                // Each child view is built fresh from the adapter instead of read from the rows on
                // screen, so rows in collapsed groups are found too.
                View row = adapter.getChildView(g, c, false, null, list);
                if (texts(row).contains(text)) {
                    return row;
                }
            }
        }
        return null;
    }

    private SubscriptionsFragment openSubscriptions() {
        SubscriptionsFragment subscriptions = open(main, NavigationConstants.SUBSCRIPTIONS_SCREEN, SubscriptionsFragment.class);
        // The adapter is set once the subscriptions arrive, so once it is set the list can be
        // searched.
        waitFor(() -> subscriptions.adapter != null);
        return subscriptions;
    }

    @Test
    public void aSubscriptionIsCancelled() {
        main = RunningApp.signIn("bob", "bob12345");
        SubscriptionsFragment subscriptions = openSubscriptions();
        row(subscriptions.mList, "Video on demand").findViewById(R.id.delete_icon).performClick();
        // Pressing the neutral button must leave the subscription in place, which opening the
        // screen again below confirms.
        nextDialog(null).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        RunningApp.settle();
        subscriptions = openSubscriptions();
        assertTrue(texts(subscriptions.getView()).contains("Video on demand"));

        row(subscriptions.mList, "Video on demand").findViewById(R.id.delete_icon).performClick();
        AlertDialog confirm = nextDialog(null);
        // The positive button confirms. The next dialog, looked up by passing the one just closed,
        // carries the cancellation message.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Video on demand has been cancelled.", RunningApp.message(nextDialog(confirm)));

        SubscriptionsFragment again = open(main, NavigationConstants.SUBSCRIPTIONS_SCREEN, SubscriptionsFragment.class);
        // The screen opened again must show the empty-state text, so this subscription was the
        // account's only one.
        waitFor(() -> texts(again.getView()).contains("You have no subscriptions."));
    }

    private Switch serviceSwitch(String name) {
        SettingsFragment settings = open(main, NavigationConstants.SETTINGS_SCREEN, SettingsFragment.class);
        // Polls the settings list until the named service's row exists, then returns that row's
        // switch.
        waitFor(() -> row(settings.settingsList, name) != null);
        return (Switch) row(settings.settingsList, name).findViewById(R.id.service_switch);
    }

    @Test
    public void aContentServiceSwitchedOnStaysOn() {
        main = RunningApp.signIn("bob", "bob12345");
        Switch roaming = serviceSwitch("Roaming");
        assertFalse(roaming.isChecked());
        // Turning the switch on first asks for confirmation.
        roaming.setChecked(true);
        AlertDialog confirm = nextDialog(null);
        assertEquals("Turn on Roaming?", RunningApp.message(confirm));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the session's last response to report success, so the change has reached the
        // backend before the test navigates away.
        waitFor(() -> Session.getInstance().getResponse().isStatusSuccess());

        // Going home and opening settings again builds the switch anew, so a checked switch shows
        // that the state persisted.
        open(main, NavigationConstants.HOME_SCREEN, HomeFragment.class);
        assertTrue(serviceSwitch("Roaming").isChecked());
    }

    private String loadedUrl(WebView web) {
        // The web view's shadow records the loaded URL. Waiting for a non-null value covers pages
        // that load after the fragment appears.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void theBoosterCatalogueAndShopPagesAreTheLinesOwn() {
        main = RunningApp.signIn("alice", "alice123");
        CommonWebViewFragment booster = open(main, NavigationConstants.BOOSTER_SCREEN, CommonWebViewFragment.class);
        assertEquals("http://127.0.0.1:8089/web/booster", loadedUrl(booster.mShowUrl));

        CustomCatalogFragment catalog = open(main, NavigationConstants.CUSTOM_CATALOG_SCREEN, CustomCatalogFragment.class);
        assertEquals("http://127.0.0.1:8089/web/catalog", loadedUrl(catalog.mCustomCatalogUrl));

        // The help menu's "shop" entry opens the e-shop with its page type.
        Bundle shop = new Bundle();
        // The event carries this bundle to the screen opened for ESHOP_SCREEN.
        shop.putString("webViewIdentifier", "eshop");
        ((UnifiedApp) main.getApplication()).getBus().post(new NavigationEvent(shop, NavigationConstants.ESHOP_SCREEN));
        // The booster page is also a CommonWebViewFragment, so the identity check waits for a new
        // instance rather than accepting the old one.
        waitFor(() -> shown() instanceof CommonWebViewFragment && shown() != booster);
        // The shop URL must name the signed-in line and carry a t parameter whose value the test
        // leaves open.
        assertTrue(loadedUrl(((CommonWebViewFragment) shown()).mShowUrl).startsWith("https://shop.example/phones?line=5550001001&t="));
    }
}
