/*
 * ExternalPaymentLocation holds a key and a location name and carries both across Android Parcels
 * as two strings.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ExternalPaymentLocation implements Parcelable {

    public String key;
    public String locationName;


    /**
     * Both fields start null and are public, so callers set them directly.
     */
    public ExternalPaymentLocation() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Key goes first, then name; the Parcel constructor reads the same two strings in this
        // order, so swapping either side would exchange the values.
        dest.writeString(this.key);
        dest.writeString(this.locationName);
    }

    protected ExternalPaymentLocation(Parcel in) {
        this.key = in.readString();
        this.locationName = in.readString();
    }

    public static final Parcelable.Creator<ExternalPaymentLocation> CREATOR = new Parcelable.Creator<ExternalPaymentLocation>() {
        @Override
        public ExternalPaymentLocation createFromParcel(Parcel source) {
            return new ExternalPaymentLocation(source);
        }

        @Override
        public ExternalPaymentLocation[] newArray(int size) {
            return new ExternalPaymentLocation[size];
        }
    };
}
