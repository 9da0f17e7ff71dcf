/*
 * Navigation group that holds a list of SubAccountNavigationItem entries under a group name, a
 * type key and a value, with a public selectable flag. The only declared constructor reads a
 * parcel. Outside this package and its subclasses, instances therefore come from CREATOR, and
 * their fields can then be changed through the setters.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Group of sub-account navigation items. After the Selectable fields, the parcel order is group,
 * items, typeKey, selectable, value.
 */
public class SubAccountNavigationGroupItem extends Selectable {
    private String value;
    private String group;
    public boolean selectable;
    /**
     * Package-private, so code in the same package can read or fill it directly. The getter and
     * setter hand over the same list reference, with no copy in between.
     */
    List<SubAccountNavigationItem> subAccountNavigationItems;
    private String typeKey;

    public String getGroup() {
        return group;
    }

    public List<SubAccountNavigationItem> getSubAccountNavigationItems() {
        return subAccountNavigationItems;
    }

    public String getTypeKey() {
        return typeKey;
    }

    public String getValue() {
        return value;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setSubAccountNavigationItems(List<SubAccountNavigationItem> subAccountNavigationItems) {
        this.subAccountNavigationItems = subAccountNavigationItems;
    }

    public void setTypeKey(String typeKey) {
        this.typeKey = typeKey;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.group);
        // Written without class names, so the constructor must read it with
        // SubAccountNavigationItem.CREATOR. A null list is read back as null.
        dest.writeTypedList(subAccountNavigationItems);
        dest.writeString(this.typeKey);
        // The boolean is stored as one byte, 1 or 0, and the reader treats any nonzero byte as
        // true.
        dest.writeByte(this.selectable ? (byte) 1 : (byte) 0);
        dest.writeString(this.value);
    }

    protected SubAccountNavigationGroupItem(Parcel in) {
        super(in);
        this.group = in.readString();
        this.subAccountNavigationItems = in.createTypedArrayList(SubAccountNavigationItem.CREATOR);
        this.typeKey = in.readString();
        this.selectable = in.readByte() != 0;
        this.value = in.readString();
    }

    public static final Parcelable.Creator<SubAccountNavigationGroupItem> CREATOR = new Parcelable.Creator<SubAccountNavigationGroupItem>() {
        @Override
        public SubAccountNavigationGroupItem createFromParcel(Parcel source) {
            return new SubAccountNavigationGroupItem(source);
        }

        @Override
        public SubAccountNavigationGroupItem[] newArray(int size) {
            return new SubAccountNavigationGroupItem[size];
        }
    };
}
