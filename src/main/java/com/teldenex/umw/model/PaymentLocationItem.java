/*
 * Forms a tree in which each item has a title, an html string and a list of items of its own type,
 * all parcelled recursively.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A payment point, or a group of them.
 */
public class PaymentLocationItem implements Parcelable {

    public String title;
    public String html;
    /**
     * The tree must be acyclic, because an item reachable from its own children would make
     * writeToParcel recurse without end. Leaves may hold null or an empty list.
     */
    public List<PaymentLocationItem> children;

    public PaymentLocationItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.html);
        dest.writeTypedList(this.children);
    }

    protected PaymentLocationItem(Parcel in) {
        this.title = in.readString();
        this.html = in.readString();
        // Uses this class's own CREATOR, so reading walks the tree to the same depth the write
        // did.
        this.children = in.createTypedArrayList(PaymentLocationItem.CREATOR);
    }

    public static final Parcelable.Creator<PaymentLocationItem> CREATOR = new Parcelable.Creator<PaymentLocationItem>() {
        @Override
        public PaymentLocationItem createFromParcel(Parcel source) {
            return new PaymentLocationItem(source);
        }

        @Override
        public PaymentLocationItem[] newArray(int size) {
            return new PaymentLocationItem[size];
        }
    };
}
