/*
 * Parcelable with no state of its own: writeToParcel writes nothing and the Parcel constructor
 * reads nothing, so an unparcelled Address is simply a fresh empty instance.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A postal address, keyed in Response.addresses by the keys a Person lists.
 */
public class Address implements Parcelable {

    public Address() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected Address(Parcel in) {
    }

    /**
     * Android finds this factory by the name CREATOR when rebuilding an Address from a parcel.
     */
    public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel source) {
            return new Address(source);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
