/*
 * Parcels a bill section in a fixed order: a title string, a Quantity total nested as a
 * Parcelable, and a list of NonUnifiedField lines.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One section of an itemized bill: a title, its total and the lines under it.
 */
public class BillItemizedSummaryItem implements Parcelable {

    public String totalTitle;
    public Quantity totalAmount;
    public List<NonUnifiedField> additionalFields;

    public BillItemizedSummaryItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.totalTitle);
        // writeParcelable stores the class name before the object, so a null total is written as a
        // null marker and read back as null.
        dest.writeParcelable(this.totalAmount, flags);
        dest.writeTypedList(this.additionalFields);
    }

    protected BillItemizedSummaryItem(Parcel in) {
        this.totalTitle = in.readString();
        // readParcelable needs a class loader that can find Quantity, so the one that loaded
        // Quantity is used.
        this.totalAmount = in.readParcelable(Quantity.class.getClassLoader());
        this.additionalFields = in.createTypedArrayList(NonUnifiedField.CREATOR);
    }

    public static final Parcelable.Creator<BillItemizedSummaryItem> CREATOR = new Parcelable.Creator<BillItemizedSummaryItem>() {
        @Override
        public BillItemizedSummaryItem createFromParcel(Parcel source) {
            return new BillItemizedSummaryItem(source);
        }

        @Override
        public BillItemizedSummaryItem[] newArray(int size) {
            return new BillItemizedSummaryItem[size];
        }
    };
}
