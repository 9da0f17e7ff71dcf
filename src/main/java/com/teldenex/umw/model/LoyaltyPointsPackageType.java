/*
 * Holds one loyalty points package type (availability flag, icon code, key and display text). It
 * is parcelled as one byte followed by three strings, which the protected constructor reads back
 * in the same order.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LoyaltyPointsPackageType implements Parcelable {


    public boolean available;


    public String iconCode;

    public String key;

    public String text;

    public LoyaltyPointsPackageType() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // available is encoded as 1 or 0; reading accepts any non-zero byte as true.
        dest.writeByte(available ? (byte) 1 : (byte) 0);
        dest.writeString(iconCode);
        dest.writeString(key);
        dest.writeString(text);
    }


        protected LoyaltyPointsPackageType(Parcel in) {
        this.available = in.readByte() != 0;
        this.iconCode = in.readString();
        this.key = in.readString();
        this.text = in.readString();
    }

    /**
     * CREATOR is how Android rebuilds instances of this type, including when they sit in typed
     * lists inside other parcels.
     */
    public static final Creator<LoyaltyPointsPackageType> CREATOR = new Creator<LoyaltyPointsPackageType>() {
        @Override
        public LoyaltyPointsPackageType createFromParcel(Parcel in) {
            return new LoyaltyPointsPackageType(in);
        }

        @Override
        public LoyaltyPointsPackageType[] newArray(int size) {
            return new LoyaltyPointsPackageType[size];
        }
    };
}
