/*
 * Parcels the two display strings of a currency, prefix then suffix, in the order the Parcel
 * constructor reads them.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How amounts are shown: the text put before and after the number.
 */
public class Currency implements Parcelable {

    /**
     * Either string may be null. For example, prefix "$" and suffix null would carry only a
     * leading symbol.
     */
    public String prefix;
    public String suffix;

    public Currency() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings survive the round trip as null.
        dest.writeString(this.prefix);
        dest.writeString(this.suffix);
    }

    protected Currency(Parcel in) {
        this.prefix = in.readString();
        this.suffix = in.readString();
    }

    public static final Parcelable.Creator<Currency> CREATOR = new Parcelable.Creator<Currency>() {
        @Override
        public Currency createFromParcel(Parcel source) {
            return new Currency(source);
        }

        @Override
        public Currency[] newArray(int size) {
            return new Currency[size];
        }
    };
}
