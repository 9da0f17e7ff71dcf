/*
 * CallCenterConfig wraps a list of CallCenterCategory entries and carries it across Android
 * Parcels as a typed list.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CallCenterConfig implements Parcelable {

    private List<CallCenterCategory> callCenterCategories;

    public List<CallCenterCategory> getCallCenterCategories() {
        return callCenterCategories;
    }

    public void setCallCenterCategories(List<CallCenterCategory> callCenterCategories) {
        this.callCenterCategories = callCenterCategories;
    }

    /**
     * Leaves the category list null until setCallCenterCategories is called.
     */
    public CallCenterConfig() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList stores the count and then each entry through its own writeToParcel; a
        // null list is stored as -1, and the constructor below gets null back rather than an empty
        // list.
        dest.writeTypedList(this.callCenterCategories);
    }

    protected CallCenterConfig(Parcel in) {
        this.callCenterCategories = in.createTypedArrayList(CallCenterCategory.CREATOR);
    }

    public static final Parcelable.Creator<CallCenterConfig> CREATOR = new Parcelable.Creator<CallCenterConfig>() {
        @Override
        public CallCenterConfig createFromParcel(Parcel source) {
            return new CallCenterConfig(source);
        }

        @Override
        public CallCenterConfig[] newArray(int size) {
            return new CallCenterConfig[size];
        }
    };
}
