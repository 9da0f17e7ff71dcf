/*
 * Adds an integer sort order to an account navigation item and carries it through Parcel writes
 * and reads, after the parent's own data.
 */
package com.teldenex.unified.ui.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldenex.umw.model.AccountNavigationItem;

public class FlattenAccountNavigationItem extends AccountNavigationItem {
    /**
     * sortOrder is 0 unless it is set or read from a parcel.
     */
    private int sortOrder;

    public FlattenAccountNavigationItem() {

    }

    public int getSortOrder() {
        return sortOrder;
    }

    /**
     * Lets the parent read its fields first and then reads sortOrder, mirroring writeToParcel;
     * swapping that order would misread the parcel.
     */
    protected FlattenAccountNavigationItem(Parcel in) {
        super(in);
        this.sortOrder = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.sortOrder);
    }

    /**
     * CREATOR builds instances of this subclass, so sortOrder survives unparcelling.
     */
    public static final Parcelable.Creator<FlattenAccountNavigationItem> CREATOR = new Parcelable.Creator<FlattenAccountNavigationItem>() {
        @Override
        public FlattenAccountNavigationItem createFromParcel(Parcel in) {
            return new FlattenAccountNavigationItem(in);
        }

        @Override
        public FlattenAccountNavigationItem[] newArray(int size) {
            return new FlattenAccountNavigationItem[size];
        }
    };

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }
}
