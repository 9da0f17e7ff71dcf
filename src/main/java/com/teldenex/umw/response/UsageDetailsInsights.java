/*
 * Wraps the per-category insights so the whole insight tree can pass as one Parcel. Parcelling
 * recurses: each category writes its key, name and item list, and each item writes its title and
 * fields.
 */
package com.teldenex.umw.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Usage insights, one entry per usage category.
 */
public class UsageDetailsInsights implements Parcelable {

    public List<UsageDetailsInsightsCategories> usageDetailsInsightsCategories;

    public UsageDetailsInsights() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list is the only content, so a null list parcels as size -1 and reads back as null.
        dest.writeTypedList(this.usageDetailsInsightsCategories);
    }

    protected UsageDetailsInsights(Parcel in) {
        this.usageDetailsInsightsCategories = in.createTypedArrayList(UsageDetailsInsightsCategories.CREATOR);
    }

    public static final Parcelable.Creator<UsageDetailsInsights> CREATOR = new Parcelable.Creator<UsageDetailsInsights>() {
        @Override
        public UsageDetailsInsights createFromParcel(Parcel source) {
            return new UsageDetailsInsights(source);
        }

        @Override
        public UsageDetailsInsights[] newArray(int size) {
            return new UsageDetailsInsights[size];
        }
    };
}
