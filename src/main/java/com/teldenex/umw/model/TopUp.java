/*
 * Describes a single top-up: an amount as a Quantity, a date string, a reference, extra
 * NonUnifiedField entries and two display flags, on top of the Selectable key and map. Parcelling
 * nests the amount as its own Parcelable and writes the extra fields as a typed list. Quantity and
 * NonUnifiedField must therefore stay Parcelable for a TopUp to travel between components.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TopUp extends Selectable implements Parcelable {
    private List<NonUnifiedField> additionalFields;
    private Quantity amount;
    private String date;
    private boolean hideDetails;
    private boolean shouldFetchMoreData;
    private String topUpReference;

    public TopUp() {
    }

    public List<NonUnifiedField> getAdditionalFields() {
        return additionalFields;
    }

    public Quantity getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    public String getTopUpReference() {
        return topUpReference;
    }

    public boolean isHideDetails() {
        return hideDetails;
    }

    public boolean isShouldFetchMoreData() {
        return shouldFetchMoreData;
    }

    public void setAdditionalFields(List<NonUnifiedField> additionalFields) {
        this.additionalFields = additionalFields;
    }

    public void setAmount(Quantity amount) {
        this.amount = amount;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHideDetails(boolean hideDetails) {
        this.hideDetails = hideDetails;
    }

    public void setShouldFetchMoreData(boolean shouldFetchMoreData) {
        this.shouldFetchMoreData = shouldFetchMoreData;
    }

    public void setTopUpReference(String topUpReference) {
        this.topUpReference = topUpReference;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Parcel order is the base fields, additionalFields, amount, date, hideDetails,
        // shouldFetchMoreData, topUpReference. The Parcel constructor must read the same sequence.
        dest.writeTypedList(this.additionalFields);
        // writeParcelable stores the class name ahead of the Quantity data, so readParcelable can
        // find Quantity.CREATOR. A null amount is written as a null name and reads back as null.
        dest.writeParcelable(this.amount, 0);
        dest.writeString(this.date);
        dest.writeByte(this.hideDetails ? (byte) 1 : (byte) 0);
        dest.writeByte(this.shouldFetchMoreData ? (byte) 1 : (byte) 0);
        dest.writeString(this.topUpReference);
    }

    protected TopUp(Parcel in) {
        super(in);
        // createTypedArrayList rebuilds the list with NonUnifiedField.CREATOR because
        // writeTypedList stores no class names. A null list written earlier reads back as null.
        this.additionalFields = in.createTypedArrayList(NonUnifiedField.CREATOR);
        this.amount = in.readParcelable(Quantity.class.getClassLoader());
        this.date = in.readString();
        // Each flag takes one byte, and any nonzero byte reads as true.
        this.hideDetails = in.readByte() != 0;
        this.shouldFetchMoreData = in.readByte() != 0;
        this.topUpReference = in.readString();
    }

    public static final Parcelable.Creator<TopUp> CREATOR = new Parcelable.Creator<TopUp>() {
        @Override
        public TopUp createFromParcel(Parcel source) {
            return new TopUp(source);
        }

        @Override
        public TopUp[] newArray(int size) {
            return new TopUp[size];
        }
    };
}
