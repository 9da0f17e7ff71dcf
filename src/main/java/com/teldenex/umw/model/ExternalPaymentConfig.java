/*
 * Parcels the external-payment form settings: two date strings, a day count and a list of
 * ExternalPaymentLocation entries rebuilt through that type's CREATOR.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Settings of the inform-external-payment form: the allowed date range and the payment locations.
 */
public class ExternalPaymentConfig implements Parcelable {

    /**
     * Dates are kept as unparsed strings, and numberOfDays is stored apart from them. Nothing here
     * checks that the count matches the range.
     */
    public String startDate;
    public String endDate;
    public int numberOfDays;
    public List<ExternalPaymentLocation> paymentLocations;

    public ExternalPaymentConfig() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.startDate);
        dest.writeString(this.endDate);
        // The int sits between the two strings and the list. The constructor must call readInt at
        // the same point, or every later read is misaligned.
        dest.writeInt(this.numberOfDays);
        dest.writeTypedList(this.paymentLocations);
    }

    protected ExternalPaymentConfig(Parcel in) {
        this.startDate = in.readString();
        this.endDate = in.readString();
        this.numberOfDays = in.readInt();
        this.paymentLocations = in.createTypedArrayList(ExternalPaymentLocation.CREATOR);
    }

    public static final Parcelable.Creator<ExternalPaymentConfig> CREATOR = new Parcelable.Creator<ExternalPaymentConfig>() {
        @Override
        public ExternalPaymentConfig createFromParcel(Parcel source) {
            return new ExternalPaymentConfig(source);
        }

        @Override
        public ExternalPaymentConfig[] newArray(int size) {
            return new ExternalPaymentConfig[size];
        }
    };
}
