/*
 * ContentServicesList groups Services entries under a category id and title, and carries them
 * across Android Parcels.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ContentServicesList implements Parcelable {

    public String categoryId;
    public String categoryTitle;
    public List<Services> services;

    /**
     * The only constructor reads from a Parcel, so code outside this package and its subclasses
     * obtains instances through CREATOR.
     */
    protected ContentServicesList(Parcel in) {
        categoryId = in.readString();
        categoryTitle = in.readString();
        services = in.createTypedArrayList(Services.CREATOR);
    }

    public static final Creator<ContentServicesList> CREATOR = new Creator<ContentServicesList>() {
        @Override
        public ContentServicesList createFromParcel(Parcel in) {
            return new ContentServicesList(in);
        }

        @Override
        public ContentServicesList[] newArray(int size) {
            return new ContentServicesList[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.categoryId);
        dest.writeString(this.categoryTitle);
        // Id, title and services list are written in the order the constructor reads them, and a
        // null list survives the round trip as null.
        dest.writeTypedList(this.services);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
