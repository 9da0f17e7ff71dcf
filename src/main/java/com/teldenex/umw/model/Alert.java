/*
 * Parcels an alert's three strings in one fixed order, title, text and type, which the Parcel
 * constructor reads back in the same sequence.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An alert shown on the home alert card.
 */
public class Alert implements Parcelable {

    /**
     * These fields are public and mutable, and callers set them directly since no accessors exist.
     */
    public String alertTitle;
    public String alertText;
    public String alertType;

    public Alert() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns it as null, so an alert missing any of
        // the three texts round-trips unchanged.
        dest.writeString(this.alertTitle);
        dest.writeString(this.alertText);
        dest.writeString(this.alertType);
    }

    protected Alert(Parcel in) {
        this.alertTitle = in.readString();
        this.alertText = in.readString();
        this.alertType = in.readString();
    }

    public static final Parcelable.Creator<Alert> CREATOR = new Parcelable.Creator<Alert>() {
        @Override
        public Alert createFromParcel(Parcel source) {
            return new Alert(source);
        }

        @Override
        public Alert[] newArray(int size) {
            return new Alert[size];
        }
    };
}
