/*
 * Records a payment (amount, date, reference, detail flags and extra fields) on top of
 * Selectable's state, and moves it through Android Parcels. writeToParcel writes the superclass
 * part first, and the protected constructor reads that part first through super(in). After that,
 * both follow the order: list, amount, date, hideDetails, reference, shouldFetchMoreData.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Payment extends Selectable implements Parcelable {


    public Quantity amount;
    public String date;
    /**
     * hideDetails and shouldFetchMoreData take one byte each on the wire, 1 for true.
     */
    public boolean hideDetails;
    public ArrayList<NonUnifiedField> additionalFields;
    public String paymentReference;

    public boolean shouldFetchMoreData;

    public Payment() {

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(additionalFields);
        dest.writeParcelable(amount, flags);
        dest.writeString(date);
        dest.writeByte(hideDetails ? (byte) 1 : (byte) 0);
        dest.writeString(paymentReference);
        dest.writeByte(shouldFetchMoreData ? (byte) 1 : (byte) 0);
    }

    protected Payment(Parcel in) {
        super(in);
        // Must stay the first read after super(in), because writeToParcel writes the list
        // immediately after the superclass data.
        this.additionalFields = in.createTypedArrayList(NonUnifiedField.CREATOR);
        this.amount = in.readParcelable(Quantity.class.getClassLoader());
        this.date = in.readString();
        this.hideDetails = in.readByte() != 0;
        this.paymentReference = in.readString();
        this.shouldFetchMoreData = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Payment> CREATOR = new Parcelable.Creator<Payment>() {
        @Override
        public Payment createFromParcel(Parcel source) {
            return new Payment(source);
        }

        @Override
        public Payment[] newArray(int size) {
            return new Payment[size];
        }
    };

}
