/*
 * BillSummaryItem is one line of a bill summary: a name, extra fields, an amount and optional
 * child items of the same type, so items can nest into a tree. equals, hashCode and toString all
 * walk these four fields, recursing into the children through the list's own methods. Parcel
 * writing and reading handle the Selectable parent state first and then the four fields in a fixed
 * order, with child items written recursively and rebuilt through the same CREATOR.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BillSummaryItem extends Selectable implements Parcelable {
    private String name;
    private ArrayList<NonUnifiedField> additionalInfo;
    private Quantity amount;
    private List<BillSummaryItem> items;

    public BillSummaryItem() {
    }

    /**
     * The first argument is stored as the name; child items stay null.
     */
    public BillSummaryItem(String description, ArrayList<NonUnifiedField> additionalInfo, Quantity amount) {
        this.name = description;
        this.additionalInfo = additionalInfo;
        this.amount = amount;
    }


    public BillSummaryItem(String description, ArrayList<NonUnifiedField> additionalInfo, Quantity amount, List<BillSummaryItem> items) {
        this.name = description;
        this.additionalInfo = additionalInfo;
        this.amount = amount;
        this.items = items;
    }

    /**
     * Equality compares name, additionalInfo, amount and items, treating null as equal to null,
     * and ignores any state held by Selectable; instanceof lets a subclass instance compare equal
     * to a plain one with the same fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BillSummaryItem)) return false;

        BillSummaryItem that = (BillSummaryItem) o;

        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (additionalInfo != null ? !additionalInfo.equals(that.additionalInfo) : that.additionalInfo != null)
            return false;
        if (amount != null ? !amount.equals(that.amount) : that.amount != null) return false;
        return items != null ? items.equals(that.items) : that.items == null;

    }

    @Override
    public int hashCode() {
        // Combines the same four fields as equals with the multiply-by-31 scheme, null counting as
        // 0, so equal items hash alike; for example, with only name set the result is
        // name.hashCode() times 31 cubed.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (additionalInfo != null ? additionalInfo.hashCode() : 0);
        result = 31 * result + (amount != null ? amount.hashCode() : 0);
        result = 31 * result + (items != null ? items.hashCode() : 0);
        return result;
    }

    public String getName() {
        return name;
    }

    public void setName(String description) {
        this.name = description;
    }

    public ArrayList<NonUnifiedField> getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(ArrayList<NonUnifiedField> additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public Quantity getAmount() {
        return amount;
    }

    public void setAmount(Quantity amount) {
        this.amount = amount;
    }

    public List<BillSummaryItem> getItems() {
        return items;
    }

    public void setItems(List<BillSummaryItem> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "BillSummaryItem{" +
                "name='" + name + '\'' +
                ", additionalInfo='" + additionalInfo + '\'' +
                ", amount=" + amount +
                ", items=" + items +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.name);
        dest.writeTypedList(this.additionalInfo);
        dest.writeParcelable(this.amount, 0);
        // A null child list is written as a length of -1 and read back as null by
        // createTypedArrayList, so the absence of children survives a round trip.
        dest.writeTypedList(this.items);
    }

    protected BillSummaryItem(Parcel in) {
        super(in);
        this.name = in.readString();
        this.additionalInfo = in.createTypedArrayList(NonUnifiedField.CREATOR);
        this.amount = in.readParcelable(Quantity.class.getClassLoader());
        this.items = in.createTypedArrayList(BillSummaryItem.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BillSummaryItem> CREATOR = new Parcelable.Creator<BillSummaryItem>() {
        @Override
        public BillSummaryItem createFromParcel(Parcel source) {
            return new BillSummaryItem(source);
        }

        @Override
        public BillSummaryItem[] newArray(int size) {
            return new BillSummaryItem[size];
        }
    };
}
