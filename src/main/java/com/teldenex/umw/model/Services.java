/*
 * Parcelable with no fields: writeToParcel and the Parcel constructor are both empty, so
 * unparcelling yields a new empty Services.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A content service of a ContentServicesList.
 */
public class Services implements Parcelable {

    public Services() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected Services(Parcel in) {
    }

    /**
     * Android finds this factory by the CREATOR name, and newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<Services> CREATOR = new Parcelable.Creator<Services>() {
        @Override
        public Services createFromParcel(Parcel source) {
            return new Services(source);
        }

        @Override
        public Services[] newArray(int size) {
            return new Services[size];
        }
    };
}
