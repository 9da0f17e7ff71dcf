/*
 * Bill holds one bill's amounts, dates, status flags, download links and line items, and carries
 * them across Android Parcels after the Selectable state its parent writes. merge copies each
 * non-null field it lists from another Bill onto this one, so a partial update overlays a fuller
 * record without erasing it, and fields it does not list stay as they were. The parcel writer and
 * the Parcel constructor handle the same fields in the same order, so a field added to one must be
 * added to the other at the same position.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Bill extends Selectable implements Parcelable {

    public Quantity amount;
    public String billReference;
    public Quantity overdueAmount;
    public String date;
    /**
     * Boxed flags start false rather than null, so a Bill built with the no-argument constructor
     * always carries a value here; writeValue keeps a null through a Parcel if one is set.
     */
    public Boolean paid = false;
    public ArrayList<NonUnifiedField> additionalFields;
    public String currencyCode;
    public Boolean overdue = false;
    public String summaryDownloadUrl;
    public String detailDownloadUrl;
    public ArrayList<BillSummaryItem> items;
    public ArrayList<BillItemizedSummaryItem> billItemizedSummaryItem;
    public boolean showInBillHistory = true;
    public long timestamp;
    public Boolean downloadViaApi;

    public ArrayList<BillSummaryItem> getItems() {
        return items;
    }

    /**
     * A null otherBill does nothing, and each null field in it leaves this Bill's value untouched.
     * Because paid and overdue default to false, merging a freshly built Bill resets them to false
     * unless the caller set them to null; for example, merging another Bill whose paid is left at
     * its default into a bill with paid true leaves paid false.
     */
    public void merge(Bill otherBill) {
        if (otherBill != null) {
            if (otherBill.billReference != null) {
                billReference = otherBill.billReference;
            }

            if (otherBill.amount != null) {
                amount = otherBill.amount;
            }

            if (otherBill.date != null) {
                date = otherBill.date;
            }

            if (otherBill.paid != null) {
                paid = otherBill.paid;
            }

            if (otherBill.getKey() != null) {
                setKey(otherBill.getKey());
            }

            if (otherBill.overdue != null) {
                overdue = otherBill.overdue;
            }

            if (otherBill.summaryDownloadUrl != null) {
                summaryDownloadUrl = otherBill.summaryDownloadUrl;
            }

            if (otherBill.detailDownloadUrl != null) {
                detailDownloadUrl = otherBill.detailDownloadUrl;
            }

            // The item list reference is replaced wholesale; entries are not merged one by one.
            if (otherBill.getItems() != null) {
                setItems(otherBill.getItems());
            }

            if (otherBill.billItemizedSummaryItem != null) {
                billItemizedSummaryItem = otherBill.billItemizedSummaryItem;
            }

            if (otherBill.amount != null) {
                amount = otherBill.amount;
            }

            if (otherBill.currencyCode != null) {
                currencyCode = otherBill.currencyCode;
            }

            if (otherBill.getOpaqueData() != null) {
                setOpaqueData(otherBill.getOpaqueData());
            }

        }

    }

    public void setItems(ArrayList<BillSummaryItem> items) {
        this.items = items;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.billReference);
        dest.writeParcelable(this.amount, flags);
        dest.writeParcelable(this.overdueAmount, flags);
        dest.writeString(this.date);
        dest.writeValue(this.paid);
        dest.writeTypedList(this.additionalFields);
        dest.writeValue(this.overdue);
        dest.writeString(this.summaryDownloadUrl);
        dest.writeString(this.detailDownloadUrl);
        dest.writeString(this.currencyCode);
        dest.writeTypedList(this.items);
        dest.writeTypedList(this.billItemizedSummaryItem);
        // The primitive flag travels as one byte, 1 for true and 0 for false, and the constructor
        // treats any non-zero byte as true.
        dest.writeByte(this.showInBillHistory ? (byte) 1 : (byte) 0);
        dest.writeLong(this.timestamp);
        dest.writeValue(this.downloadViaApi);
    }

    public Bill() {
    }

    protected Bill(Parcel in) {
        super(in);
        this.billReference = in.readString();
        this.amount = in.readParcelable(Quantity.class.getClassLoader());
        this.overdueAmount = in.readParcelable(Quantity.class.getClassLoader());
        this.date = in.readString();
        this.paid = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.additionalFields = in.createTypedArrayList(NonUnifiedField.CREATOR);
        this.overdue = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.summaryDownloadUrl = in.readString();
        this.detailDownloadUrl = in.readString();
        this.currencyCode = in.readString();
        this.items = in.createTypedArrayList(BillSummaryItem.CREATOR);
        this.billItemizedSummaryItem = in.createTypedArrayList(BillItemizedSummaryItem.CREATOR);
        this.showInBillHistory = in.readByte() != 0;
        this.timestamp = in.readLong();
        this.downloadViaApi = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Bill> CREATOR = new Parcelable.Creator<Bill>() {
        @Override
        public Bill createFromParcel(Parcel source) {
            return new Bill(source);
        }

        @Override
        public Bill[] newArray(int size) {
            return new Bill[size];
        }
    };
}
