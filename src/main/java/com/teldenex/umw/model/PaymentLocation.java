/*
 * Parcels one region: its title, then its PaymentLocationItem children, which parcel their own
 * nested children in turn.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A region of payment points.
 */
public class PaymentLocation implements Parcelable {

    public String title;
    /**
     * Unlike PaymentLocationItem, this level has no html field, so page content sits on the items
     * below.
     */
    public List<PaymentLocationItem> children;

    public PaymentLocation() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeTypedList(this.children);
    }

    protected PaymentLocation(Parcel in) {
        this.title = in.readString();
        // The list is rebuilt with PaymentLocationItem.CREATOR, and the read order, title then
        // list, mirrors writeToParcel.
        this.children = in.createTypedArrayList(PaymentLocationItem.CREATOR);
    }

    public static final Parcelable.Creator<PaymentLocation> CREATOR = new Parcelable.Creator<PaymentLocation>() {
        @Override
        public PaymentLocation createFromParcel(Parcel source) {
            return new PaymentLocation(source);
        }

        @Override
        public PaymentLocation[] newArray(int size) {
            return new PaymentLocation[size];
        }
    };
}
