/*
 * Takes a one-off snapshot of the device location for a given context. The constructor calls
 * getLocation once, which fills lastLocation, latitude, longitude and hasLocationProvider. The
 * getters and canGetLocation then read that state. Although the class extends Service and
 * implements LocationListener, it is built with a plain context, onBind returns null and its
 * listener callbacks do nothing, so the stored location changes only when getLocation is called
 * again. showSettingsAlert is a separate step a caller can use to send the user to the system
 * location settings.
 */
package com.teldenex.unified.utils;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;

import com.dortaro.mylime.android.R;

public class GPSTracker extends Service implements LocationListener {

    /**
     * Used to reach the location service, to build the settings dialog and to start the settings
     * activity.
     */
    private final Context context;

    boolean gpsEnabled = false;
    boolean networkEnabled = false;
    /**
     * Set to true when getLocation finds either provider enabled; nothing in this class sets it
     * back to false.
     */
    boolean hasLocationProvider = false;

    /**
     * The cached last fix, which is null when neither provider had a last known location.
     */
    Location lastLocation;
    /**
     * Both stay 0.0 until some fix has been read.
     */
    double latitude;
    double longitude;

    protected LocationManager locationManager;

    public GPSTracker(final Context context) {
        this.context = context;

        getLocation();
    }

    /**
     * Re-reads from lastLocation when it is present; otherwise returns the cached value, which is
     * 0.0 if no fix was ever seen.
     */
    public double getLatitude() {
        if (lastLocation != null) {
            latitude = lastLocation.getLatitude();
        }

        return latitude;
    }

    /**
     * Registers for network updates at no more than every 60000 ms and 10 m, then reads the
     * network's last fix. GPS is consulted only when that gave null. Updates are removed again
     * before returning. Exceptions are printed and swallowed, and whatever lastLocation held is
     * returned.
     */
    public Location getLocation() {
        try {

            locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);

            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // With both providers disabled, no request is made and lastLocation keeps its previous
            // value.
            if (gpsEnabled || networkEnabled) {
                this.hasLocationProvider = true;

                if (networkEnabled) {
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            60000L,
                            10.0F, this);

                    if (locationManager != null) {
                        lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                        if (lastLocation != null) {
                            latitude = lastLocation.getLatitude();
                            longitude = lastLocation.getLongitude();
                        }
                    }
                }

                // Fall back to GPS only when the network provider gave no location
                if (gpsEnabled) {
                    if (lastLocation == null) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                60000L,
                                10.0F, this);
                        if (locationManager != null) {
                            lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                            if (lastLocation != null) {
                                latitude = lastLocation.getLatitude();
                                longitude = lastLocation.getLongitude();
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including after an exception, so no registration made above
            // outlives this call.
            if (locationManager != null) {
                locationManager.removeUpdates(this);
            }
        }

        return lastLocation;
    }

    public double getLongitude() {
        if (lastLocation != null) {
            longitude = lastLocation.getLongitude();
        }

        return longitude;
    }

    /**
     * Builds and shows the dialog at once, so context must be able to host a dialog, which on
     * Android means an Activity context. The positive button opens ACTION_LOCATION_SOURCE_SETTINGS
     * through that same context, and the negative button only cancels the dialog.
     */
    public void showSettingsAlert() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(R.string.gps_dialog_title);
        alertDialog.setMessage(R.string.gps_dialog_text);
        alertDialog.setPositiveButton(R.string.gps_dialog_confirm_button, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
                final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                context.startActivity(intent);
            }
        });
        alertDialog.setNegativeButton(R.string.gps_dialog_cancel_button, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * Reports whether a provider was enabled during a getLocation call, not whether a fix was
     * actually obtained.
     */
    public boolean canGetLocation() { return this.hasLocationProvider; }

    public void onLocationChanged(final Location location) {}

    public void onProviderDisabled(final String provider) {}

    public void onProviderEnabled(final String provider) {}

    public void onStatusChanged(final String provider, final int status, final Bundle extras) {}

    /**
     * Returning null means this service cannot be bound.
     */
    public IBinder onBind(final Intent arg0) {
        return null;
    }
}
