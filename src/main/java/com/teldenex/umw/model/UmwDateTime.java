/*
 * Wraps a single display string and parcels just that string, so the round trip returns the same
 * text, null included.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A date as the server formats it for display.
 */
public class UmwDateTime implements Parcelable {

    /**
     * Only the preformatted text is stored, with no date value parsed or kept, so comparing two
     * dates means working from this string.
     */
    private String text;

    public UmwDateTime() {
    }

    public String getText() {
        return text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
    }

    protected UmwDateTime(Parcel in) {
        this.text = in.readString();
    }

    public static final Parcelable.Creator<UmwDateTime> CREATOR = new Parcelable.Creator<UmwDateTime>() {
        @Override
        public UmwDateTime createFromParcel(Parcel source) {
            return new UmwDateTime(source);
        }

        @Override
        public UmwDateTime[] newArray(int size) {
            return new UmwDateTime[size];
        }
    };
}
