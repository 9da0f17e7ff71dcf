/*
 * A top-up category entry: a category name and a type key added to the Selectable key and map, and
 * parcelled after those base fields. TopupConfig holds a list of these and rebuilds it with this
 * class's CREATOR.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TopupCategoryConfig extends Selectable implements Parcelable {
    private String categoryName;
    private String typeKey;

    public TopupCategoryConfig() {
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getTypeKey() {
        return typeKey;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setTypeKey(String typeKey) {
        this.typeKey = typeKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // super.writeToParcel runs first, so that the Selectable constructor called by super(in)
        // consumes the base fields before categoryName and typeKey are read.
        super.writeToParcel(dest, flags);
        dest.writeString(this.categoryName);
        dest.writeString(this.typeKey);
    }

    protected TopupCategoryConfig(Parcel in) {
        super(in);
        // The name is read before the type key, matching the write order. Both are plain strings
        // and may be null.
        this.categoryName = in.readString();
        this.typeKey = in.readString();
    }

    public static final Parcelable.Creator<TopupCategoryConfig> CREATOR = new Parcelable.Creator<TopupCategoryConfig>() {
        @Override
        public TopupCategoryConfig createFromParcel(Parcel source) {
            return new TopupCategoryConfig(source);
        }

        @Override
        public TopupCategoryConfig[] newArray(int size) {
            return new TopupCategoryConfig[size];
        }
    };
}
