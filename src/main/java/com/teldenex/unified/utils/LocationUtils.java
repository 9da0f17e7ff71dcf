package com.teldenex.unified.utils;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

/**
 * Distances between map points, along the earth's surface.
 */
public class LocationUtils {

    /**
     * Distance in meters.
     */
    public static double distanceBetween(LatLng from, LatLng to) {
        float[] results = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
        return results[0];
    }

    /**
     * Distance in kilometers; the store locator converts it to miles where the distance unit says
     * so.
     */
    public static double calculateDistance(LatLng from, LatLng to) {
        return distanceBetween(from, to) / 1000D;
    }
}
