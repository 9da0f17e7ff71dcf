/*
 * Parcels the loyalty club state. A Quantity point balance comes first, followed by five strings
 * for due points, expiry date, and the membership key, name and description, read back in the same
 * order.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The customer's loyalty club standing: points, their expiry and the membership level.
 */
public class LoyaltyPointsConfig implements Parcelable {

    public Quantity availablePoints;
    /**
     * Due points are kept as a string while availablePoints is a Quantity, so the two cannot be
     * compared without converting one.
     */
    public String duePoints;
    public String expirationDate;
    public String loyaltyPointsMembershipKey;
    public String loyaltyPointsMembershipName;
    public String loyaltyPointsMembershipDescription;

    public LoyaltyPointsConfig() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested Quantity goes first, and the constructor reads it with Quantity's class
        // loader before the strings. Moving it would shift all five string reads.
        dest.writeParcelable(this.availablePoints, flags);
        dest.writeString(this.duePoints);
        dest.writeString(this.expirationDate);
        dest.writeString(this.loyaltyPointsMembershipKey);
        dest.writeString(this.loyaltyPointsMembershipName);
        dest.writeString(this.loyaltyPointsMembershipDescription);
    }

    protected LoyaltyPointsConfig(Parcel in) {
        this.availablePoints = in.readParcelable(Quantity.class.getClassLoader());
        this.duePoints = in.readString();
        this.expirationDate = in.readString();
        this.loyaltyPointsMembershipKey = in.readString();
        this.loyaltyPointsMembershipName = in.readString();
        this.loyaltyPointsMembershipDescription = in.readString();
    }

    public static final Parcelable.Creator<LoyaltyPointsConfig> CREATOR = new Parcelable.Creator<LoyaltyPointsConfig>() {
        @Override
        public LoyaltyPointsConfig createFromParcel(Parcel source) {
            return new LoyaltyPointsConfig(source);
        }

        @Override
        public LoyaltyPointsConfig[] newArray(int size) {
            return new LoyaltyPointsConfig[size];
        }
    };
}
