/*
 * Wraps one text value for a charges total and carries it through a parcel as a single string.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TotalMiscCharges implements Parcelable {
    private String text;

    /**
     * The only declared constructor reads from a parcel, so outside this package and its
     * subclasses, instances come from CREATOR. setText can then replace the value.
     */
    protected TotalMiscCharges(Parcel in) {
        this.text = in.readString();
    }

    public static final Creator<TotalMiscCharges> CREATOR = new Creator<TotalMiscCharges>() {
        @Override
        public TotalMiscCharges createFromParcel(Parcel in) {
            return new TotalMiscCharges(in);
        }

        @Override
        public TotalMiscCharges[] newArray(int size) {
            return new TotalMiscCharges[size];
        }
    };

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Exactly one string is written, matching the single readString in the constructor.
        dest.writeString(this.text);
    }
}
