/*
 * A single sub-account navigation entry with a type key, a group, a value and a selectable flag.
 * These are parcelled after the Selectable fields in the order value, selectable, typeKey, group.
 * That order differs from SubAccountNavigationGroupItem, so each class's constructor must follow
 * its own writeToParcel.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SubAccountNavigationItem extends Selectable {

    public String typeKey;
    public String group;

    private String value;

    public boolean selectable;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.value);
        // The flag is stored as a single byte, and any nonzero byte reads back as true.
        dest.writeByte(this.selectable ? (byte) 1 : (byte) 0);
        dest.writeString(this.typeKey);
        dest.writeString(this.group);
    }

    protected SubAccountNavigationItem(Parcel in) {
        // Reads super first, because Selectable consumes lastUpdate, the key and the map entries
        // before these fields.
        super(in);
        this.value = in.readString();
        this.selectable = in.readByte() != 0;
        this.typeKey = in.readString();
        this.group = in.readString();
    }

    public static final Parcelable.Creator<SubAccountNavigationItem> CREATOR = new Parcelable.Creator<SubAccountNavigationItem>() {
        @Override
        public SubAccountNavigationItem createFromParcel(Parcel source) {
            return new SubAccountNavigationItem(source);
        }

        @Override
        public SubAccountNavigationItem[] newArray(int size) {
            return new SubAccountNavigationItem[size];
        }
    };
}
