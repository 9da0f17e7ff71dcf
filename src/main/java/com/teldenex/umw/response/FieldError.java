/*
 * Holds the user-facing text of one form field error and carries it across Parcel boundaries. The
 * public no-argument constructor leaves text null. The Parcel constructor restores the one string
 * writeToParcel wrote, so getText returns the same value after a round trip.
 */
package com.teldenex.umw.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An error about one field of a submitted form; text is shown to the user.
 */
public class FieldError implements Parcelable {

    private String text;

    public FieldError() {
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

    protected FieldError(Parcel in) {
        this.text = in.readString();
    }

    public static final Parcelable.Creator<FieldError> CREATOR = new Parcelable.Creator<FieldError>() {
        @Override
        public FieldError createFromParcel(Parcel source) {
            return new FieldError(source);
        }

        @Override
        public FieldError[] newArray(int size) {
            return new FieldError[size];
        }
    };
}
