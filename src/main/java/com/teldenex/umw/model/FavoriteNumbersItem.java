/*
 * Describes one favourite contact by full name and number, tagged with a list of category type
 * keys. The three values are parcelled in declaration order.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FavoriteNumbersItem implements Parcelable {

    public String fullName;
    public String number;
    public List<String> categoryTypeKeys;

    public FavoriteNumbersItem() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fullName);
        dest.writeString(this.number);
        // The key list is written as a plain string list and restored with createStringArrayList
        // in the same position. A null list comes back as null.
        dest.writeStringList(this.categoryTypeKeys);
    }

    /**
     * Field order here must match writeToParcel: fullName, number, then the key list.
     */
    protected FavoriteNumbersItem(Parcel in) {
        this.fullName = in.readString();
        this.number = in.readString();
        this.categoryTypeKeys = in.createStringArrayList();
    }

    public static final Creator<FavoriteNumbersItem> CREATOR = new Creator<FavoriteNumbersItem>() {
        @Override
        public FavoriteNumbersItem createFromParcel(Parcel source) {
            return new FavoriteNumbersItem(source);
        }

        @Override
        public FavoriteNumbersItem[] newArray(int size) {
            return new FavoriteNumbersItem[size];
        }
    };
}
