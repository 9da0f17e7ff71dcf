/*
 * Groups a list of favourite numbers with the list of categories on top of the Selectable base
 * state. Parcelling writes the base class first and then both lists in the generic list format.
 * That format records each element's class so that readList can rebuild it with the given class
 * loader.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FavoriteNumbers extends Selectable {

    public List<FavoriteNumbersItem> numbers;
    public List<FavoriteNumberCategory> categories;

    public FavoriteNumbers() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields come first; the Parcel constructor consumes them with super(in) before
        // reading either list.
        super.writeToParcel(dest, flags);
        dest.writeList(this.numbers);
        dest.writeList(this.categories);
    }

    /**
     * Each list is created here before readList fills it, so both fields are non-null after
     * reading.
     */
    protected FavoriteNumbers(Parcel in) {
        super(in);
        this.numbers = new ArrayList<FavoriteNumbersItem>();
        in.readList(this.numbers, FavoriteNumbersItem.class.getClassLoader());
        this.categories = new ArrayList<FavoriteNumberCategory>();
        in.readList(this.categories, FavoriteNumberCategory.class.getClassLoader());
    }

    public static final Parcelable.Creator<FavoriteNumbers> CREATOR = new Parcelable.Creator<FavoriteNumbers>() {
        @Override
        public FavoriteNumbers createFromParcel(Parcel source) {
            return new FavoriteNumbers(source);
        }

        @Override
        public FavoriteNumbers[] newArray(int size) {
            return new FavoriteNumbers[size];
        }
    };
}
