/*
 * Wraps the customer-care phone number so it can travel as a Parcel. The parcel holds just that
 * one string, and the getter is the only read access.
 */
package com.teldenex.umw.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Contact details of customer care.
 */
public class ContactUs implements Parcelable {

    private String phoneNumber;

    public ContactUs() {
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null number is written as a null string and reads back as null.
        dest.writeString(this.phoneNumber);
    }

    protected ContactUs(Parcel in) {
        this.phoneNumber = in.readString();
    }

    public static final Parcelable.Creator<ContactUs> CREATOR = new Parcelable.Creator<ContactUs>() {
        @Override
        public ContactUs createFromParcel(Parcel source) {
            return new ContactUs(source);
        }

        @Override
        public ContactUs[] newArray(int size) {
            return new ContactUs[size];
        }
    };
}
