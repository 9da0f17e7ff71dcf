package com.teldenex.unified.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.RunningApp;
import com.teldenex.unified.ShadowSupportMapFragment;
import com.teldenex.unified.ui.activites.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The store locator shows the store nearest to the phone, lists the stores nearest first,
 * and the store's details call it and show the way there.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreLocatorTest {

    private MainActivity main;

    /** Each location the screen gets asks for the stores again: all answers come before the next test. */
    @After
    public void answered() {
        RunningApp.settle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app started for this action. */
    private Intent started(String action) {
        Intent[] intent = new Intent[1];
        RunningApp.waitFor(() -> (intent[0] = shadowOf(main).getNextStartedActivity()) != null && action.equals(intent[0].getAction()));
        return intent[0];
    }

    @Test
    public void theNearestStoreIsShownAndItsDetailsCallItAndShowTheWay() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE);
        HomeFragmentTest.phoneNearTheMall();
        main = RunningApp.signIn("alice", "alice123");
        StoreLocatorFragment locator = RunningApp.open(main, 47, StoreLocatorFragment.class);
        RunningApp.waitFor(() -> "Mall store".contentEquals(locator.mTvName.getText()));

        locator.onOptionsItemSelected(new RoboMenuItem(R.id.action_list));
        ListView list = locator.mStoreList;
        assertTrue(RunningApp.texts(list.getAdapter().getView(0, null, list)).contains("Mall store | "));
        assertTrue(RunningApp.texts(list.getAdapter().getView(1, null, list)).contains("Downtown store | "));

        locator.getView().findViewById(R.id.tv_store_locator_bottom_detail).performClick();
        RunningApp.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.page_container) instanceof StoreDetailsFragment);
        StoreDetailsFragment details = (StoreDetailsFragment) main.getSupportFragmentManager().findFragmentById(R.id.page_container);
        RunningApp.waitFor(() -> RunningApp.texts(details.getView()).contains("Mall store | "));
        details.getView().findViewById(R.id.store_phone).performClick();
        assertEquals("tel:5550100200", started(Intent.ACTION_CALL).getDataString());
        // A button takes a click again once the main thread has run (ButterKnife's debouncing).
        shadowOf(Looper.getMainLooper()).idle();
        details.getView().findViewById(R.id.google_map_navigation).performClick();
        assertTrue(started(Intent.ACTION_VIEW).getDataString().startsWith("http://maps.google.com/maps?q=loc:39.755,-89.703(Mall store)"));
    }

    /** With no fix yet the map marks no place for the phone; the first fix, once it comes, finds the nearest store. */
    @Test
    public void aFixThatComesAfterTheScreenOpensShowsTheStoreNearestToIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        main = RunningApp.signIn("alice", "alice123");
        StoreLocatorFragment locator = RunningApp.open(main, 47, StoreLocatorFragment.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowSupportMapFragment.markers.stream().noneMatch(marker -> marker.getPosition().latitude == 0 && marker.getPosition().longitude == 0));

        HomeFragmentTest.phoneNearTheMall();
        RunningApp.waitFor(() -> "Mall store".contentEquals(locator.mTvName.getText()));
    }

    /** On a phone in a language that writes decimal commas the stores stand where the server puts them. */
    @Test
    @Config(qualifiers = "de")
    public void aPhoneInGermanFindsTheNearestStore() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        HomeFragmentTest.phoneNearTheMall();
        main = RunningApp.signIn("alice", "alice123");
        StoreLocatorFragment locator = RunningApp.open(main, 47, StoreLocatorFragment.class);
        RunningApp.waitFor(() -> "Mall store".contentEquals(locator.mTvName.getText()) && "0,28 km".contentEquals(locator.mTvDistance.getText()));
    }

    /** A phone that lets the app know only its approximate place is measured from that place. */
    @Test
    public void anApproximateLocationFindsTheNearestStore() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        HomeFragmentTest.phoneNearTheMall();
        main = RunningApp.signIn("alice", "alice123");
        StoreLocatorFragment locator = RunningApp.open(main, 47, StoreLocatorFragment.class);
        RunningApp.waitFor(() -> "Mall store".contentEquals(locator.mTvName.getText()) && "0.28 km".contentEquals(locator.mTvDistance.getText()));
    }
}
