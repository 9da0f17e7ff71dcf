/*
 * Parcels one recharge history entry in order: group name, date string, a nested Quantity amount
 * and a list of NonUnifiedField details.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A recharge or promotional credit entry of the recharge history.
 */
public class RechargeCreditGroup implements Parcelable {

    public String groupName;
    /**
     * Stored as the raw string received, with no parsing or ordering by date done here.
     */
    public String date;
    public Quantity amount;
    public List<NonUnifiedField> rechargeCreditAdditionalFields;

    public RechargeCreditGroup() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.groupName);
        dest.writeString(this.date);
        // writeParcelable records the class name, so the constructor needs a loader that knows
        // Quantity, and a null amount stays null.
        dest.writeParcelable(this.amount, flags);
        dest.writeTypedList(this.rechargeCreditAdditionalFields);
    }

    protected RechargeCreditGroup(Parcel in) {
        this.groupName = in.readString();
        this.date = in.readString();
        this.amount = in.readParcelable(Quantity.class.getClassLoader());
        // Read last, after the Quantity, matching the write order.
        this.rechargeCreditAdditionalFields = in.createTypedArrayList(NonUnifiedField.CREATOR);
    }

    public static final Parcelable.Creator<RechargeCreditGroup> CREATOR = new Parcelable.Creator<RechargeCreditGroup>() {
        @Override
        public RechargeCreditGroup createFromParcel(Parcel source) {
            return new RechargeCreditGroup(source);
        }

        @Override
        public RechargeCreditGroup[] newArray(int size) {
            return new RechargeCreditGroup[size];
        }
    };
}
