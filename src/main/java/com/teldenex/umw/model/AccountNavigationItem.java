/*
 * Moves one account node, together with its sub-account groups, through an Android Parcel. The
 * write and the protected Parcel constructor must stay mirror images, each starting with the
 * Selectable part. The nested groups are rebuilt through SubAccountNavigationGroupItem.CREATOR.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One account in the navigation tree, with its sub-account groups. After the Selectable fields,
 * the parcel order is value, typeKey, selectable, group, selected, subAccountNavigationList.
 */
public class AccountNavigationItem extends Selectable {

    public String value;
    public String typeKey;
    public boolean selectable;
    public String group;
    public boolean selected;
    public List<SubAccountNavigationGroupItem> subAccountNavigationList;

    public AccountNavigationItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.value);
        dest.writeString(this.typeKey);
        dest.writeByte(this.selectable ? (byte) 1 : (byte) 0);
        dest.writeString(this.group);
        // selected sits between group and the list on both sides. Adding a field means inserting
        // it at the same spot in writeToParcel and in the constructor, or later reads pick up the
        // wrong bytes.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.subAccountNavigationList);
    }

    protected AccountNavigationItem(Parcel in) {
        super(in);
        this.value = in.readString();
        this.typeKey = in.readString();
        this.selectable = in.readByte() != 0;
        this.group = in.readString();
        this.selected = in.readByte() != 0;
        // createTypedArrayList returns a new ArrayList, or null when a null list was written.
        this.subAccountNavigationList = in.createTypedArrayList(SubAccountNavigationGroupItem.CREATOR);
    }

    public static final Parcelable.Creator<AccountNavigationItem> CREATOR = new Parcelable.Creator<AccountNavigationItem>() {
        @Override
        public AccountNavigationItem createFromParcel(Parcel source) {
            return new AccountNavigationItem(source);
        }

        @Override
        public AccountNavigationItem[] newArray(int size) {
            return new AccountNavigationItem[size];
        }
    };
}
