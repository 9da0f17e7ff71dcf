/*
 * Stores a latitude and longitude, exposed only through getters, and parcels them as two doubles.
 * Both writeToParcel and the Parcel constructor use the same order, latitude first, then
 * longitude. Swapping either side would silently exchange the coordinates.
 */
package com.teldenex.umw.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A point on the map, in degrees.
 */
public class LatLongLocation implements Parcelable {

    private double latitude;
    private double longitude;

    /**
     * Leaves both coordinates at 0.0, which cannot be told apart from a real point at 0,0.
     */
    public LatLongLocation() {
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
    }

    protected LatLongLocation(Parcel in) {
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }

    public static final Parcelable.Creator<LatLongLocation> CREATOR = new Parcelable.Creator<LatLongLocation>() {
        @Override
        public LatLongLocation createFromParcel(Parcel source) {
            return new LatLongLocation(source);
        }

        @Override
        public LatLongLocation[] newArray(int size) {
            return new LatLongLocation[size];
        }
    };
}
