/*
 * Checks that signing in stores the device's last known network location in AppPreferences, as
 * text under the keys lat and long.
 */
package com.teldenex.unified.ui.presenters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.teldenex.unified.RunningApp;
import com.teldenex.unified.global.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class LocationCaptureTest {

    @Test
    public void theLocationOfTheDeviceIsSavedAfterSigningIn() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the fine-location permission through Robolectric's shadow application, so the
        // app's location lookup is allowed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // The network provider is enabled and given a last known fix; the coordinates set here are
        // the text the assertions expect back.
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(18.0179);
        here.setLongitude(-76.8099);
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);

        RunningApp.signIn("alice", "alice123");

        AppPreferences preferences = AppPreferences.getInstance(app);
        // Preferences hold the values as strings, so the test compares them with the text form of
        // the coordinates it set.
        assertEquals("18.0179", preferences.getValue("lat"));
        assertEquals("-76.8099", preferences.getValue("long"));
    }
}
