/*
 * Groups a total of miscellaneous charges, the individual charge entries and a description, and
 * moves them through Android Parcels. The only constructor reads from a Parcel, and writeToParcel
 * writes the same three items in the same order.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MiscCharges implements Parcelable {

    public TotalMiscCharges totalMiscCharges;

    public ArrayList<Charges> charges;

    public String totalMiscChargesDescription;

    protected MiscCharges(Parcel in) {
        // readValue and writeValue record the value's type alongside it, so totalMiscCharges may
        // be null or a Parcelable.
        totalMiscCharges = (TotalMiscCharges) in.readValue(TotalMiscCharges.class.getClassLoader());
        // A presence byte comes before the list: 0x01 means a list follows and 0x00 means null, so
        // null and empty stay distinct after a round trip.
        if (in.readByte() == 0x01) {
            charges = new ArrayList<Charges>();
            in.readList(charges, Charges.class.getClassLoader());
        } else {
            charges = null;
        }
        totalMiscChargesDescription = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(totalMiscCharges);
        if (charges == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(charges);
        }
        dest.writeString(totalMiscChargesDescription);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MiscCharges> CREATOR = new Creator<MiscCharges>() {
        @Override
        public MiscCharges createFromParcel(Parcel in) {
            return new MiscCharges(in);
        }

        @Override
        public MiscCharges[] newArray(int size) {
            return new MiscCharges[size];
        }
    };
}
