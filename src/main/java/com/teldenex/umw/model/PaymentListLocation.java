/*
 * Wraps a single list of PaymentLocation regions so the whole set can be parcelled as one object.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The list of payment points, grouped by region.
 */
public class PaymentListLocation implements Parcelable {

    public List<PaymentLocation> paymentLocations;

    public PaymentListLocation() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList calls each region's writeToParcel in turn, so the regions and everything
        // under them are written here. A null list is written as a marker and comes back as null.
        dest.writeTypedList(this.paymentLocations);
    }

    protected PaymentListLocation(Parcel in) {
        this.paymentLocations = in.createTypedArrayList(PaymentLocation.CREATOR);
    }

    public static final Parcelable.Creator<PaymentListLocation> CREATOR = new Parcelable.Creator<PaymentListLocation>() {
        @Override
        public PaymentListLocation createFromParcel(Parcel source) {
            return new PaymentListLocation(source);
        }

        @Override
        public PaymentListLocation[] newArray(int size) {
            return new PaymentListLocation[size];
        }
    };
}
