/*
 * Holds a call center topic name and its phone number behind getters and setters, and parcels both
 * as strings, name first.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A call center topic and the number to call for it.
 */
public class CallCenterCategory implements Parcelable {

    private String name;
    private String phoneNumber;

    public CallCenterCategory() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * The number is stored as given, with no format check, so it may be null or any text.
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: name, then phone number. Swapping one side
        // would exchange the two values on the way back.
        dest.writeString(this.name);
        dest.writeString(this.phoneNumber);
    }

    protected CallCenterCategory(Parcel in) {
        this.name = in.readString();
        this.phoneNumber = in.readString();
    }

    public static final Parcelable.Creator<CallCenterCategory> CREATOR = new Parcelable.Creator<CallCenterCategory>() {
        @Override
        public CallCenterCategory createFromParcel(Parcel source) {
            return new CallCenterCategory(source);
        }

        @Override
        public CallCenterCategory[] newArray(int size) {
            return new CallCenterCategory[size];
        }
    };
}
