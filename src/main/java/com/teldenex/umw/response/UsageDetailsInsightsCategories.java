/*
 * Holds one category's key, display name and titled insight groups, all as public fields. They are
 * parcelled in that order: key, name, then the list of UsageDetailsInsightsItem. The Parcel
 * constructor reads them back in the same order and rebuilds each group through
 * UsageDetailsInsightsItem.CREATOR.
 */
package com.teldenex.umw.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The insights of one usage category (for example data).
 */
public class UsageDetailsInsightsCategories implements Parcelable {

    public String key;
    public String categoryName;
    public List<UsageDetailsInsightsItem> usageDetailsInsightsItem;

    public UsageDetailsInsightsCategories() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.categoryName);
        dest.writeTypedList(this.usageDetailsInsightsItem);
    }

    protected UsageDetailsInsightsCategories(Parcel in) {
        this.key = in.readString();
        this.categoryName = in.readString();
        // createTypedArrayList returns a new ArrayList, or null when the written size was -1 for a
        // null list.
        this.usageDetailsInsightsItem = in.createTypedArrayList(UsageDetailsInsightsItem.CREATOR);
    }

    public static final Parcelable.Creator<UsageDetailsInsightsCategories> CREATOR = new Parcelable.Creator<UsageDetailsInsightsCategories>() {
        @Override
        public UsageDetailsInsightsCategories createFromParcel(Parcel source) {
            return new UsageDetailsInsightsCategories(source);
        }

        @Override
        public UsageDetailsInsightsCategories[] newArray(int size) {
            return new UsageDetailsInsightsCategories[size];
        }
    };
}
