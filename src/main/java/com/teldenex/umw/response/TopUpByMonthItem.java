/*
 * Pairs a month label with the amount topped up that month and parcels both. The month goes as a
 * string, then the amount as a nested Parcelable.
 */
package com.teldenex.umw.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldenex.umw.model.Quantity;

/**
 * The total topped up in one month.
 */
public class TopUpByMonthItem implements Parcelable {

    public String month;
    public Quantity amount;

    public TopUpByMonthItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.month);
        dest.writeParcelable(this.amount, flags);
    }

    protected TopUpByMonthItem(Parcel in) {
        this.month = in.readString();
        // writeParcelable also records the class name, so reading needs a class loader that can
        // find Quantity. Quantity.class.getClassLoader() supplies it.
        this.amount = in.readParcelable(Quantity.class.getClassLoader());
    }

    public static final Parcelable.Creator<TopUpByMonthItem> CREATOR = new Parcelable.Creator<TopUpByMonthItem>() {
        @Override
        public TopUpByMonthItem createFromParcel(Parcel source) {
            return new TopUpByMonthItem(source);
        }

        @Override
        public TopUpByMonthItem[] newArray(int size) {
            return new TopUpByMonthItem[size];
        }
    };
}
