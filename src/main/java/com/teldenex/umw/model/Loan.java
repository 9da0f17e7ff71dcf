/*
 * Exposes a loan's amount, date and description through getters only, with no setters, and parcels
 * them in that order. The amount is a nested Quantity.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One loan of the loan history.
 */
public class Loan implements Parcelable {

    /**
     * Within this class, these fields are filled only by the Parcel constructor. Outside code can
     * read them but not change them.
     */
    private Quantity amount;
    private String date;
    private String loanDescription;

    public Loan() {
    }

    public Quantity getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    public String getLoanDescription() {
        return loanDescription;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.amount, flags);
        dest.writeString(this.date);
        dest.writeString(this.loanDescription);
    }

    protected Loan(Parcel in) {
        // Quantity's own class loader is passed so readParcelable can resolve the nested class. A
        // null amount comes back as null.
        this.amount = in.readParcelable(Quantity.class.getClassLoader());
        this.date = in.readString();
        this.loanDescription = in.readString();
    }

    public static final Parcelable.Creator<Loan> CREATOR = new Parcelable.Creator<Loan>() {
        @Override
        public Loan createFromParcel(Parcel source) {
            return new Loan(source);
        }

        @Override
        public Loan[] newArray(int size) {
            return new Loan[size];
        }
    };
}
