/*
 * Top-up settings: a list of preset amounts as Quantity objects, a list of category configs and a
 * description, all moved through one parcel. Both lists are written as typed lists and read back
 * with the element classes' CREATORs. The read order must therefore match: amounts, categories,
 * description.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TopupConfig implements Parcelable {
    private List<Quantity> amounts;
    private List<TopupCategoryConfig> topupCategoryConfig;
    private String description;

    public TopupConfig() {
    }

    public List<Quantity> getAmounts() {
        return amounts;
    }

    public String getDescription() {
        return description;
    }

    public List<TopupCategoryConfig> getTopupCategoryConfig() {
        return topupCategoryConfig;
    }

    /**
     * Returns the same amounts list as getAmounts, not the category configs.
     */
    public List<Quantity> getTopupConfig() {
        return amounts;
    }

    public void setAmounts(List<Quantity> amounts) {
        this.amounts = amounts;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTopupCategoryConfig(List<TopupCategoryConfig> topupCategoryConfig) {
        this.topupCategoryConfig = topupCategoryConfig;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the size and then each element's fields without class names. A
        // null list is written so that createTypedArrayList returns null for it.
        dest.writeTypedList(this.amounts);
        dest.writeTypedList(this.topupCategoryConfig);
        dest.writeString(this.description);
    }

    protected TopupConfig(Parcel in) {
        // Quantity.CREATOR rebuilds each amount from its text, numeric value and currency code.
        this.amounts = in.createTypedArrayList(Quantity.CREATOR);
        this.topupCategoryConfig = in.createTypedArrayList(TopupCategoryConfig.CREATOR);
        this.description = in.readString();
    }

    public static final Parcelable.Creator<TopupConfig> CREATOR = new Parcelable.Creator<TopupConfig>() {
        @Override
        public TopupConfig createFromParcel(Parcel source) {
            return new TopupConfig(source);
        }

        @Override
        public TopupConfig[] newArray(int size) {
            return new TopupConfig[size];
        }
    };
}
