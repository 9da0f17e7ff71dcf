/*
 * Charges pairs a title with a list of AdditionalFields and carries both across Android Parcels,
 * marking with a leading byte whether the list exists.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Charges implements Parcelable {

    private ArrayList<AdditionalFields> additionalFields;
    private String title;

    public ArrayList<AdditionalFields> getAdditionalFields() {
        return additionalFields;
    }

    public String getTitle() {
        return title;
    }

    public void setAdditionalFields(ArrayList<AdditionalFields> additionalFields) {
        this.additionalFields = additionalFields;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Flag 0 means null and 1 means a list follows; writeList then writes each element through
        // writeValue, which records the element's kind with its data.
        if (additionalFields == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeList(additionalFields);
        }
        dest.writeString(this.title);
    }

    protected Charges(Parcel in) {
        // Only a flag of exactly 1 rebuilds the list, with the AdditionalFields class loader used
        // to restore each element; an empty list comes back empty and a null one comes back null.
        if (in.readByte() == 0x01) {
            additionalFields = new ArrayList<AdditionalFields>();
            in.readList(additionalFields, AdditionalFields.class.getClassLoader());
        } else {
            additionalFields = null;
        }
        this.title = in.readString();
    }

    public static final Parcelable.Creator<Charges> CREATOR = new Parcelable.Creator<Charges>() {
        @Override
        public Charges createFromParcel(Parcel source) {
            return new Charges(source);
        }

        @Override
        public Charges[] newArray(int size) {
            return new Charges[size];
        }
    };
}
