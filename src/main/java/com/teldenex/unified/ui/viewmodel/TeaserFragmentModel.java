/*
 * Parcelable holder for a list of TeaserItem and an expanded flag. writeToParcel writes the list
 * and then one byte for the flag. The Parcel constructor, reached through the static CREATOR,
 * reads them back in that same order, so any change to one side must be mirrored in the other.
 */
package com.teldenex.unified.ui.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TeaserFragmentModel implements Parcelable {


    private List<TeaserItem> items;
    private boolean expanded;

    /**
     * The Android framework looks up this static field by the name CREATOR to rebuild instances
     * from a Parcel. It delegates to the protected Parcel constructor.
     */
    public static final Creator<TeaserFragmentModel> CREATOR = new Creator<TeaserFragmentModel>() {
        @Override
        public TeaserFragmentModel createFromParcel(Parcel source) {
            return new TeaserFragmentModel(source);
        }

        @Override
        public TeaserFragmentModel[] newArray(int size) {
            return new TeaserFragmentModel[size];
        }
    };

    public TeaserFragmentModel() {
        // a creator is built on every construction but never stored
        new Creator<TeaserFragmentModel>() {
            @Override
            public TeaserFragmentModel createFromParcel(Parcel source) {
                return new TeaserFragmentModel(source);
            }

            @Override
            public TeaserFragmentModel[] newArray(int size) {
                return new TeaserFragmentModel[size];
            }

        };
    }

    protected TeaserFragmentModel(Parcel in) {
        new Creator<TeaserFragmentModel>() {
            @Override
            public TeaserFragmentModel createFromParcel(Parcel source) {
                return new TeaserFragmentModel(source);
            }

            @Override
            public TeaserFragmentModel[] newArray(int size) {
                return new TeaserFragmentModel[size];
            }

        };
        // Reads in writeToParcel's order: first the typed list through TeaserItem.CREATOR, then
        // the flag byte, where any nonzero byte means expanded.
        this.items = in.createTypedArrayList(TeaserItem.CREATOR);
        this.expanded = in.readByte() != 0;
    }

    public List<TeaserItem> getItems() {
        return items;
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the Parcel, so no special content flags are
        // reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a marker that createTypedArrayList reads back as null, so an
        // unset items list stays null after a round trip.
        dest.writeTypedList(this.items);
        // Encoded as byte 1 or 0, matching the != 0 test in the Parcel constructor.
        dest.writeByte(this.expanded ? (byte) 1 : (byte) 0);
    }

    public void setItems(List<TeaserItem> items) {
        this.items = items;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }


}
