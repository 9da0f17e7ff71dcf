/*
 * Stands in for Google Play services' location under Robolectric, so that the app's location code
 * runs against Robolectric's location manager. The shadows share the static callbacks map. Builder
 * records each client's connection callbacks there as the client is built, and Client.connect
 * looks them up later, so a client has to be built through GoogleApiClient.Builder before it
 * connects. One-off requests and FusedLocationProviderClient updates get the GPS provider's last
 * known fix. FusedApi listeners get every later GPS fix forwarded to them.
 */
package com.teldenex.unified;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Google Play services' location, which this machine lacks: its clients connect at once and give
 * the location the device's GPS last gave (Robolectric's location manager).
 */
public final class PlayServicesLocation {

    /** The connection callbacks of each client built. */
    private static final Map<GoogleApiClient, GoogleApiClient.ConnectionCallbacks> callbacks = new WeakHashMap<>();

    private PlayServicesLocation() {
    }

    /**
     * The service is looked up from the current application on each call, so it follows the
     * application of the running test.
     */
    private static LocationManager manager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * This is null until a GPS fix has been set, and callers take null as having no location.
     */
    private static Location lastKnown() {
        return manager().getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    /** A request for updates gets the last location, on the caller's looper. */
    @Implements(FusedLocationProviderClient.class)
    public static class FusedClient {

        @Implementation
        protected Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
            // With no fix, no callback is posted, and the returned task still succeeds.
            Location location = lastKnown();
            if (location != null) {
                // The result is posted rather than called directly, so it arrives only when the
                // given looper next runs, after the caller has returned.
                new Handler(looper).post(() -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location))));
            }
            return Tasks.forResult(null);
        }
    }

    @Implements(GooglePlayServicesUtil.class)
    public static class Availability {

        @Implementation
        protected static int isGooglePlayServicesAvailable(Context context) {
            return 0;
        }
    }

    @Implements(GoogleApiClient.Builder.class)
    public static class Builder {

        /**
         * The builder being shadowed, returned so that the caller's builder chain goes on.
         */
        @RealObject
        private GoogleApiClient.Builder real;
        private GoogleApiClient.ConnectionCallbacks listener;

        @Implementation
        protected GoogleApiClient.Builder addConnectionCallbacks(GoogleApiClient.ConnectionCallbacks listener) {
            // Only the last listener added is kept, so a builder registers one callback.
            this.listener = listener;
            return real;
        }

        @Implementation
        protected GoogleApiClient build() {
            // @Direct runs the builder's own build instead of this shadow, which would otherwise
            // call itself.
            GoogleApiClient client = reflector(BuilderReflector.class, real).build();
            // Weak keys let clients that are no longer referenced drop out of the map.
            callbacks.put(client, listener);
            return client;
        }
    }

    @ForType(GoogleApiClient.Builder.class)
    interface BuilderReflector {

        @Direct
        GoogleApiClient build();
    }

    /** The client GoogleApiClient.Builder builds. */
    @Implements(className = "com.google.android.gms.common.api.internal.zaar")
    public static class Client {

        @RealObject
        private GoogleApiClient real;
        /**
         * Each shadowed client keeps its own flag, which starts false.
         */
        private boolean connected;

        /** As on a device, the client is connected only when its callback comes, after the caller's own steps. */
        @Implementation
        protected void connect() {
            GoogleApiClient.ConnectionCallbacks listener = callbacks.get(real);
            // isConnected stays false until the main looper runs this posted step.
            new Handler(Looper.getMainLooper()).post(() -> {
                connected = true;
                listener.onConnected(null);
            });
        }

        @Implementation
        protected void disconnect() {
            connected = false;
        }

        @Implementation
        protected boolean isConnected() {
            return connected;
        }
    }

    /** LocationServices.FusedLocationApi: a listener gets each location the device's GPS gives from then on. */
    @Implements(className = "com.google.android.gms.internal.location.zzq")
    public static class FusedApi {

        /**
         * Keeps each Play listener's platform forwarder, so that removeLocationUpdates can find
         * the one to unregister.
         */
        private static final Map<com.google.android.gms.location.LocationListener, LocationListener> forwarders = new WeakHashMap<>();

        @Implementation
        protected Location getLastLocation(GoogleApiClient client) {
            return lastKnown();
        }

        @Implementation
        protected PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                com.google.android.gms.location.LocationListener listener) {
            // Removing first means that requesting again with the same listener replaces its
            // forwarder and does not add a second one.
            removeLocationUpdates(client, listener);
            LocationListener forwarder = listener::onLocationChanged;
            forwarders.put(listener, forwarder);
            // A minimum time of 0 ms and a minimum distance of 0 m pass on every fix, delivered on
            // the main looper.
            manager().requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, forwarder, Looper.getMainLooper());
            return null;
        }

        @Implementation
        protected PendingResult<Status> removeLocationUpdates(GoogleApiClient client, com.google.android.gms.location.LocationListener listener) {
            // For a listener that was never registered the lookup gives null, and nothing is
            // removed.
            LocationListener forwarder = forwarders.remove(listener);
            if (forwarder != null) {
                manager().removeUpdates(forwarder);
            }
            return null;
        }
    }
}
