/*
 * Names a group and holds its KeyValuePair items. Parcelling writes the group name and then the
 * items as a typed list rebuilt through KeyValuePair.CREATOR, so each item's own field order
 * applies inside the list.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class KeyValuePairGroup implements Parcelable {

    public String group;
    public List<KeyValuePair> items;

    public KeyValuePairGroup() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.group);
        dest.writeTypedList(this.items);
    }

    protected KeyValuePairGroup(Parcel in) {
        this.group = in.readString();
        // Must follow the group string as in writeToParcel. A null items list reads back as null.
        this.items = in.createTypedArrayList(KeyValuePair.CREATOR);
    }

    public static final Creator<KeyValuePairGroup> CREATOR = new Creator<KeyValuePairGroup>() {
        @Override
        public KeyValuePairGroup createFromParcel(Parcel source) {
            return new KeyValuePairGroup(source);
        }

        @Override
        public KeyValuePairGroup[] newArray(int size) {
            return new KeyValuePairGroup[size];
        }
    };
}
