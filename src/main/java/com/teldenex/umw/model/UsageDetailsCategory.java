/*
 * Holds one filterable usage category (key, display text and an on/off flag) and passes it between
 * Android components as a Parcel. writeToParcel writes key, text, then the flag. The Parcel
 * constructor must read them back in that same order.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A usage category that the usage history can be filtered by.
 */
public class UsageDetailsCategory implements Parcelable {

    public String key;
    public String text;
    public boolean active;

    public UsageDetailsCategory() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.text);
        // The flag goes out as one byte, 1 or 0. The reader treats any non-zero byte as true.
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
    }

    protected UsageDetailsCategory(Parcel in) {
        this.key = in.readString();
        this.text = in.readString();
        this.active = in.readByte() != 0;
    }

    public static final Parcelable.Creator<UsageDetailsCategory> CREATOR = new Parcelable.Creator<UsageDetailsCategory>() {
        @Override
        public UsageDetailsCategory createFromParcel(Parcel source) {
            return new UsageDetailsCategory(source);
        }

        @Override
        public UsageDetailsCategory[] newArray(int size) {
            return new UsageDetailsCategory[size];
        }
    };
}
