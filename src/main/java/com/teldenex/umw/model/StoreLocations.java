/*
 * CMS content that holds a list of store location details. The list is parcelled as a typed list
 * after the CmsContent fields.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StoreLocations extends CmsContent implements Parcelable {

    public List<StoreLocationDetails> storeLocations;

    public StoreLocations() {
    }

    public List<StoreLocationDetails> getStoreLocations() {
        return storeLocations;
    }

    public void setStoreLocations(List<StoreLocationDetails> storeLocations) {
        this.storeLocations = storeLocations;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeTypedList writes the size and then each element without class names, so the reader
        // must supply StoreLocationDetails.CREATOR. A null list is written as size -1.
        dest.writeTypedList(this.storeLocations);
    }

    protected StoreLocations(Parcel in) {
        super(in);
        // Returns null when a null list was written, so storeLocations can be null after
        // unparcelling.
        this.storeLocations = in.createTypedArrayList(StoreLocationDetails.CREATOR);
    }

    public static final Parcelable.Creator<StoreLocations> CREATOR = new Parcelable.Creator<StoreLocations>() {
        @Override
        public StoreLocations createFromParcel(Parcel source) {
            return new StoreLocations(source);
        }

        @Override
        public StoreLocations[] newArray(int size) {
            return new StoreLocations[size];
        }
    };
}
