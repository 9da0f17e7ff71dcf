/*
 * Parcelable with no fields: both writeToParcel and the Parcel constructor are empty, so a
 * parcelled Line comes back as a new empty instance.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A line of the customer, as listed in Response.accountsList.
 */
public class Line implements Parcelable {

    public Line() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected Line(Parcel in) {
    }

    /**
     * Lets Android rebuild Lines by the CREATOR name, for example inside a typed list.
     */
    public static final Parcelable.Creator<Line> CREATOR = new Parcelable.Creator<Line>() {
        @Override
        public Line createFromParcel(Parcel source) {
            return new Line(source);
        }

        @Override
        public Line[] newArray(int size) {
            return new Line[size];
        }
    };
}
