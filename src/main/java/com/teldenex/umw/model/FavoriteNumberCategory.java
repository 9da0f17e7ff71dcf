/*
 * Holds one category that favourite numbers can be filed under: a type key, display text and a
 * count of remaining slots. They are parcelled as two strings followed by an int.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FavoriteNumberCategory implements Parcelable {

    public String typeKey;
    public String text;
    /**
     * A primitive int, so it defaults to 0 and is always written as the last value.
     */
    public int remainingSlots;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.typeKey);
        dest.writeString(this.text);
        dest.writeInt(this.remainingSlots);
    }

    /**
     * The only constructor takes a Parcel, so instances come from CREATOR or from code in this
     * package or in subclasses. Its read order must match writeToParcel.
     */
    protected FavoriteNumberCategory(Parcel in) {
        this.typeKey = in.readString();
        this.text = in.readString();
        this.remainingSlots = in.readInt();
    }

    public static final Creator<FavoriteNumberCategory> CREATOR = new Creator<FavoriteNumberCategory>() {
        @Override
        public FavoriteNumberCategory createFromParcel(Parcel source) {
            return new FavoriteNumberCategory(source);
        }

        @Override
        public FavoriteNumberCategory[] newArray(int size) {
            return new FavoriteNumberCategory[size];
        }
    };
}
