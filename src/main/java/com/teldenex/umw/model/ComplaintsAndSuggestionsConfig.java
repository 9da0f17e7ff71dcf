/*
 * ComplaintsAndSuggestionsConfig wraps a list of complaint types and carries it across Android
 * Parcels through the generic list methods.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ComplaintsAndSuggestionsConfig implements Parcelable {

    private List<ComplaintsAndSuggestionsTypes> complaintTypes;

    public List<ComplaintsAndSuggestionsTypes> getComplaintTypes() {
        return complaintTypes;
    }

    public void setComplaintTypes(List<ComplaintsAndSuggestionsTypes> complaintTypes) {
        this.complaintTypes = complaintTypes;
    }

    public ComplaintsAndSuggestionsConfig() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList writes the size and then each element through writeValue, which records the
        // element's kind alongside its data; a null list is written as size -1.
        dest.writeList(this.complaintTypes);
    }

    protected ComplaintsAndSuggestionsConfig(Parcel in) {
        // The constructor always starts from a new ArrayList, and readList adds nothing for a size
        // of -1, so a null list comes back empty.
        this.complaintTypes = new ArrayList<ComplaintsAndSuggestionsTypes>();
        in.readList(this.complaintTypes, ComplaintsAndSuggestionsTypes.class.getClassLoader());
    }

    public static final Parcelable.Creator<ComplaintsAndSuggestionsConfig> CREATOR = new Parcelable.Creator<ComplaintsAndSuggestionsConfig>() {
        @Override
        public ComplaintsAndSuggestionsConfig createFromParcel(Parcel source) {
            return new ComplaintsAndSuggestionsConfig(source);
        }

        @Override
        public ComplaintsAndSuggestionsConfig[] newArray(int size) {
            return new ComplaintsAndSuggestionsConfig[size];
        }
    };
}
