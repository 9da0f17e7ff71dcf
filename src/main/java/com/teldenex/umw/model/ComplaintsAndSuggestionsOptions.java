/*
 * ComplaintsAndSuggestionsOptions holds one text value and carries it across Android Parcels as a
 * single string.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ComplaintsAndSuggestionsOptions implements Parcelable {
    public String text;

    /**
     * Leaves text null until the public field is assigned directly.
     */
    public ComplaintsAndSuggestionsOptions() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
    }

    protected ComplaintsAndSuggestionsOptions(Parcel in) {
        // Reads the single string the writer stored, so a null text comes back null.
        this.text = in.readString();
    }

    public static final Parcelable.Creator<ComplaintsAndSuggestionsOptions> CREATOR = new Parcelable.Creator<ComplaintsAndSuggestionsOptions>() {
        @Override
        public ComplaintsAndSuggestionsOptions createFromParcel(Parcel source) {
            return new ComplaintsAndSuggestionsOptions(source);
        }

        @Override
        public ComplaintsAndSuggestionsOptions[] newArray(int size) {
            return new ComplaintsAndSuggestionsOptions[size];
        }
    };
}
