/*
 * Balance extends Quantity with expiry, type, colour, severity and title strings plus a nested
 * amount Quantity, and carries them across Android Parcels after the data Quantity writes for
 * itself. writeToParcel and the Parcel constructor must handle these fields in exactly the same
 * order, because a Parcel holds only positional values.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Balance extends Quantity {

    public Quantity amount;
    public String balanceTitle;
    public String color;
    public String expiryDate;
    public ArrayList<AdditionalFields> additionalFields;

    public String severity;
    public String typeKey;

    public String description;

    public Balance() {
    }

    /**
     * Hands the key to the Quantity constructor; every Balance field starts null.
     */
    public Balance(String key) {
        super(key);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.expiryDate);
        dest.writeString(this.typeKey);
        dest.writeString(this.color);
        dest.writeString(this.severity);
        dest.writeString(this.balanceTitle);
        // The nested amount is written with its class name so it can be rebuilt on read, and a
        // null amount reads back as null.
        dest.writeParcelable(this.amount, flags);
    }

    protected Balance(Parcel in) {
        super(in);
        this.expiryDate = in.readString();
        this.typeKey = in.readString();
        this.color = in.readString();
        this.severity = in.readString();
        this.balanceTitle = in.readString();
        this.amount = in.readParcelable(Quantity.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Balance> CREATOR = new Parcelable.Creator<Balance>() {
        @Override
        public Balance createFromParcel(Parcel source) {
            return new Balance(source);
        }

        @Override
        public Balance[] newArray(int size) {
            return new Balance[size];
        }
    };
}
