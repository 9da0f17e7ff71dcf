/*
 * Carries an account hierarchy node across Android parcels. writeToParcel lets Selectable write
 * its part first and then appends five fields of its own. The protected Parcel constructor reads
 * them back in that exact order. CREATOR is the entry point Android uses to rebuild the node, and
 * the child list is rebuilt through AccountNavigationItem.CREATOR.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Top level of the account navigation tree, with the accounts under it. After the Selectable
 * fields, the parcel order is value, typeKey, selectable, group, accountNavigationList.
 */
public class AccountHierarchy extends Selectable {

    public String value;
    public String typeKey;
    public boolean selectable;
    public String group;
    public List<AccountNavigationItem> accountNavigationList;

    public AccountHierarchy() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay first, because the Parcel constructor calls super(in) before its own reads, so
        // any reordering shifts every later field.
        super.writeToParcel(dest, flags);
        dest.writeString(this.value);
        dest.writeString(this.typeKey);
        // Booleans travel as one byte, 1 or 0, and are read back as != 0.
        dest.writeByte(this.selectable ? (byte) 1 : (byte) 0);
        dest.writeString(this.group);
        dest.writeTypedList(this.accountNavigationList);
    }

    protected AccountHierarchy(Parcel in) {
        super(in);
        this.value = in.readString();
        this.typeKey = in.readString();
        this.selectable = in.readByte() != 0;
        this.group = in.readString();
        this.accountNavigationList = in.createTypedArrayList(AccountNavigationItem.CREATOR);
    }

    public static final Parcelable.Creator<AccountHierarchy> CREATOR = new Parcelable.Creator<AccountHierarchy>() {
        @Override
        public AccountHierarchy createFromParcel(Parcel source) {
            return new AccountHierarchy(source);
        }

        @Override
        public AccountHierarchy[] newArray(int size) {
            return new AccountHierarchy[size];
        }
    };
}
