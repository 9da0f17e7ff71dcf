/*
 * Holds a title and a list of NonUnifiedField values, and parcels the title first, then the list.
 * The Parcel constructor reads them in the same order and rebuilds each entry through
 * NonUnifiedField.CREATOR. NonUnifiedField must therefore be Parcelable with a matching creator.
 */
package com.teldenex.umw.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldenex.umw.model.NonUnifiedField;

import java.util.List;

/**
 * A titled group of insight values, each a label with a value.
 */
public class UsageDetailsInsightsItem implements Parcelable {

    public String title;
    /**
     * Public and mutable. Whatever list is set here, including null, is what gets parcelled.
     */
    public List<NonUnifiedField> items;

    public UsageDetailsInsightsItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeTypedList(this.items);
    }

    protected UsageDetailsInsightsItem(Parcel in) {
        this.title = in.readString();
        this.items = in.createTypedArrayList(NonUnifiedField.CREATOR);
    }

    public static final Parcelable.Creator<UsageDetailsInsightsItem> CREATOR = new Parcelable.Creator<UsageDetailsInsightsItem>() {
        @Override
        public UsageDetailsInsightsItem createFromParcel(Parcel source) {
            return new UsageDetailsInsightsItem(source);
        }

        @Override
        public UsageDetailsInsightsItem[] newArray(int size) {
            return new UsageDetailsInsightsItem[size];
        }
    };
}
