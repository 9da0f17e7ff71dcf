/*
 * Parcels a complaint type string, its ComplaintsAndSuggestionsOptions list and the picked option,
 * so the picked value travels together with the choices it came from.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A complaint type with its options; selectedOption holds the text of the option the user picked.
 */
public class ComplaintsAndSuggestionsTypes implements Parcelable {

    public String type;
    public List<ComplaintsAndSuggestionsOptions> options;
    /**
     * Plain text, not an index into options. Nothing here checks that it matches one of them, and
     * it is null until set.
     */
    public String selectedOption;

    public ComplaintsAndSuggestionsTypes() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeTypedList(this.options);
        // Written after the list, so it must also be read after createTypedArrayList in the
        // constructor.
        dest.writeString(this.selectedOption);
    }

    protected ComplaintsAndSuggestionsTypes(Parcel in) {
        this.type = in.readString();
        this.options = in.createTypedArrayList(ComplaintsAndSuggestionsOptions.CREATOR);
        this.selectedOption = in.readString();
    }

    public static final Parcelable.Creator<ComplaintsAndSuggestionsTypes> CREATOR = new Parcelable.Creator<ComplaintsAndSuggestionsTypes>() {
        @Override
        public ComplaintsAndSuggestionsTypes createFromParcel(Parcel source) {
            return new ComplaintsAndSuggestionsTypes(source);
        }

        @Override
        public ComplaintsAndSuggestionsTypes[] newArray(int size) {
            return new ComplaintsAndSuggestionsTypes[size];
        }
    };
}
